/*
 * Node roles with codes collector 10, etl 20 and computer 30, read through getIndex().
 */
package com.tendcloud.enums;

public enum NodeType {
	// 数据收集节点
	collector(10),
	
	// etl节点
	etl(20),
	
	// 计算节点
	computer(30);
	private int index;
	
	NodeType(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return this.index;
	}
}
