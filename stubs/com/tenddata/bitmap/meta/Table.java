/*
 * Stand-in for the bitmap library's table description, which can't be had here: a name and its
 * column names.
 */
package com.tenddata.bitmap.meta;

import java.util.List;

public class Table {

	private final String name;
	private final List<String> columns;

	public Table(String name, List<String> columns) {
		this.name = name;
		this.columns = columns;
	}

	public String getName() {
		return name;
	}

	public List<String> getColumns() {
		return columns;
	}
}
