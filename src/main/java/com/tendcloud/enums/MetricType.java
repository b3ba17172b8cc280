/*
 * Metric kinds with codes sum 0, count 1 and group 2, read through index().
 */
package com.tendcloud.enums;

public enum MetricType {
	// sum
	sum(0),
	// count
	count(1),
	// group
	group(2);
	private int index;
	
	public int index() {
		return this.index;
	}
	
	MetricType(int index) {
		this.index = index;
	}
}
