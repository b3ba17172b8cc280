/*
 * Stand-in for the bitmap library this code was written against, which can't be had here: a set
 * of int positions, java.util.BitSet doing the work.
 */
package com.tenddata.bitmap;

import java.util.BitSet;

public class Bitmap {

	private final BitSet bits;

	public Bitmap() {
		this(new BitSet());
	}

	private Bitmap(BitSet bits) {
		this.bits = bits;
	}

	public void set(int position) {
		bits.set(position);
	}

	public Bitmap and(Bitmap other) {
		BitSet b = (BitSet) bits.clone();
		b.and(other.bits);
		return new Bitmap(b);
	}

	public Bitmap or(Bitmap other) {
		BitSet b = (BitSet) bits.clone();
		b.or(other.bits);
		return new Bitmap(b);
	}

	public int cardinary() {
		return bits.cardinality();
	}

	public byte[] toBytes() {
		return bits.toByteArray();
	}

	public static Bitmap fromBytes(byte[] bytes) {
		return new Bitmap(BitSet.valueOf(bytes));
	}
}
