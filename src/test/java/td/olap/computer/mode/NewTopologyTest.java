package td.olap.computer.mode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import td.olap.computer.data.EmitItem;

public class NewTopologyTest {

	/** Emits lines 0..99, two readers each emitting its half. */
	static class Reader extends FirstModeHandler {
		/**
		 * Static, so all Readers split 0 to 99 without repeats. It is never reset, so any later
		 * run in the same JVM starts past 99 and emits nothing.
		 */
		static java.util.concurrent.atomic.AtomicInteger next = new java.util.concurrent.atomic.AtomicInteger();

		public void prepare(Object... objs) {
		}

		public int execute() {
			int n = 0;
			// getAndIncrement gives each index to one thread only, and the loop ends once the
			// counter passes 99.
			for (int i = next.getAndIncrement(); i < 100; i = next.getAndIncrement()) {
				emit(i, "line" + i);
				n++;
			}
			return n;
		}

		public void shutdown() {
		}
	}

	/** Passes on the even lines only. */
	static class EvenFilter extends ModeHandler {
		public void prepare(Object... objs) {
		}

		public int execute() {
			EmitItem item = getReadMessageQueue().poll();
			if (item == null) {
				return 0;
			}
			if (item.getXid() % 2 == 0) {
				emit(item.getXid(), item.getMessage());
			}
			// Counts every polled item, odd ones too, so the first filter's count is 100 while
			// only 50 reach the next stage.
			return 1;
		}

		public void shutdown() {
		}
	}

	@Test
	public void stagesCountWhatTheyHandle() {
		NewTopology t = new NewTopology().setFirstModeHandler(new Reader(), 2)
				.setModeHandler(new EvenFilter(), 2).setModeHandler(new EvenFilter(), 1);
		t.setWaitTime(10);
		t.start();
		assertEquals(100, t.getFirstProcessMessageNumber());
		assertEquals(100, t.getModeHandlerProcessMessageNumber(0));
		assertEquals(50, t.getModeHandlerProcessMessageNumber(1));
		// The queue at index 2 takes the third stage's output: all 50 even lines it received.
		assertEquals(50, t.messageQueueList.get(2).size());
		t.shutdown();
	}
}
