/*
 * Tests the counter engine on a table, launches_by_os, that up drops, recreates and fills with six
 * rows. The Spring context is wired from config service settings. QueryImpl is checked for
 * per-group sums, ordering and limits. SqlDao is checked for its results and for how connections
 * go back to SimplePoolMap, also after a failed query and a closed connection.
 */
package td.olap.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.tendcloud.config.api.Configuration;
import com.tendcloud.controller.client.embed.Initer;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import standin.Launcher;
import td.olap.counter.datasource.SimplePoolMap;
import td.olap.engine.query.inter.QueryParam;
import td.olap.engine.query.inter.QueryResults;
import td.olap.query.impl.QueryImpl;
import td.olap.query.jdbc.SqlDao;

/** The counter engine on the counter cube launches_by_os, a table of metric values by os and city. */
public class CounterQueryTest {

	static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void up() throws Exception {
		Launcher.start();
		Initer.init(Configuration.getInstance().getConfig("batch.server.url"));
		context = new ClassPathXmlApplicationContext("applicationContext.xml");
		JdbcTemplate jdbc = context.getBean(JdbcTemplate.class);
		jdbc.execute("drop table if exists launches_by_os");
		jdbc.execute("create table launches_by_os (metric_value int, os varchar(20), city varchar(20))");
		// Sums of metric_value: ios 5+1+3=9, android 4+1=5, wp 2, total 16. In bj alone: ios 6,
		// android 4, wp 2.
		jdbc.batchUpdate("insert into launches_by_os values (?, ?, ?)", Arrays.asList(
				new Object[] { 5, "ios", "bj" }, new Object[] { 1, "ios", "bj" }, new Object[] { 3, "ios", "sh" },
				new Object[] { 4, "android", "bj" }, new Object[] { 1, "android", "sh" },
				new Object[] { 2, "wp", "bj" }));
	}

	private static String keys(QueryResults r) {
		StringBuilder sb = new StringBuilder();
		for (QueryResults.Kv kv : r.toList()) {
			sb.append(kv.key).append('=').append(kv.value).append(';');
		}
		return sb.toString();
	}

	@Test
	public void placeholdersComeFromTheConfigService() {
		// The data source URL must equal the config service's jdbc.url, so the context's settings
		// come from that service.
		assertEquals(Configuration.getInstance().getConfig("jdbc.url"),
				context.getBean(DriverManagerDataSource.class).getUrl());
	}

	@Test
	public void queryImplSumsPerGroup() {
		QueryImpl q = new QueryImpl();
		List<String> byOs = Arrays.asList("os");
		// The bj filter gives ios 6, android 4, wp 2. Descending on value with a limit of 2 drops
		// wp.
		assertEquals("ios=6;android=4;", keys(q.query("launches_by_os", "demo", new QueryParam("city = 'bj'"),
				byOs, Arrays.asList("value"), -1, 2)));
		// Direction 1 gives keys ascending by os. Direction null, two lines down, gives the same
		// order, and no grouping gives a single default key with 16.
		assertEquals("android=5;ios=9;wp=2;", keys(q.query("launches_by_os", "demo", null, byOs, byOs, 1, null)));
		assertEquals("default=16;", keys(q.query("launches_by_os", "demo", null, null, null, null, null)));
		assertEquals("android=5;ios=9;wp=2;", keys(q.query("launches_by_os", "demo", null, byOs, byOs, null, null)));
		try {
			q.query("launches_by_os", "demo", null, Arrays.asList("os, city"), null, null, null);
			fail("a group-by name is one column");
		} catch (BadSqlGrammarException e) {
		}
	}

	@Test
	public void sqlDaoQueriesAndGivesItsConnectionBack() throws Exception {
		// One connection is taken and pushed back, so the later assertSame can show that SqlDao
		// returns this same object to the pool.
		Connection pooled = SimplePoolMap.getConnection();
		SimplePoolMap.pushConnectionBackToPool(pooled);
		SqlDao dao = new SqlDao();
		assertEquals(1, dao.isAlive());
		QueryResults r = dao.query("select sum(metric_value) as value, os, city from launches_by_os"
				+ " where os = 'ios' group by os, city order by city");
		// Keys join os and city with a comma: bj sums 5+1=6 and sh 3.
		assertEquals("ios,bj=6;ios,sh=3;", keys(r));
		assertSame(pooled, SimplePoolMap.getConnection());
		SimplePoolMap.pushConnectionBackToPool(pooled);
		assertNull(new SqlDao().query("select value from no_such_table"));
		// dead is pushed first, and the test expects the next SqlDao to work on it. Once dead is
		// closed that query gives null, and fresh is still there to be handed out.
		Connection dead = SimplePoolMap.getConnection();
		Connection fresh = SimplePoolMap.getConnection();
		SimplePoolMap.pushConnectionBackToPool(dead);
		SimplePoolMap.pushConnectionBackToPool(fresh);
		dao = new SqlDao();
		dead.close();
		assertNull(dao.query("select 1 as value"));
		assertSame(fresh, SimplePoolMap.getConnection());
		SimplePoolMap.pushConnectionBackToPool(fresh);
	}
}
