/*
 * Holds one pooled connection and statement, taken at construction, and runs selects on them. It
 * builds row keys the same way as MySqlDao's extractor. query first checks the link with isAlive,
 * which reinitialises from the pool when the statement is missing. Every path after that check
 * closes the statement and returns the connection, so the next query on the same instance opens
 * again through isAlive.
 */
package td.olap.query.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import td.olap.counter.datasource.SimplePoolMap;
import td.olap.counter.exception.ConnectionNullException;
import td.olap.counter.tool.CreatLog;
import td.olap.engine.query.inter.QueryResults;

/**
 * jdbc连接执行sql的操作对象，可以执行select语句获得统计信息。 该类线程不安全，每个线程都应该new一个该类的实例。
 * */
public class SqlDao {

	/** 数据库连接 */
	private Connection con;
	/** 执行sql */
	private Statement stat;

	public SqlDao() {
		init();
	}

	/** 初始化数据库连接和执行语句对象 */
	private void init() {
		try {
			// On ConnectionNullException the failure is only logged, and con and stat stay null.
			con = SimplePoolMap.getConnection();
			stat = con.createStatement();
		} catch (SQLException e) {
			// A connection whose statement could not be created is closed rather than pooled.
			discard();
		} catch (ConnectionNullException e) {
			CreatLog.setErrorLog("SqlDaoInit", "init fail Cased by :"
					+ e.getMessage());
		}
	}

	/** 测试连接是否可用，可用时返回1 */
	public int isAlive() {
		String sql = "select 1 from dual;";
		ResultSet res = null;
		int i = -1;
		// After close or a failed init the statement is null, so the connection is fetched again.
		if (stat == null) {
			init();
		}
		if (stat != null) {
			try {
				res = stat.executeQuery(sql);
				if(res.next()){
					i = res.getInt(1);
				}
			} catch (SQLException e) {
				// The broken connection is replaced, but i stays -1, so this call still reports
				// not alive.
				CreatLog.setInfoLog("SqlDaoInit", "connection is closed. Cased by : "+e.getMessage());
				discard();
				init();
			}
		}
		return i;
	}

	/** 执行一条sql查询语句，返回一个查询结果集 */
	public QueryResults query(String sql) {
		QueryResults qr = new QueryResults();
		// Any answer other than 1 releases the connection and yields null.
		if(isAlive() != 1){
			CreatLog.setErrorLog("SqlDao_query","connection is closed.");
			close();
			return null;
		}
		ResultSet res = null;
		if (stat != null) {
			try {
				res = stat.executeQuery(sql);
			} catch (SQLException e) {
				CreatLog.setErrorLog("SqlDao_query", "Cased by running SQL : "
						+ sql + ".\n" + e.getMessage());
			}
		}
		try {
			if (res == null) {
				return null;
			}
			while (res.next()) {
				StringBuffer sb = new StringBuffer();
				if (res.getMetaData().getColumnCount() == 1) {
					sb.append("default");
				} else {
					for (int i = 2; i <= res.getMetaData().getColumnCount(); i++) {
						sb.append(res.getString(i)).append(",");
					}
					sb.delete(sb.length() - 1, sb.length());
				}
				qr.add(sb.toString(), res.getString("value"));
			}
		} catch (SQLException e) {
			CreatLog.setErrorLog("SqlDao_query",
							"Cased by read result for SQL : " + sql + ".\n"
									+ e.getMessage());
			return null;
		} finally {
			// Runs on every exit from this try, including the null returns.
			close();
		}
		return qr;
	}

	/** 关闭连接和执行语句对象，释放相关连接信息 */
	public void close() {
		// The connection goes back to the pool only when a statement exists; the fields are
		// cleared either way.
		if (stat != null) {
			try {
				stat.close();
			} catch (SQLException e) {
				CreatLog.setErrorLog("SqlDao_close", e.getMessage());
			}
			SimplePoolMap.pushConnectionBackToPool(con);
		}
		stat = null;
		con = null;
	}

	/** Closes a connection that failed, rather than giving it back to the pool. */
	private void discard() {
		try {
			// Errors while closing are ignored.
			con.close();
		} catch (SQLException e) {
		}
		stat = null;
		con = null;
	}
}
