/*
 * Checks QueryResults as a keyed list and sorting through ResultCollections. Adding an existing
 * key replaces its value. QueryResultsCompartor orders by the whole key or by chosen
 * comma-separated fields, either ascending or descending. MetricCompartor orders by bitmap
 * cardinality.
 */
package td.olap.engine.query.utils;

import static org.junit.Assert.assertEquals;

import com.tenddata.bitmap.Bitmap;

import org.junit.Test;

import td.olap.engine.query.inter.QueryResults;
import td.olap.queryengine.bitmap.query.util.MetricCompartor;

public class ResultCollectionsTest {

	private static String keys(QueryResults r) {
		StringBuilder sb = new StringBuilder();
		for (QueryResults.Kv kv : r.toList()) {
			sb.append(kv.key).append(';');
		}
		return sb.toString();
	}

	@Test
	public void addReplacesAndSortsByKey() {
		QueryResults r = new QueryResults();
		r.add("b,1", 1);
		r.add("a,3", 2);
		r.add("c,2", 3);
		// The key a,3 is already present, so the size stays 3 and a,3 now holds 4.
		r.add("a,3", 4);
		assertEquals(3, r.size());
		ResultCollections.sort(r, new QueryResultsCompartor());
		assertEquals("a,3;b,1;c,2;", keys(r));
		assertEquals(4, r.getByKey("a,3").value);
		// Comparing only field 1 (1, 2, 3) orders the keys b, c, a.
		ResultCollections.sort(r, new QueryResultsCompartor(",", new int[] { 1 }));
		assertEquals("b,1;c,2;a,3;", keys(r));
		ResultCollections.sort(r, new QueryResultsCompartor(",", new int[] { 1 }, QueryResultsCompartor.DESC));
		assertEquals("a,3;c,2;b,1;", keys(r));
		ResultCollections.sort(r, new QueryResultsCompartor(",", null, 0));
		assertEquals("a,3;b,1;c,2;", keys(r));
		// Removing index 0 also drops a,3 from key lookup, so the key index keeps in step with the
		// list.
		r.removeByInx(0);
		assertEquals(null, r.getByKey("a,3"));
		assertEquals(3, r.getByKey("c,2").value);
		r.add("a,2", 6);
		r.add("c,1", 7);
		// Field 1 decides first and field 0 breaks ties, so b,1 comes before c,1 and a,2 before
		// c,2.
		ResultCollections.sort(r, new QueryResultsCompartor(",", new int[] { 1, 0 }));
		assertEquals("b,1;c,1;a,2;c,2;", keys(r));
	}

	@Test
	public void sortsByCardinality() {
		QueryResults r = new QueryResults();
		r.add("two", bitmap(1, 2));
		r.add("none", null);
		r.add("three", bitmap(1, 2, 3));
		// Under DESC the null value ends up last, below the two-position bitmap.
		ResultCollections.sort(r, new MetricCompartor(MetricCompartor.DESC));
		assertEquals("three;two;none;", keys(r));
	}

	static Bitmap bitmap(int... positions) {
		Bitmap b = new Bitmap();
		for (int p : positions) {
			b.set(p);
		}
		return b;
	}
}
