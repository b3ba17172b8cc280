/*
 * Sorts a QueryResults through its list view with a given comparator, then calls refresh on the
 * results once the list is reordered.
 */
package td.olap.engine.query.utils;

import java.util.Collections;
import java.util.Comparator;

import td.olap.engine.query.inter.QueryResults;

/**
 * 查询结果的排序和获取
 * */
public class ResultCollections {
	
	private ResultCollections(){
	}
	
	public static void sort(QueryResults results, Comparator<QueryResults.Kv> comparator){
		Collections.sort(results.toList(), comparator);
		results.refresh();
	}
}
