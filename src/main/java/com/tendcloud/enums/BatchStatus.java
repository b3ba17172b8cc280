/*
 * Batch states with fixed codes NEW 10, OCCUPIED 20 and FETCHED 30, read through index().
 */
package com.tendcloud.enums;

public enum BatchStatus {
	// 初始化
	NEW(10),
	
	// 已被占用
	OCCUPIED(20),
	
	// 已认领
	FETCHED(30);
	private int index;
	
	BatchStatus(int index) {
		this.index = index;
	}
	
	public int index() {
		return this.index;
	}
}
