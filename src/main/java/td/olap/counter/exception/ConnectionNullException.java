package td.olap.counter.exception;

/**
 * No database connection could be had.
 */
public class ConnectionNullException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only the cause's message, not the cause itself.
	 */
	public ConnectionNullException(String message) {
		super(message);
	}
}
