/*
 * Answers a cube query with one SQL statement that sums metric_value, adding grouping, filter,
 * ordering and limit only when they are given. It sends the statement with the "counter_" + domain
 * name to MySqlDao. If the cube lookup fails, it returns null.
 */
package td.olap.query.impl;

import com.tendcloud.controller.client.rest.MetaUtil;
import com.tendcloud.exception.BusinessException;
import com.tendcloud.meta.Cube;

import java.util.List;

import td.olap.engine.query.inter.QueryEngine;
import td.olap.engine.query.inter.QueryParam;
import td.olap.engine.query.inter.QueryResults;
import td.olap.query.jdbc.MySqlDao;

public class QueryImpl implements QueryEngine {

	@Override
	public QueryResults query(String cube, String domain, QueryParam param,
			List<String> groupby, List<String> orderby, Integer order,
			Integer limit) {
		MySqlDao dao = new MySqlDao();
		Cube c = null;
		// A BusinessException from the cube lookup ends the query with null before any SQL is
		// built.
		try {
			c = MetaUtil.getCubeByName(cube, domain);
		} catch (BusinessException e) {
			e.printStackTrace();
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// Value comes first because MySqlDao reads it by the label "value" and builds the row key
		// from column 2 onward.
		sb.append("select sum(metric_value) as value ");
		if(groupby != null && groupby.size() > 0){
			for (String column : groupby) {
				sb.append(",").append(quote(column));
			}
		}
		String tableName = cube;
		sb.append(" from ").append(quote(tableName));
		if(param != null){
			// The param text goes into the statement unquoted, exactly as getParam returns it.
			sb.append(" where ").append(param.getParam());
		}
		if(groupby != null && groupby.size() > 0){
			sb.append(" group by ");
			for (String column : groupby) {
				sb.append(quote(column)).append(",");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		if(orderby != null && orderby.size() > 0){
			sb.append(" order by ");
			for (String column : orderby) {
				sb.append(quote(column)).append(",");
			}
			sb.deleteCharAt(sb.length()-1);
			// One direction covers every order column: a negative order gives desc, and null or
			// non-negative gives asc. Example: groupby [a,b], orderby [a], order -1, limit 10
			// gives "... ,`a`,`b` from `cube` group by `a`,`b` order by `a` desc limit 10;".
			if(order != null && order < 0){
				sb.append(" desc");
			}else {
				sb.append(" asc");
			}
		}
		// A limit of 0 is still appended; a negative limit is left out.
		if(limit != null && limit >= 0){
			sb.append(" limit ").append(limit);
		}
		sb.append(";");
		System.out.println(sb.toString());
		return dao.query("counter_"+domain, sb.toString());
	}

	/** A column or table name as a quoted identifier, so that it can't change the statement. */
	private static String quote(String name) {
		// Example: a`b becomes `a``b`.
		return "`" + name.replace("`", "``") + "`";
	}

}
