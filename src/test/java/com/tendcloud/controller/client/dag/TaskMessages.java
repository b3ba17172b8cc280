package com.tendcloud.controller.client.dag;

import com.tendcloud.controller.client.util.Config;
import com.tendcloud.controller.client.util.JMSConnection;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

/** Sends task messages as the DAG's upstream does, on a connection of its own. */
public class TaskMessages {

	/** Two inputs; outputs to n2 (with prefixed fact and schema) and to n3. */
	public static final String BODY = "{\"ptaskid\":\"p1\",\"productTime\":\"2015-03-01 09:05:07\",\"size\":2,"
			+ "\"addr\":[\"/in/a\",\"/in/b\"],\"input_schema\":\"s0\",\"outputs\":["
			+ "{\"nexts\":\"n2\",\"fact\":\"demo.events\",\"schema\":\"demo.s1\"},{\"nexts\":\"n3\"}]}";

	/**
	 * Separate from the node's shared connection, so closing it leaves the node's consumers
	 * running.
	 */
	public static Connection connection() throws JMSException {
		return JMSConnection.startNewJMSConnection(Config.broker);
	}

	/**
	 * Sends a task for the etl cluster to the queue, replying to a new temporary queue, and
	 * answers a consumer of that.
	 */
	public static MessageConsumer send(Session s, String queue, String forr) throws JMSException {
		return send(s, queue, forr, BODY);
	}

	public static MessageConsumer send(Session s, String queue, String forr, String body) throws JMSException {
		// Replies come back here. A temporary queue lives only as long as this session's
		// connection.
		TemporaryQueue reply = s.createTemporaryQueue();
		TextMessage m = s.createTextMessage(body);
		// The target cluster type, "etl" in these tests.
		m.setStringProperty("forr", forr);
		m.setStringProperty("domain", "demo");
		m.setStringProperty("dagName", "dag1");
		m.setStringProperty("producerId", "up1");
		// The listener builds output addresses under this node, e.g. demo/etl/dag1/n1/{taskid}/.
		m.setStringProperty("dagNode", "n1");
		m.setJMSReplyTo(reply);
		// The producer is never closed; closing the connection frees it.
		s.createProducer(s.createQueue(queue)).send(m);
		return s.createConsumer(reply);
	}
}
