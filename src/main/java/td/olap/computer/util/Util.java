/*
 * Timing helpers: take a start stamp with getStart, then pass it to useTime to log the elapsed
 * milliseconds at info level.
 */
package td.olap.computer.util;

import org.apache.log4j.Logger;

public class Util {

	private static Logger logger = Logger.getLogger(Util.class);

	public static long getStart() {
		return System.currentTimeMillis();
	}

	/**
	 * Logs how long what took since start.
	 */
	public static void useTime(long start, String what) {
		logger.info(what + " used " + (System.currentTimeMillis() - start) + " ms");
	}
}
