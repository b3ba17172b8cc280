/*
 * Checks the last line that JMSConnection prints. get should end with "no way", and print should
 * end with the count of task_detail messages sent just before it. printed swaps System.out for an
 * in-memory stream around one call and keeps only the last trimmed line, so earlier output from
 * the call does not matter.
 */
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

	interface Call {
		void run() throws Exception;
	}

	/** What the call printed, its last line. */
	private static String printed(Call call) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			call.run();
		} finally {
			// Restored in finally, so a call that throws still leaves later output on the console.
			System.setOut(out);
		}
		// Empty output still splits into one empty element, so reading the last element never
		// fails.
		String[] lines = buf.toString().trim().split("\n");
		return lines[lines.length - 1].trim();
	}

	@Test
	public void getFindsNoEtlTask() throws Exception {
		assertEquals("no way", printed(JMSConnection::get));
	}

	@Test
	public void printCountsTaskDetail() throws Exception {
		Connection con = TaskMessages.connection();
		try {
			Session s = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			TaskMessages.send(s, "task_detail", "computer");
			TaskMessages.send(s, "task_detail", "computer");
			assertEquals("2", printed(JMSConnection::print));
		} finally {
			con.close();
		}
	}
}
