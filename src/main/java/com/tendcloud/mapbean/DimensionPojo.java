/*
 * Mutable bean holding a dimension's dflag, columnid and int type; each accessor only reads or
 * writes its field, with no checks.
 */
package com.tendcloud.mapbean;

public class DimensionPojo {
	private String dflag;
	private int columnid;
	private int type;
	public String getDflag() {
		return dflag;
	}
	public void setDflag(String dflag) {
		this.dflag = dflag;
	}
	public int getColumnid() {
		return columnid;
	}
	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
