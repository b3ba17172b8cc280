/*
 * Registers this process as a node with the batch server. For DAG workers it also attaches a JMS
 * consumer that passes tasks to a worker. init sets the shared HttpClient host and takes the port
 * from the serviceid system property. init4DAG and init4DAGAsync both call it, then publish the
 * node id and cluster type in ThisNode's static fields for other code to read.
 */
package com.tendcloud.controller.client.embed;

import com.tendcloud.batch.Node;
import com.tendcloud.config.api.Configuration;
import com.tendcloud.controller.client.dag.IWorker;
import com.tendcloud.controller.client.dag.TaskMessageListener;
import com.tendcloud.controller.client.dag.ThisNode;
import com.tendcloud.controller.client.rest.HttpClient;
import com.tendcloud.controller.client.rest.NodeUtil;
import com.tendcloud.controller.client.util.JMSConnection;
import com.tendcloud.exception.BusinessException;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;

public class Initer {

	public static Node init(String server) {
		HttpClient.host = server;

		// The port is the last four characters of serviceid, e.g. "svc-8081" gives 8081. A null or
		// shorter value, or characters that are not digits, throw here, outside the try below.
		String serviceid = System.getProperty("serviceid");
		int port = Integer.parseInt(serviceid.substring(serviceid.length() - 4, serviceid.length()));
		
		Node node = null;
		try{
			// Registration errors are printed and the method returns null instead of propagating
			// them.
			node = NodeUtil.regist(port);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}catch(BusinessException e){
			e.printStackTrace();
		}
		return node;
	}
	public static void init4StartNode(String domain, String dagName, String dagNode, Class<? extends IWorker> clazz) {
	}
	public static void init4DAG(Class<? extends IWorker> clazz) {
		String clustertype=Configuration.getInstance().getConfig("dag.clustertype");
		String broker=Configuration.getInstance().getConfig("batch.jms.broker");
		String batchServerUrl=Configuration.getInstance().getConfig("batch.server.url");
		// init returns null when the registration failed, and its cause is printed there.
		Node node = init(batchServerUrl);
		if (node == null) throw new IllegalStateException("node registration failed at " + batchServerUrl);
		ThisNode.nodeId=node.getId();
		ThisNode.clustertype=clustertype;
		try {
			Connection con=JMSConnection.getJMSConnection(broker);
			// If the first createSession fails, the connection is renewed and the session is
			// created once more at the null check below. A second failure is wrapped in
			// IllegalStateException.
			Session session=null;
			try{
				session=con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			}catch(JMSException e){
				e.printStackTrace();
				System.out.println("jms exception，重新获取Connection");
				con=JMSConnection.renewJMSConnection(Configuration.getInstance().getConfig("batch.jms.broker"));
			}
			if (session == null) session=con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			
			// Only messages whose forr property equals the cluster type are delivered, from a
			// queue that is also named after that cluster type.
			String filter="forr='"+clustertype+"'";
			MessageConsumer consumer = session.createConsumer(session.createQueue(clustertype), filter);
			// Each call creates one new worker instance, so clazz needs an accessible no-argument
			// constructor.
			consumer.setMessageListener(new TaskMessageListener(clazz.newInstance()));
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (JMSException e) {
			throw new IllegalStateException(e);
		}
	}
	public static void init4DAGAsync() {
		String clustertype=Configuration.getInstance().getConfig("dag.clustertype");
		String batchServerUrl=Configuration.getInstance().getConfig("batch.server.url");
		Node node = init(batchServerUrl);
		if (node == null) throw new IllegalStateException("node registration failed at " + batchServerUrl);
		ThisNode.nodeId=node.getId();
		ThisNode.clustertype=clustertype;
	}
	
}
