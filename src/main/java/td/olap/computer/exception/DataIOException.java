/*
 * Checked exception with a message, declared by DataReader and DataWriter methods.
 */
package td.olap.computer.exception;

public class DataIOException extends Exception {

	public DataIOException(String message) {
		super(message);
	}

}
