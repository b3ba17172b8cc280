/*
 * Bean for a batch queue row: its batch id, address, fact name, creation time and size.
 */
package com.tendcloud.mapbean;

import java.util.Date;

/**
 * Mapped batch queue row, copied into a Task.
 */
public class BatchQueue {
	private String batchid;
	private String addr;
	private String fact;
	private Date createtime;
	private int size;

	public String getBatchid() {
		return batchid;
	}

	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getFact() {
		return fact;
	}

	public void setFact(String fact) {
		this.fact = fact;
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it changes this bean too.
	 */
	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	/**
	 * Defaults to 0 until set.
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
