/*
 * Writer contract: connect to a URL, write lines or object batches, then close; connect and writes
 * may raise DataIOException.
 */
package td.olap.computer.infc;

import td.olap.computer.exception.DataIOException;

public interface DataWriter {
	void connect(String url) throws DataIOException;

	void close();

	public void write(String line) throws DataIOException;

	void writeBatch(Object[] batch) throws DataIOException;
}
