package com.tendcloud.controller.client.util;

import static org.junit.Assert.assertEquals;

import com.tendcloud.controller.client.dag.TaskMessages;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.jms.Connection;
import javax.jms.Session;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Launcher;

public class JMSConnectionTest {

	@BeforeClass
	public static void up() throws Exception {
		Launcher.start();
	}

	/** What the call printed, its last line. */
	private static String printed(Runnable call) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		String[] lines = buf.toString().trim().split("\n");
		return lines[lines.length - 1].trim();
	}

	@Test
	public void getFindsNoEtlTask() {
		assertEquals("no way", printed(new Runnable() {
			public void run() {
				try {
					JMSConnection.get();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}));
	}

	@Test
	public void printCountsTaskDetail() throws Exception {
		Connection con = TaskMessages.connection();
		try {
			Session s = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			TaskMessages.send(s, "task_detail", "computer");
			TaskMessages.send(s, "task_detail", "computer");
			assertEquals("2", printed(new Runnable() {
				public void run() {
					try {
						JMSConnection.print();
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}));
		} finally {
			con.close();
		}
	}
}
