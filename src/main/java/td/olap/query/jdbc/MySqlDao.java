/*
 * Runs SQL through a JdbcTemplate held in a static field, so setJdbcTemplate must be called before
 * any query, and every instance shares that template. A shared extractor turns each row into one
 * QueryResults entry.
 */
package td.olap.query.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

import td.olap.engine.query.inter.QueryResults;

/**
 * 说明：以spring
 * jdbcTemplate的形式查询数据！使用此类之前，应在spring配置文件中可使用jdbcTemplate的bean
 * 类名:MySqlDao.java
 * 
 */
public class MySqlDao {
	public static JdbcTemplate jdbcTemplate;

	public QueryResults query(String domain, String sql) {
		return jdbcTemplate.query(sql, rse);
	}
	
	public static ResultSetExtractor<QueryResults> rse = new ResultSetExtractor<QueryResults>() {

		@Override
		public QueryResults extractData(ResultSet res)
				throws SQLException, DataAccessException {
			if (res == null) {
				return null;
			}
			QueryResults qr = new QueryResults();
			while (res.next()) {
				StringBuffer sb = new StringBuffer();
				// A row with only the value column is keyed "default". Otherwise columns 2..n are
				// joined with commas: value 5, a="x", b="y" gives key "x,y".
				if (res.getMetaData().getColumnCount() == 1) {
					sb.append("default");
				} else {
					for (int i = 2; i <= res.getMetaData().getColumnCount(); i++) {
						sb.append(res.getString(i)).append(",");
					}
					// Removes the trailing comma.
					sb.delete(sb.length() - 1, sb.length());
				}
				// The SQL must alias the sum as "value", or this lookup fails.
				qr.add(sb.toString(), res.getString("value"));
			}
			return qr;
		}
	};

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		MySqlDao.jdbcTemplate = jdbcTemplate;
	}

}
