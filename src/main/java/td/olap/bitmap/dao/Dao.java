/*
 * Reads and writes bitmap rows through Spring's JdbcTemplate, which setJdbcTemplate must supply
 * before any call. createTable makes one table per domain and table name, with a varchar(255)
 * column for each table column and a longblob bitmap column. query selects the chosen columns plus
 * the bitmap and decodes it with Bitmap.fromBytes. batchSave encodes each bitmap with toBytes and
 * writes it by trying an update, then inserting when no row matched. Table names, column names and
 * the where clause go into the SQL text as given, while saved values and bitmap bytes are bound as
 * parameters.
 */
package td.olap.bitmap.dao;

import com.tenddata.bitmap.Bitmap;
import com.tenddata.bitmap.meta.Table;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import td.olap.bitmap.operation.Criteria;

/**
 * Bitmap rows on JDBC: one table per domain and cube table, named domain_table, with the table's
 * columns and the bitmap as a blob.
 */
public class Dao {

	private Logger logger = Logger.getLogger(Dao.class);

	private JdbcTemplate jdbcTemplate;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Joins and backtick-quotes the name, so domain demo and table events give `demo_events`.
	 */
	private static String tableName(String domain, String table) {
		return "`" + domain + "_" + table + "`";
	}

	/**
	 * Returns false instead of throwing when the statement fails, and logs only the message;
	 * because of if not exists, a repeat call succeeds and leaves an existing table unchanged.
	 */
	public boolean createTable(String domain, Table t) {
		StringBuilder sb = new StringBuilder("create table if not exists ")
				.append(tableName(domain, t.getName())).append(" (");
		for (String col : t.getColumns()) {
			// Every column is varchar(255) whatever it holds; columns a and b give (`a`
			// varchar(255), `b` varchar(255), bitmap longblob).
			sb.append("`").append(col).append("` varchar(255), ");
		}
		sb.append("bitmap longblob)");
		try {
			jdbcTemplate.execute(sb.toString());
			return true;
		} catch (Exception e) {
			logger.error("create table " + t.getName() + " failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * One map per row: the criteria's columns, and under "bitmap" the row's Bitmap.
	 */
	public List<Map<String, Object>> query(Criteria c) {
		// With no columns chosen, only the bitmap is selected, and each row map then holds just
		// the bitmap key.
		final List<String> cols = c.getColumns() == null ? new ArrayList<String>() : c.getColumns();
		StringBuilder sb = new StringBuilder("select ");
		for (String col : cols) {
			sb.append("`").append(col).append("`, ");
		}
		sb.append("bitmap from ").append(tableName(c.getDomain(), c.getTable()));
		// A null or blank where clause selects every row.
		if (c.getWhere() != null && !"".equals(c.getWhere().trim())) {
			sb.append(" where ").append(c.getWhere());
		}
		return jdbcTemplate.query(sb.toString(), new RowMapper<Map<String, Object>>() {
			@Override
			public Map<String, Object> mapRow(ResultSet rs, int rowNum) throws SQLException {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 0; i < cols.size(); i++) {
					// JDBC columns are 1-based and the chosen columns come first, so list index i
					// is result column i+1; the bitmap is read by name.
					row.put(cols.get(i), rs.getObject(i + 1));
				}
				byte[] bytes = rs.getBytes("bitmap");
				// A null blob maps to a null bitmap instead of being passed to fromBytes.
				row.put("bitmap", bytes == null ? null : Bitmap.fromBytes(bytes));
				return row;
			}
		});
	}

	/**
	 * Writes each bitmap to the row its criteria's values name, updating it or inserting it, and
	 * answers how many it wrote.
	 */
	public int batchSave(String domain, Map<Criteria, Bitmap> context) {
		int count = 0;
		for (Map.Entry<Criteria, Bitmap> e : context.entrySet()) {
			Criteria c = e.getKey();
			String table = tableName(domain, c.getTable());
			List<Object> args = new ArrayList<Object>();
			// The bitmap bytes are argument one, matching the leading ? of both the update's set
			// clause and the insert's values list; column values follow in the map's insertion
			// order.
			args.add(e.getValue().toBytes());
			StringBuilder where = new StringBuilder(" where 1=1");
			StringBuilder cols = new StringBuilder("bitmap");
			StringBuilder marks = new StringBuilder("?");
			// <=> is MySQL's null-safe equality, so a null value matches a row whose column is
			// null instead of matching nothing.
			for (Map.Entry<String, Object> v : c.getValues().entrySet()) {
				where.append(" and `").append(v.getKey()).append("` <=> ?");
				cols.append(", `").append(v.getKey()).append("`");
				marks.append(", ?");
				args.add(v.getValue());
			}
			// For values a=x this runs update `d_t` set bitmap = ? where 1=1 and `a` <=> ? with
			// args [bytes, x].
			int n = jdbcTemplate.update("update " + table + " set bitmap = ?" + where, args.toArray());
			if (n == 0) {
				// When no row matched, the same args fill insert into `d_t` (bitmap, `a`) values
				// (?, ?).
				n = jdbcTemplate.update("insert into " + table + " (" + cols + ") values (" + marks + ")", args.toArray());
			}
			// Counts entries, not rows: an update that touches three rows still adds one.
			count += n > 0 ? 1 : 0;
		}
		return count;
	}
}
