/*
 * Dimension kinds with numeric codes. stdDimensionType maps 1 to geo, 2 to time, and any other
 * code, including 0 and unknown ones, to normal.
 */
package com.tendcloud.enums;

public enum DimensionType {
	// 原生
	normal(0),
	
	// 地域维度
	geo(1),
	
	// 日期维度
	time(2);
	private int index;
	
	public int index() {
		return this.index;
	}
	
	DimensionType(int index) {
		this.index = index;
	}
	
	public static DimensionType stdDimensionType(int typeid){
		switch (typeid) {
		case 1: return DimensionType.geo;
		case 2: return DimensionType.time;
		default: return DimensionType.normal;
		}
	}
}
