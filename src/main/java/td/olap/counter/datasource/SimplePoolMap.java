package td.olap.counter.datasource;

import com.tendcloud.config.api.Configuration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentLinkedQueue;

import td.olap.counter.exception.ConnectionNullException;

/**
 * A pool of idle JDBC connections to the database named by the config keys jdbc.url,
 * jdbc.username and jdbc.password.
 */
public class SimplePoolMap {

	/**
	 * Unbounded: every connection given back is kept.
	 */
	private static ConcurrentLinkedQueue<Connection> pool = new ConcurrentLinkedQueue<Connection>();

	/**
	 * An idle pooled connection, else a new one.
	 */
	public static Connection getConnection() throws ConnectionNullException {
		// Never blocks. An empty pool means a new connection, so there is no cap on how many
		// exist.
		Connection con = pool.poll();
		if (con != null) {
			return con;
		}
		Configuration conf = Configuration.getInstance();
		try {
			// The config is read for each new connection, so a reload affects later ones.
			return DriverManager.getConnection(conf.getConfig("jdbc.url"),
					conf.getConfig("jdbc.username"), conf.getConfig("jdbc.password"));
		} catch (SQLException e) {
			throw new ConnectionNullException(e.getMessage());
		}
	}

	public static void pushConnectionBackToPool(Connection con) {
		if (con != null) {
			// Connections are not checked before reuse, so one closed by its caller must not be
			// given back.
			pool.offer(con);
		}
	}
}
