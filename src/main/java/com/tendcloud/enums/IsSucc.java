/*
 * Success flag whose codes run opposite to IsDel: yes is 0 and no is 1.
 */
package com.tendcloud.enums;

public enum IsSucc {
	yes(0),
	no(1);
	private int index;
	
	private IsSucc(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
}
