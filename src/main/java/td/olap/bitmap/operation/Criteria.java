package td.olap.bitmap.operation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Names a domain's bitmap table and either the rows a query selects (columns and where clause) or
 * the row a save writes (its column values).
 */
public class Criteria {

	private String domain;
	private String table;
	private List<String> columns;
	private String where;
	/**
	 * Insertion-ordered, so a save's columns and ? marks follow the order of set calls.
	 */
	private Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * Built only through instance(). Each setter returns this for chaining.
	 */
	private Criteria(String domain, String table) {
		this.domain = domain;
		this.table = table;
	}

	public static Criteria instance(String domain, String table) {
		return new Criteria(domain, table);
	}

	/**
	 * Kept by reference, not copied. Null selects only the bitmap.
	 */
	public Criteria select(List<String> columns) {
		this.columns = columns;
		return this;
	}

	/**
	 * Raw SQL, appended to the query as given.
	 */
	public Criteria where(String clause) {
		this.where = clause;
		return this;
	}

	/**
	 * Sets the value a save writes to the column.
	 */
	public Criteria set(String column, Object value) {
		values.put(column, value);
		return this;
	}

	public String getDomain() {
		return domain;
	}

	public String getTable() {
		return table;
	}

	public List<String> getColumns() {
		return columns;
	}

	public String getWhere() {
		return where;
	}

	public Map<String, Object> getValues() {
		return values;
	}
}
