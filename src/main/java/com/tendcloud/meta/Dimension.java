package com.tendcloud.meta;

import com.tendcloud.enums.DimensionType;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Pairs a column with how it is treated as a dimension.
 */
@XmlRootElement
public class Dimension {
	// 维度的列
	private Column column;
	
	// 维度类型
	private DimensionType type;

	/**
	 * @return the column
	 */
	public Column getColumn() {
		return column;
	}

	/**
	 * @param column the column to set
	 */
	public void setColumn(Column column) {
		this.column = column;
	}

	/**
	 * @return the type
	 */
	public DimensionType getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(DimensionType type) {
		this.type = type;
	}
}
