/*
 * Opens ActiveMQ connections to a broker URL and keeps one lazily started shared connection.
 * startNewJMSConnection builds and starts a fresh connection on every call. getJMSConnection
 * creates the shared one once under the class lock, and renewJMSConnection replaces it under the
 * same lock. get and print each open their own connection to Config.broker and close it in
 * finally.
 */
package com.tendcloud.controller.client.util;

import java.util.Enumeration;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.QueueBrowser;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 建立和mq的连接
 */
public class JMSConnection {
	
	/**
	 * 新建一个连接
	 * @param broker 连接mq 的地址
	 * @return
	 * @throws JMSException 
	 */
	public static Connection startNewJMSConnection(String broker) throws JMSException {
		
		
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(broker); 
		Connection con = null;
		try {
			con = factory.createConnection();
			// Messages are not delivered to consumers on this connection until start is called.
			con.start();
		} catch (JMSException e) {
			// A connection made before start failed is closed; the exception is passed on unchanged,
			// so callers see the factory's own JMSException.
			if (con != null) {
				con.close();
			}
			throw e;
		}
		return con;
	}
	
	/**
	 * volatile lets the unlocked check in getJMSConnection see a fully started connection that
	 * another thread built.
	 */
	private static volatile Connection  con = null;
	
	/**
	 * 返回 一个mq连接的实例
	 * @param broker  mq的broker 连接地址
	 * @return
	 * @throws JMSException
	 */
	public static Connection getJMSConnection(String broker) throws JMSException {
		if (con == null) {
			synchronized (JMSConnection.class) {
				// Rechecked inside the lock so that two threads which both saw null create only
				// one connection; broker is used only on that first creation.
				if (con == null) {
					con = startNewJMSConnection(broker);
				}
			}
		}
		return con;
	}
	
	/**
	 * 创建一个新的connection
	 * @param broker
	 * @return
	 * @throws JMSException
	 */
	public static Connection renewJMSConnection(String broker) throws JMSException {
		synchronized (JMSConnection.class) {
			// Later getJMSConnection calls return this new connection.
			con =  startNewJMSConnection(broker);
		}
		return con;
	}
	
	
	
	public static void main(String[] args) throws JMSException {
	}
	
	
	public static void get() throws JMSException {
		String clustertype = "etl";
		
		Connection con = startNewJMSConnection(Config.broker);
		try {
		
			// With CLIENT_ACKNOWLEDGE the received message stays unacknowledged until
			// msg.acknowledge() is called.
			Session session = con.createSession(false, Session.CLIENT_ACKNOWLEDGE);
			// Selects only messages whose forr property equals 'etl'.
			final String filter = "forr='"+clustertype+"'";
		
			final  MessageConsumer consumer = session.createConsumer(session.createQueue("task_detail"),filter);
		
			Message msg = consumer.receiveNoWait();
			if (msg==null) {
				System.out.println("no way");
			}else {
				System.out.println(msg);
				try {
					// Keeps the message unacknowledged for 100000 ms before acknowledging it.
					Thread.sleep(100000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msg.acknowledge();
			
			}
		
		} finally {
			con.close();
		}
	}
	
	
	
	public static void print() throws JMSException {
		Connection con = startNewJMSConnection(Config.broker);
		try {
		
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		
			QueueBrowser browser = session.createBrowser(session.createQueue("task_detail"), "");
		
			Enumeration messageEnum = browser.getEnumeration();
			int nMessages = 0; 
            while (messageEnum.hasMoreElements()) { 
                Message message = (Message) messageEnum.nextElement(); 
                System.out.println(message); 
                nMessages++; 
            } 
        
            System.out.println(nMessages);
        
		} finally {
			con.close();
		}
	}
}
