/*
 * Exercises AsyncTaskManager against a live broker. A task sent to the etl queue is polled with
 * getTask, its outputs carry assigned task ids, addresses and fact and schema without their
 * prefix, and taskOver sends one FeedBack per output to the sender's reply queue. A second test
 * polls with test and checks that testOver posts the text test to the test queue. Both tests send
 * through TaskMessages on a connection of their own and poll up to 200 times.
 */
package com.tendcloud.controller.client.dag.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tendcloud.batch.FeedBack;
import com.tendcloud.controller.client.dag.OneTask;
import com.tendcloud.controller.client.dag.TaskMessages;
import com.tendcloud.controller.client.dag.ThisNode;
import com.tendcloud.controller.client.dag.vo.OutputVO;
import com.tendcloud.controller.client.embed.Initer;
import com.tendcloud.controller.client.util.JacksonMapper;
import com.tendcloud.controller.client.util.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Launcher;

/** getTask and test poll without waiting, so a fresh consumer may miss a queued task: they are tried again. */
public class AsyncTaskTest {

	@BeforeClass
	public static void up() throws Exception {
		Launcher.start();
		// Runs once for the class, after Launcher.start and before any getTask call.
		Initer.init4DAGAsync();
	}

	@Test
	public void getTaskThenTaskOver() throws Exception {
		// With nothing sent yet, getTask answers null instead of blocking.
		assertNull(AsyncTaskManager.getTask());
		Connection con = TaskMessages.connection();
		try {
			Session s = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			String more = "{\"nexts\":\"n3\"}";
			// Adds ten outputs, n4 to n13, after n3, so together with n2 the task has 12 outputs.
			for (int i = 4; i < 14; i++) {
				more += ",{\"nexts\":\"n" + i + "\"}";
			}
			MessageConsumer replies = TaskMessages.send(s, "etl", "etl",
					TaskMessages.BODY.replace("{\"nexts\":\"n3\"}", more));
			OneTask task = null;
			// If none of the 200 polls finds the task, task stays null and the next line fails.
			for (int i = 0; task == null && i < 200; i++) {
				task = AsyncTaskManager.getTask();
			}
			assertEquals("p1", task.getPtaskId());
			assertEquals(2, task.getAddr().size());
			OutputVO out = task.getOuts().get(0);
			// Each output's address is built from the message's domain, cluster, dag name and node
			// together with that output's own task id.
			assertEquals(Utils.assemOutAddr("demo", "etl", "dag1", "n1", out.getTaskid()), out.getOutAddr());
			// BODY gave fact demo.events and schema demo.s1, and the part before the dot is
			// dropped.
			assertEquals("events", out.getFact());
			assertEquals("s1", out.getSchema());
			// An output sent without a fact keeps it null.
			assertNull(task.getOuts().get(1).getFact());

			FeedBack f = new FeedBack();
			f.setSuccCount(2);
			AsyncTaskManager.taskOver(task, f, out);
			TextMessage m = (TextMessage) replies.receive(10000);
			FeedBack got = JacksonMapper.getObjectMapper().readValue(m.getText(), FeedBack.class);
			assertEquals("p1", got.getPtaskid());
			assertEquals(out.getTaskid(), got.getTaskid());
			assertEquals(out.getOutAddr(), got.getAddr());
			assertEquals(2, got.getSuccCount());
			// The reply carries this node's id and the downstream node of the output it reports,
			// which is n2 here.
			assertEquals(ThisNode.nodeId, m.getStringProperty("producerId"));
			assertEquals("n2", m.getStringProperty("outputNext"));

			// Each taskOver opens a new connection that sends to the upstream's temporary queue.
			assertEquals(12, task.getOuts().size());
			Map<String, String> taskids = new HashMap<String, String>();
			// subList(1, 12) covers the eleven outputs n3 to n13.
			for (OutputVO o : task.getOuts().subList(1, 12)) {
				AsyncTaskManager.taskOver(task, new FeedBack(), o);
				taskids.put(o.getNexts(), o.getTaskid());
			}
			// Replies may arrive in any order, so each one is matched by outputNext to its
			// recorded task id; remove makes a duplicate reply fail.
			for (int i = 1; i < 12; i++) {
				m = (TextMessage) replies.receive(10000);
				assertEquals(taskids.remove(m.getStringProperty("outputNext")),
						JacksonMapper.getObjectMapper().readValue(m.getText(), FeedBack.class).getTaskid());
			}
		} finally {
			con.close();
		}
	}

	@Test
	public void testAndTestOverOnTheLocalBroker() throws Exception {
		Connection con = TaskMessages.connection();
		try {
			Session s = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			TaskMessages.send(s, "etl", "etl");
			OneTask task = null;
			for (int i = 0; task == null && i < 200; i++) {
				// test polls without waiting, like getTask, so it may also need several tries.
				task = AsyncTaskManager.test();
			}
			assertEquals("p1", task.getPtaskId());
			AsyncTaskManager.testOver();
			// Reads what testOver sent to the test queue, waiting up to ten seconds.
			assertEquals("test", ((TextMessage) s.createConsumer(s.createQueue("test")).receive(10000)).getText());
		} finally {
			con.close();
		}
	}
}
