/*
 * Holds one processing record for a batch: its id, the parent batch id, producer and consumer
 * names, an int success flag, a size, success, failure and dserror counts, and produce and consume
 * times. A record is filled either field by field through setters or from a FeedBack or FeedBack1
 * result. Both of those constructors copy the same five values.
 */
package com.tendcloud.mapbean;

import com.tendcloud.batch.FeedBack;
import com.tendcloud.batch.FeedBack1;

import java.sql.Timestamp;
import java.util.Date;

public class ProcessLog {
	// 对应的batchid	
	private String  batchid;		
	// 生成此任务的batchid 
	// 只有etl,computer会涉及到此库
	// collector的此字段为null
	// 所以此字段可为null
	private String pbatchid;		
	private String producer;		
	private String consumer;		
	private int     issucc;
	private int     size;
	private int     succCount;
	private int     failCount;
	private int     dserrorCount;
	private Date     producetime;
	private Timestamp consumetime;
	public String getBatchid() {
		return batchid;
	}
	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}
	public String getPbatchid() {
		return pbatchid;
	}
	public void setPbatchid(String pbatchid) {
		this.pbatchid = pbatchid;
	}
	public String getProducer() {
		return producer;
	}
	public void setProducer(String producer) {
		this.producer = producer;
	}
	public String getConsumer() {
		return consumer;
	}
	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}
	public int getIssucc() {
		return issucc;
	}
	public void setIssucc(int issucc) {
		this.issucc = issucc;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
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
	public int getDserrorCount() {
		return dserrorCount;
	}
	public void setDserrorCount(int dserrorCount) {
		this.dserrorCount = dserrorCount;
	}
	public Date getProducetime() {
		return producetime;
	}
	public void setProducetime(Date producetime) {
		this.producetime = producetime;
	}
	public Timestamp getConsumetime() {
		return consumetime;
	}
	public void setConsumetime(Timestamp consumetime) {
		this.consumetime = consumetime;
	}
	/**
	 * Leaves every field at its default, so strings and dates are null and ints are 0, until the
	 * setters fill them.
	 */
	public ProcessLog (){
		
	}
	
	/**
	 * Copies only batchid, issucc and the three counts. pbatchid, producer, consumer, size and
	 * both times stay null or 0. A null feedback throws NullPointerException at the first call.
	 */
	public ProcessLog (FeedBack1 feedback) {
		this.batchid = feedback.getTaskid();
		this.issucc = feedback.isSucc();
		this.succCount = feedback.getSuccCount();
		this.failCount = feedback.getFailCount();
		this.dserrorCount = feedback.getDsErrorCount();
	}
	
	/**
	 * Same mapping as the FeedBack1 constructor, except that issucc comes from getIsSucc().
	 */
	public ProcessLog (FeedBack feedback) {
		this.batchid = feedback.getTaskid();
		this.issucc = feedback.getIsSucc();
		this.succCount = feedback.getSuccCount();
		this.failCount = feedback.getFailCount();
		this.dserrorCount = feedback.getDsErrorCount();
	}
}
