/*
 * Orders QueryResults.Kv entries by their string key, either the whole key or one field picked
 * from a key split on the separator. The string comparison is multiplied by the order value, so
 * DESC reverses it.
 */
package td.olap.engine.query.utils;

import java.util.Comparator;

import td.olap.engine.query.inter.QueryResults;

/**
 * 查询结果比较器
 * */
public class QueryResultsCompartor implements Comparator<QueryResults.Kv>{
	
	public static final int ASC = 1;
	public static final int DESC = -1;
	
	private int order;
	private String separator;
	private int[] byFieldIndexs;
	
	public QueryResultsCompartor() {
		this(ASC);
	}
	
	public QueryResultsCompartor(String separator, int[] byFieldIndexs){
		this(separator, byFieldIndexs, ASC);
	}
	
	public QueryResultsCompartor(int order){
		this(null, null, order);
	}
	
	public QueryResultsCompartor(String separator, int[] byFieldIndexs, int order) {
		// Any order other than 1 or -1 falls back to ASC, so the final multiplier is always 1 or
		// -1.
		if(order != ASC && order != DESC){
			order = ASC;
		}
		this.order = order;
		this.separator = separator;
		this.byFieldIndexs = byFieldIndexs;
	}

	@Override
	public int compare(QueryResults.Kv first, QueryResults.Kv second) {
		// A null entry compares as equal to anything.
		if(first == null || second == null){
			return 0;
		}
		String key0 = "";
		String key1 = "";
		if(separator != null){
			if(byFieldIndexs == null){
				key0 = first.key;
				key1 = second.key;
			}else{
				String[] keys0 = first.key.split(separator);
				String[] keys1 = second.key.split(separator);
				// Fields in the given order: the first that differs decides, and a negative index is
				// skipped.
				for (int i : byFieldIndexs) {
					if (i >= 0 && !keys0[i].equals(keys1[i])) {
						key0 = keys0[i];
						key1 = keys1[i];
						break;
					}
				}
			}
		}else {
			key0 = first.key;
			key1 = second.key;
		}
		// If no listed field differs, both keys stay empty and the result is 0. Example: "a,x"
		// against "a,y" with indexes {0,1}: field 0 matches, field 1 gives "x" < "y", and DESC
		// turns that into a positive value.
		return key0.compareTo(key1) * order;
	}
}
