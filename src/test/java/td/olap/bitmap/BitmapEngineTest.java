/*
 * Tests the JDBC-backed bitmap service and BmQuery on the demo cube, whose rows are bitmaps keyed
 * by sourceid and os. up initialises the client and the Spring context and drops the cube table so
 * no earlier rows remain. It then loads meta for events and saves four rows. The tests save over a
 * row, query, count, check how often loadMeta creates tables, and compare BmQuery results written
 * as key=cardinality lists.
 */
package td.olap.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tendcloud.config.api.Configuration;
import com.tendcloud.controller.client.embed.Initer;
import com.tenddata.bitmap.Bitmap;
import com.tenddata.bitmap.meta.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.Launcher;
import td.olap.bitmap.dao.Dao;
import td.olap.bitmap.operation.Criteria;
import td.olap.bitmap.service.BitmapService;
import td.olap.bitmap.service.ServiceHelper;
import td.olap.bitmap.service.impl.JdbcBackedBitmapServiceImpl;
import td.olap.engine.query.inter.QueryParam;
import td.olap.engine.query.inter.QueryResults;
import td.olap.queryengine.bitmap.query.op.BmQuery;

/**
 * The bitmap service and BmQuery, wired by the shipped context, on the cube active_by_source of a
 * registered node.
 */
public class BitmapEngineTest {

	static final String CUBE = "active_by_source";
	static ClassPathXmlApplicationContext context;
	static BitmapService service;

	static Bitmap bitmap(int... positions) {
		Bitmap b = new Bitmap();
		for (int p : positions) {
			b.set(p);
		}
		return b;
	}

	/**
	 * A row key used as a HashMap key, so Criteria equals and hashCode decide which rows collide.
	 */
	static Criteria row(String sourceid, String os) {
		return Criteria.instance("demo", CUBE).set("sourceid", sourceid).set("os", os);
	}

	@BeforeClass
	public static void up() throws Exception {
		Launcher.start();
		Initer.init(Configuration.getInstance().getConfig("batch.server.url"));
		context = new ClassPathXmlApplicationContext("applicationContext.xml");
		context.getBean(JdbcTemplate.class).execute("drop table if exists demo_" + CUBE);
		service = ServiceHelper.getServiceImpl();
		service.loadMeta("demo", "events");
		Map<Criteria, Bitmap> rows = new HashMap<Criteria, Bitmap>();
		rows.put(row("1", "ios"), bitmap(1, 2, 3));
		rows.put(row("1", "android"), bitmap(3, 4));
		rows.put(row("2", "ios"), bitmap(2, 5));
		rows.put(row("3", "android"), bitmap(9));
		// Per os, ios is {1,2,3} plus {2,5}, 4 positions, and android is {3,4} plus {9}, 3
		// positions. The union of all rows has 6 positions. The BmQuery tests expect these
		// numbers, and they still hold after serviceSavesQueriesAndCounts turns {9} into {6}.
		assertEquals(4, service.batchSave("demo", rows));
	}

	@Test
	public void serviceSavesQueriesAndCounts() {
		// Saving an existing key replaces its bitmap rather than merging it. The row read back has
		// cardinality 1, where {9} plus {6} would give 2.
		assertEquals(1, service.batchSave("demo", Collections.singletonMap(row("3", "android"), bitmap(6))));
		// The where text carries an order by, so the android rows come back as sourceid 1 ({3,4})
		// and then sourceid 3.
		List<Map<String, Object>> rows = service.query(Criteria.instance("demo", CUBE)
				.select(Arrays.asList("sourceid", "os")).where("os = 'android' order by sourceid"));
		assertEquals(2, rows.size());
		assertEquals("1", rows.get(0).get("sourceid"));
		assertEquals(2, ((Bitmap) rows.get(0).get("bitmap")).cardinary());
		final Bitmap six = (Bitmap) rows.get(1).get("bitmap");
		assertEquals(1, six.and(bitmap(6)).cardinary());
		assertEquals(1, service.getCardinality(() -> six));
		assertSame(six, service.getBitmap(() -> six));
		// A lambda giving null counts as 0.
		assertEquals(0, service.getCardinality(() -> null));
	}

	@Test
	public void loadMetaCreatesTablesOncePerProcess() throws Exception {
		final int[] creates = { 0 };
		Dao dao = new Dao() {
			@Override
			public boolean createTable(String domain, Table t) {
				creates[0]++;
				return super.createTable(domain, t);
			}
		};
		dao.setJdbcTemplate(context.getBean(JdbcTemplate.class));
		JdbcBackedBitmapServiceImpl svc = new JdbcBackedBitmapServiceImpl();
		svc.setDao(dao);
		svc.loadMeta("demo", "events");
		svc.loadMeta("demo", "events");
		// Two loadMeta calls on one fresh service reach createTable once in total.
		assertEquals(1, creates[0]);
	}

	private static String keys(QueryResults r) {
		StringBuilder sb = new StringBuilder();
		for (QueryResults.Kv kv : r.toList()) {
			sb.append(kv.key).append('=').append(kv.value instanceof Bitmap ? ((Bitmap) kv.value).cardinary() : kv.value)
					.append(';');
		}
		return sb.toString();
	}

	@Test
	public void bmQueryGroupsOrdersAndLimits() {
		BmQuery q = new BmQuery();
		List<String> byOs = Arrays.asList("os");
		// Grouped by os, the keys ascend when no direction is given (android=3, ios=4). -1
		// reverses them.
		assertEquals("android=3;ios=4;", keys(q.query(CUBE, "demo", null, byOs, byOs, null, null)));
		assertEquals("ios=4;android=3;", keys(q.query(CUBE, "demo", null, byOs, byOs, -1, null)));
		// With -1 on active and a limit of 1, only the larger group, ios, is kept.
		assertEquals("ios=4;", keys(q.query(CUBE, "demo", null, byOs, Arrays.asList("active"), -1, 1)));
		// The sourceid '1' filter leaves ios {1,2,3}=3 and android {3,4}=2. Ascending on active
		// with a limit of 1 keeps android.
		assertEquals("android=2;", keys(q.query(CUBE, "demo", new QueryParam("sourceid = '1'"), byOs,
				Arrays.asList("active"), 1, 1)));
		// With no grouping, whether or not a filter is given, one key named default holds the
		// union of 6 positions.
		assertEquals("default=6;", keys(q.query(CUBE, "demo", new QueryParam("1=1"), null, null, null, null)));
		assertEquals("default=6;", keys(q.query(CUBE, "demo", null, Collections.<String>emptyList(), null, null, null)));
		assertNull(q.query("no_such_cube", "demo", null, byOs, null, null, null));
	}

	@Test
	public void bmQueryMarkerAddsSourceOverlaps() {
		// With this filter BmQuery adds a key a_b for each pair of sourceid groups, holding the
		// size of their intersection. 1={1,2,3,4} and 2={2,5} share {2}, and the single position
		// of group 3 lies in neither.
		QueryResults r = new BmQuery().query(CUBE, "demo", new QueryParam("8888='8888'"),
				Arrays.asList("sourceid"), null, null, null);
		assertEquals("1=4;2=2;3=1;1_2=1;1_3=0;2_3=0;", keys(r));
	}
}
