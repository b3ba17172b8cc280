/*
 * Compares result entries by their Bitmap value's cardinality, multiplying the difference by the
 * order factor so DESC reverses the sort.
 */
package td.olap.queryengine.bitmap.query.util;

import com.tenddata.bitmap.Bitmap;

import java.util.Comparator;

import td.olap.engine.query.inter.QueryResults;

/**
 * Orders query results by the cardinality of their bitmap values.
 */
public class MetricCompartor implements Comparator<QueryResults.Kv> {
	public static final int ASC = 1;
	public static final int DESC = -1;

	private int order;

	public MetricCompartor() {
		this(ASC);
	}

	public MetricCompartor(int order) {
		this.order = order;
	}

	@Override
	public int compare(QueryResults.Kv o1, QueryResults.Kv o2) {
		// A null entry compares equal to anything, and a null value counts as cardinality 0.
		if(o1 == null || o2 == null)
			return 0;
		int b1 = 0, b2 = 0;
		if(o1.value != null)
			b1 = ((Bitmap)o1.value).cardinary();
		if(o2.value != null)
			b2 = ((Bitmap)o2.value).cardinary();
		// For example, cardinalities 5 and 3 give 2 under ASC and -2 under DESC.
		return (b1 - b2) * order;
	}

}
