/*
 * Writes log4j error or info lines through one class logger, prefixing each text with its tag and
 * a colon, so tag db and text down give db: down.
 */
package td.olap.counter.tool;

import org.apache.log4j.Logger;

public class CreatLog {

	private static Logger logger = Logger.getLogger(CreatLog.class);

	public static void setErrorLog(String tag, String text) {
		logger.error(tag + ": " + text);
	}

	public static void setInfoLog(String tag, String text) {
		logger.info(tag + ": " + text);
	}
}
