/*
 * Lazily created singleton that talks to the batch server for the node it is bound to. init must
 * be called with a Node before poll, getNewBatchId or feedback, because those methods send the
 * node or read its id. Each call turns any client error into a BusinessException that carries the
 * error message.
 */
package com.tendcloud.controller.client.rest;

import com.tendcloud.batch.FeedBack1;
import com.tendcloud.batch.Node;
import com.tendcloud.batch.Task;
import com.tendcloud.exception.BusinessException;

public class BatchManager {

	// 绑定的节点
	private Node node;

	private BatchManager(){
		
	}
	public void init(Node node){
		this.node=node;
	}
	
	private static BatchManager bm=null;
	
	public static BatchManager getInstance(){
		// The second check inside the lock stops a thread that waited on the lock from creating
		// another instance.
		if(bm==null){
			synchronized(BatchManager.class){
				if(bm==null){
					bm=new BatchManager();
				}
			}
		}
		return bm;
	}
	
		
	/**
	 * 拉取任务
	 * @throws BusinessException 
	 */
	public Task poll() throws BusinessException {
		String path = "/batch.json/poll";
		Task batch = null;
		
		try {
			// The bound node is sent as the POST body, and the response is read as a Task.
			batch = HttpClient.post(path, node, Task.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return batch;
	}

	/**
	 * 获取新批次号
	 * @param factName
	 * @throws BusinessException 
	 */
	public String getNewBatchId(String factName) throws BusinessException {
		// e.g. node id 7 and fact "order" give /batch.json/nb?nodeid=7&fact=order. factName is
		// appended without encoding.
		String path = "/batch.json/nb?nodeid=" + node.getId() + "&fact="+factName;
		String batchid = null;
		try {
			batchid = HttpClient.get(path, String.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return batchid;
	}


	
	
	/**
	* Title: offer
	* Description: 布置任务
	* @throws BusinessException
	 */
	public void offer(String taskId,String pbatchid,int size,String addr,String fact,String factVersion, int priority) throws BusinessException {
		String path = "/batch.json/offer";
		// Builds a Task from taskId, addr and size and posts it; the response body is discarded.
		Task batch = new Task();
		batch.setTaskId(taskId);
		batch.setAddr(addr);
		batch.setSize(size);
		
		try {
			HttpClient.post(path, batch, String.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
	}

	
	/**
	* Title: feedback
	* Description: 中间计算完成，反馈执行结果
	* @param feedback
	* @throws BusinessException
	 */
	public void feedback(FeedBack1 feedback) throws BusinessException {

		String path = "/batch.json/feedback";
		
		// Writes the bound node's id onto the caller's feedback object before it is sent.
		feedback.setNodeid(node.getId());
		try {
			HttpClient.post(path, feedback, String.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
	}
}
