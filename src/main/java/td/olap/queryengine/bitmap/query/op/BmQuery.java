/*
 * Answers a cube query from bitmaps rather than SQL. It selects the cube's dimension columns
 * through Criteria and the bitmap service, then merges row bitmaps with OR into one entry per
 * group-by key, or into a single "default" entry. The results are then sorted and trimmed to the
 * limit. When the where text contains 8888='8888', it also adds keys 1, 2, 3 and their pairwise
 * ANDs, with 0 for any that are missing.
 */
package td.olap.queryengine.bitmap.query.op;

import com.tendcloud.controller.client.rest.MetaUtil;
import com.tendcloud.exception.BusinessException;
import com.tendcloud.meta.Cube;
import com.tendcloud.meta.Dimension;
import com.tenddata.bitmap.Bitmap;
import com.tenddata.bitmap.meta.MetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import td.olap.bitmap.operation.Criteria;
import td.olap.bitmap.service.ServiceHelper;
import td.olap.engine.query.inter.QueryEngine;
import td.olap.engine.query.inter.QueryParam;
import td.olap.engine.query.inter.QueryResults;
import td.olap.engine.query.utils.QueryResultsCompartor;
import td.olap.engine.query.utils.ResultCollections;
import td.olap.queryengine.bitmap.query.util.MetricCompartor;

public class BmQuery implements QueryEngine {

	@Override
	public QueryResults query(String cube, String domain, QueryParam params,
			List<String> groupby, List<String> orderby, Integer order,
			Integer limit) {
		// A null order becomes ASC, which both comparators accept.
		if (order == null) {
			order = QueryResultsCompartor.ASC;
		}
		String whereClause = params == null ? "" : params.getParam();
		// The marker position is only tested against -1: when present, "sourceid" is selected and
		// the pair entries are built at the end.
		int markerIndex = whereClause.indexOf("8888='8888'");
		Cube c;
		try {
			c = MetaUtil.getCubeByName(cube, domain);
			if (c == null) {
				return null;
			}
		} catch (BusinessException e) {
			e.printStackTrace();
			return null;
		}
		String table = MetaData.getTableName(c);
		List<String> cols = new ArrayList<String>();
		for (Dimension d : c.getDimension()) {
			cols.add(d.getColumn().getName());
		}
		if (markerIndex != -1) {
			cols.add("sourceid");
		}
		Criteria criteria = Criteria.instance(domain, table).select(cols);
		if (params != null) {
			// The where clause uses the param text as given.
			criteria = criteria.where(params.getParam());
		}
		List<Map<String, Object>> list = ServiceHelper.getServiceImpl()
				.query(criteria);
		if (list != null && !list.isEmpty()) {
			QueryResults results = new QueryResults();
			Bitmap bm;
			for (Map<String, Object> row : list) {
				// Rows without a "bitmap" value are skipped.
				bm = (Bitmap) row.get("bitmap");
				if (bm == null) {
					continue;
				}
				String key = "";
				if (groupby != null && !groupby.isEmpty()) {
					for (String mkey : groupby) {
						key += "," + row.get(mkey);
					}
					// Drops the leading comma. Example: groupby [os, ver] with os=ios, ver=7
					// builds ",ios,7" and leaves "ios,7"; a missing column contributes "null".
					key = key.substring(",".length());
					QueryResults.Kv kv = results.getByKey(key);
					// A key already holding a bitmap gets the OR of the stored and new bitmaps
					// added under the same key.
					if (kv != null && kv.value != null) {
						results.add(key, bm.or((Bitmap) kv.value));
						continue;
					}
					results.add(key, bm);
					continue;
				}
				QueryResults.Kv kv = results.getByKey("default");
				if (kv != null && kv.value != null) {
					results.add("default", bm.or((Bitmap) kv.value));
					continue;
				}
				results.add("default", bm);
			}
			// Requested ordering applies only with a groupby list or when orderby is just the
			// metric. Otherwise entries sort ascending by whole key.
			if (orderby != null
					&& (groupby != null || (orderby.size() == 1 && orderby.get(0).equals(
							c.getMetric().getName())))) {
				if (orderby.get(0).equals(c.getMetric().getName())) {
					ResultCollections.sort(results, new MetricCompartor(order));
				} else {
					// Maps each orderby name to its position in groupby, with -1 when absent; a
					// repeated group name takes its last position. Example: groupby [os, ver],
					// orderby [ver, x] gives {1, -1}, and the comparator skips the -1.
					int[] byFieldIndexs = new int[orderby.size()];
					for (int i = 0; i < orderby.size(); i++) {
						byFieldIndexs[i] = -1;
						for (int j = 0; j < groupby.size(); j++) {
							if (orderby.get(i).equals(groupby.get(j))) {
								byFieldIndexs[i] = j;
							}
						}
					} 
					ResultCollections.sort(results,
							new QueryResultsCompartor(",", byFieldIndexs, order));
				}
			}else {
				ResultCollections.sort(results,
						new QueryResultsCompartor(QueryResultsCompartor.ASC));
			}
			if (limit != null && limit >= 0) {
				// Keeps the first limit entries after sorting: size 5 and limit 2 remove indexes
				// 4, 3, 2, and limit 0 empties the results.
				for (int i = results.size()-1; i > limit-1; i--) {
					results.removeByInx(i);
				}
			}
			// This runs after trimming, so keys 1, 2 or 3 cut by the limit count as missing and
			// get 0.
			if (markerIndex != -1) {
				QueryResults.Kv kv1 = results.getByKey("1");
				QueryResults.Kv kv2 = results.getByKey("2");
				QueryResults.Kv kv3 = results.getByKey("3");
				Bitmap bit1 = null;
				Bitmap bit2 = null;
				Bitmap bit3 = null;
				if (kv1 != null && kv1.value != null) {
					bit1 = (Bitmap) kv1.value;
				} else {
					results.add("1", 0);
				}
				if (kv2 != null && kv2.value != null) {
					bit2 = (Bitmap) kv2.value;
				} else {
					results.add("2", 0);
				}
				if (kv3 != null && kv3.value != null) {
					bit3 = (Bitmap) kv3.value;
				} else {
					results.add("3", 0);
				}
				// Each pair holds the AND of both bitmaps, or 0 if either is missing.
				if (bit1 != null && bit2 != null) {
					results.add("1_2", bit1.and(bit2));
				} else {
					results.add("1_2", 0);
				}
				if (bit1 != null && bit3 != null) {
					results.add("1_3", bit1.and(bit3));
				} else {
					results.add("1_3", 0);
				}
				if (bit2 != null && bit3 != null) {
					results.add("2_3", bit2.and(bit3));
				} else {
					results.add("2_3", 0);
				}
			}
			return results;
		}
		// Null comes only from an empty or null service answer; rows that all lack bitmaps give an
		// empty result instead.
		return null;
	}

}
