package td.olap.engine.query.inter;

import java.util.List;

/**
 * A query over one cube of a domain: filtered by param, grouped, ordered (order < 0 for DESC) and
 * limited.
 */
public interface QueryEngine {

	/**
	 * order and limit are boxed, so they may arrive as null.
	 */
	QueryResults query(String cube, String domain, QueryParam param,
			List<String> groupby, List<String> orderby, Integer order,
			Integer limit);
}
