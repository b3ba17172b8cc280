package com.tendcloud.standard;

import com.tendcloud.enums.NodeType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Standard {
	/**************** node *********************/
	/**
	 * 标准化nodeId
	 * @param ip
	 * @param port
	 * @return
	 */
	public static String stdNodeId(String ip, int port) {
		return ip + "_" + port;
	}
	
	/**
	 * 标准化上级节点
	 * @param nodeType
	 * @return
	 */
	public static int stdProducerType(int nodeType) {
		// An etl node's producer is a collector, and a computer's producer is etl.
		if (nodeType == NodeType.etl.getIndex())
			return NodeType.collector.getIndex();
		else if (nodeType == NodeType.computer.getIndex())
			return NodeType.etl.getIndex();
		// A collector or unknown node type has no producer and returns 0.
		return 0;
	}
	
	/****************batch*********************/
	/**
	 * 标准化任务号 yyyyMMddHHmm_nodeId_table
	 * @param nodeId 节点id
	 * @param fact 事实表名
	 * @return 标准化任务号
	 */
	public static String stdBatchid(String nodeId, String fact) {
		// A new formatter is made on each call because SimpleDateFormat is not thread safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		String time = format.format(new Date());
		// Uses the local clock to the minute, so two calls with the same node and fact in one
		// minute give the same id.
		return time + "_" + nodeId + "_" + fact;
	}
}
