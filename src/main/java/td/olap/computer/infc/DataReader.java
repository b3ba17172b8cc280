/*
 * Reader contract: connect to a URL, read one object or a batch, then close.
 */
package td.olap.computer.infc;

import td.olap.computer.exception.DataIOException;

public interface DataReader {

	void connect(String url) throws DataIOException;

	void close();

	Object read();

	Object[] readByBatch(int batchSize);

}
