/*
 * Carries one unit of DAG work to an IWorker. It holds where the work runs (domain, DAG name,
 * node), the producer, the parent task id, production time, size, input addresses and schema, and
 * the outputs to produce. TaskMessageListener fills it from JMS message properties and the JSON
 * body. After the work, the listener reads outs back and sends one feedback per output.
 */
package com.tendcloud.controller.client.dag;

import com.tendcloud.controller.client.dag.vo.OutputVO;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Destination;

public class OneTask {
	private String domain;
	private String dagName;
	private String dagNode;
	private String producerId;
	/**
	 * Parent task id, taken from the body's ptaskid and copied into every feedback sent for this
	 * task.
	 */
	private String ptaskId;
	private String productTime;
	private int size;
	private List<String> addr;
	private String inputSchema;
	/**
	 * Before the worker runs, the listener gives each entry a new task id and an output address.
	 */
	private ArrayList<OutputVO> outs;
	private Destination replayTo;
	
	public String getInputSchema() {
		return inputSchema;
	}
	public void setInputSchema(String inputSchema) {
		this.inputSchema = inputSchema;
	}
	public Destination getReplayTo() {
		return replayTo;
	}
	public void setReplayTo(Destination replayTo) {
		this.replayTo = replayTo;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getDagName() {
		return dagName;
	}
	public void setDagName(String dagName) {
		this.dagName = dagName;
	}
	public String getDagNode() {
		return dagNode;
	}
	public void setDagNode(String dagNode) {
		this.dagNode = dagNode;
	}
	public String getProducerId() {
		return producerId;
	}
	public void setProducerId(String producerId) {
		this.producerId = producerId;
	}
	public String getPtaskId() {
		return ptaskId;
	}
	public void setPtaskId(String ptaskId) {
		this.ptaskId = ptaskId;
	}
	public String getProductTime() {
		return productTime;
	}
	public void setProductTime(String productTime) {
		this.productTime = productTime;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public List<String> getAddr() {
		return addr;
	}
	public void setAddr(List<String> addr) {
		this.addr = addr;
	}
	public ArrayList<OutputVO> getOuts() {
		return outs;
	}
	public void setOuts(ArrayList<OutputVO> outs) {
		this.outs = outs;
	}
	
}
