/*
 * Checks how a node starts. InitClientServlet must reject a config that lacks a required init
 * parameter, Initer.init4DAG must fail when it can't make the worker, and an ExampleNode on Jetty
 * must answer a sent task with one FeedBack per output. After the class, the shared JMS connection
 * is closed and renewed, so the consumers started here stop taking messages from queues that later
 * tests use.
 */
package com.tendcloud.controller.client.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tendcloud.batch.FeedBack;
import com.tendcloud.controller.client.dag.IWorker;
import com.tendcloud.controller.client.dag.TaskMessages;
import com.tendcloud.controller.client.dag.ThisNode;
import com.tendcloud.controller.client.util.Config;
import com.tendcloud.controller.client.util.JMSConnection;
import com.tendcloud.controller.client.util.JacksonMapper;
import com.tendcloud.controller.client.util.Utils;
import com.tendcloud.example.ExampleNode;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Launcher;

public class NodeStartTest {

	@BeforeClass
	public static void up() throws Exception {
		Launcher.start();
	}

	/** The listener's consumer goes with the shared connection, so later tests have the queue. */
	@AfterClass
	public static void down() throws Exception {
		// Closing drops every consumer made on the shared connection, and renewing leaves a fresh
		// connection for whatever runs next.
		JMSConnection.getJMSConnection(Config.broker).close();
		JMSConnection.renewJMSConnection(Config.broker);
	}

	private static void assertInitFails(String missing, String... params) {
		final Map<String, String> p = new HashMap<String, String>();
		// params come as name, value pairs, so their count must be even.
		for (int i = 0; i < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		try {
			// An anonymous ServletConfig serves only the given params, and its servlet context is
			// null.
			new InitClientServlet().init(new ServletConfig() {
				public String getServletName() {
					return "init";
				}

				public ServletContext getServletContext() {
					return null;
				}

				public String getInitParameter(String name) {
					return p.get(name);
				}

				public Enumeration<String> getInitParameterNames() {
					return Collections.enumeration(p.keySet());
				}
			});
			// Reaching this line means init accepted the config, which fails the test.
			fail();
		} catch (ServletException e) {
			// The message must begin with the missing parameter's name followed by a space.
			assertTrue(e.getMessage(), e.getMessage().startsWith(missing + " "));
		}
	}

	@Test
	public void requiredInitParams() {
		String server = "http://localhost:8082/rest";
		assertInitFails("domain", "node.type", "20", "rest.server", server);
		assertInitFails("node.type", "domain", "demo", "rest.server", server);
		assertInitFails("rest.server", "domain", "demo", "node.type", "20");
		// With node.type 30, computer.type is required as well.
		assertInitFails("computer.type", "domain", "demo", "node.type", "30", "rest.server", server);
	}

	@Test(expected = IllegalStateException.class)
	public void init4DAGFailsWhenTheWorkerCantBeMade() throws Exception {
		try {
			// IWorker is an interface and can't be instantiated, so an IllegalStateException is
			// expected; the finally resets the shared connection in any case.
			Initer.init4DAG(IWorker.class);
		} finally {
			down();
		}
	}

	@Test
	public void startedNodeServesTasksFromTheBroker() throws Exception {
		// Port 0 lets Jetty choose a free port; the id checked below still ends in 8090, so it
		// does not come from Jetty's port.
		Server server = ExampleNode.start(0);
		Connection con = TaskMessages.connection();
		try {
			// Jetty initialises load-on-startup servlets while it starts, so the node id is
			// already set when start returns.
			assertEquals("127.0.0.1_8090", ThisNode.nodeId);
			Session s = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = TaskMessages.send(s, "etl", "etl");
			String firstTaskid = null;
			// ExampleWorker reports two successes, one for each input address in BODY, and the
			// replies must arrive for n2 and then for n3.
			for (String next : new String[] { "n2", "n3" }) {
				TextMessage m = (TextMessage) replies.receive(10000);
				FeedBack f = JacksonMapper.getObjectMapper().readValue(m.getText(), FeedBack.class);
				assertEquals("p1", f.getPtaskid());
				assertEquals(2, f.getSuccCount());
				assertEquals(Utils.assemOutAddr("demo", "etl", "dag1", "n1", f.getTaskid()), f.getAddr());
				assertEquals("127.0.0.1_8090", m.getStringProperty("producerId"));
				assertEquals(next, m.getStringProperty("outputNext"));
				assertEquals("dag1", m.getStringProperty("dagName"));
				// Each output must get its own task id.
				assertNotEquals(firstTaskid, f.getTaskid());
				firstTaskid = f.getTaskid();
			}
		} finally {
			con.close();
			// Jetty is stopped after the connection closes, even when an assertion fails.
			server.stop();
		}
	}
}
