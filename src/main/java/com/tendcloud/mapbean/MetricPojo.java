/*
 * Mutable bean describing one metric: its id, name, int type code, measure column id, creation
 * time, compute engine name, fact table id and domain id. Accessors read and write the fields
 * directly, with no validation, and setCreatetime stores the same Date object it is given.
 */
package com.tendcloud.mapbean;

import java.util.Date;

public class MetricPojo {
	private int id;
	private String name;
	// 0 sum
	// 1 count
	// 2 group
	private int type;
	// 度量值列id
	private int columnid;
	// 创建时间
	private Date createtime;
	// 计算引擎名称
	private String computeby;
	// 事实表id
	private int factid;
	// 行业id
	private int domainid;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	/**
	 * No range check: values other than 0, 1 and 2 are kept as given.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public int getColumnid() {
		return columnid;
	}
	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public String getComputeby() {
		return computeby;
	}
	public void setComputeby(String computeby) {
		this.computeby = computeby;
	}
	public int getFactid() {
		return factid;
	}
	public void setFactid(int factid) {
		this.factid = factid;
	}
	public int getDomainid() {
		return domainid;
	}
	public void setDomainid(int domainid) {
		this.domainid = domainid;
	}
}
