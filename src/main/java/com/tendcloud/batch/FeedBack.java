/*
 * Plain bean for one task's result: the parent task id, the task id, its output address and
 * produce time, a success flag and three counters, each with a getter and setter.
 */
package com.tendcloud.batch;

/**
 * Result of one task, sent back as JSON; isSucc holds an IsSucc index.
 */
public class FeedBack {
	private String ptaskid;
	private String taskid;
	private String addr;
	/**
	 * Kept as text, in whatever form the sender wrote it.
	 */
	private String produceTime;
	/**
	 * Holds an IsSucc index such as IsSucc.yes.getIndex(), not a boolean, and stays 0 until set.
	 */
	private int isSucc;
	/**
	 * All three counters default to 0, so a FeedBack that sets only succCount reports no failures
	 * and no data-source errors.
	 */
	private int succCount;
	private int failCount;
	private int dsErrorCount;

	public String getPtaskid() {
		return ptaskid;
	}

	public void setPtaskid(String ptaskid) {
		this.ptaskid = ptaskid;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getProduceTime() {
		return produceTime;
	}

	public void setProduceTime(String produceTime) {
		this.produceTime = produceTime;
	}

	public int getIsSucc() {
		return isSucc;
	}

	public void setIsSucc(int isSucc) {
		this.isSucc = isSucc;
	}

	public int getSuccCount() {
		return succCount;
	}

	public void setSuccCount(int succCount) {
		this.succCount = succCount;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	public int getDsErrorCount() {
		return dsErrorCount;
	}

	public void setDsErrorCount(int dsErrorCount) {
		this.dsErrorCount = dsErrorCount;
	}
}
