/*
 * Registers a node by sending a GET to /node.json/regist2 with the given port and returns the
 * server's Node. Any failure becomes a BusinessException with the error message.
 */
package com.tendcloud.controller.client.rest;

import com.tendcloud.batch.Node;
import com.tendcloud.exception.BusinessException;

public class NodeUtil {

	/**
	 * 注册节点
	 * 
	 * @throws BusinessException
	 */
	public static Node regist(int port) throws BusinessException {

		String path = "/node.json/regist2?port="+port;
		try {
			return HttpClient.get(path, Node.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
	}
}
