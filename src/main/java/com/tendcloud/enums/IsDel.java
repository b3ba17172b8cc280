/*
 * Deletion flag that maps yes to 1 and no to 0 through getIndex().
 */
package com.tendcloud.enums;

public enum IsDel {
	// 是否删除 (1: 已删除, 0: 未删除)
	yes(1),no(0);
	
	private int index;
	
	private IsDel(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
}
