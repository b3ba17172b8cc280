/*
 * Checks two constructors that copy fields. Task is built from a BatchQueue entry and gives its
 * create time as the text yyyy-MM-dd HH:mm:ss. ProcessLog is built from a FeedBack or a FeedBack1,
 * and the same values must give the same log either way.
 */
package com.tendcloud.mapbean;

import static org.junit.Assert.assertEquals;

import com.tendcloud.batch.FeedBack;
import com.tendcloud.batch.FeedBack1;
import com.tendcloud.batch.Task;
import com.tendcloud.enums.IsSucc;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ProcessLogTest {

	@Test
	public void taskFromQueueEntry() {
		BatchQueue b = new BatchQueue();
		b.setBatchid("b1");
		b.setAddr("/data/b1");
		b.setFact("fact");
		b.setSize(3);
		b.setCreatetime(new GregorianCalendar(2015, Calendar.MARCH, 1, 9, 5, 7).getTime());
		Task t = new Task(b);
		assertEquals("b1", t.getTaskId());
		assertEquals("/data/b1", t.getAddr());
		assertEquals("fact", t.getFact());
		assertEquals(3, t.getSize());
		assertEquals("2015-03-01 09:05:07", t.getProductTime());
	}

	@Test
	public void logFromEitherFeedBack() {
		FeedBack1 f1 = new FeedBack1();
		fill(f1);
		FeedBack f = new FeedBack();
		fill(f);
		// Both rounds assert identical values, so the FeedBack1 path and the FeedBack path of
		// ProcessLog must agree field for field.
		for (ProcessLog log : new ProcessLog[] { new ProcessLog(f1), new ProcessLog(f) }) {
			assertEquals("t1", log.getBatchid());
			assertEquals(IsSucc.no.getIndex(), log.getIssucc());
			assertEquals(5, log.getSuccCount());
			assertEquals(2, log.getFailCount());
			assertEquals(1, log.getDserrorCount());
		}
	}

	/**
	 * fill(f1) compiles, so FeedBack1 is a FeedBack subtype and this one helper fills both objects
	 * with the same values.
	 */
	private static void fill(FeedBack f) {
		f.setTaskid("t1");
		f.setIsSucc(IsSucc.no.getIndex());
		f.setSuccCount(5);
		f.setFailCount(2);
		f.setDsErrorCount(1);
	}
}
