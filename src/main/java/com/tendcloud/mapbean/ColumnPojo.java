/*
 * Bean for a column row: its name, type, length and a not-null flag.
 */
package com.tendcloud.mapbean;

/**
 * Mapped column row, copied into a Column.
 */
public class ColumnPojo {
	private String name;
	private String type;
	/**
	 * Defaults to 0 until set.
	 */
	private int length;
	private boolean notnull;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Defaults to false; the getter uses the is prefix that bean conventions give boolean
	 * properties.
	 */
	public boolean isNotnull() {
		return notnull;
	}

	public void setNotnull(boolean notnull) {
		this.notnull = notnull;
	}
}
