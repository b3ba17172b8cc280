package td.olap.engine.query.inter;

/**
 * The where clause of a query.
 */
public class QueryParam {

	private String param;

	/**
	 * Fixed once built. The text is kept as given.
	 */
	public QueryParam(String param) {
		this.param = param;
	}

	public String getParam() {
		return param;
	}
}
