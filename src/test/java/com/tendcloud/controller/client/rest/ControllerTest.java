/*
 * Tests the client side of the controller's REST API. Initer.init registers the node and sets
 * HttpClient.host; BatchManager offers, polls and posts feedback; MetaUtil looks up domains,
 * engines, metrics, fact tables and cubes; and the inherited RestEasyClient methods call paths
 * directly. The node returned by init is shared by all tests, and Controller.feedbacks holds what
 * the controller received.
 */
package com.tendcloud.controller.client.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tendcloud.batch.FeedBack1;
import com.tendcloud.batch.Node;
import com.tendcloud.batch.Task;
import com.tendcloud.controller.client.embed.Initer;
import com.tendcloud.exception.BusinessException;
import com.tendcloud.meta.Cube;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Controller;
import standin.Launcher;

/** The controller's REST API through the client, against the stand-in. */
public class ControllerTest extends RestEasyClient {

	static final String SERVER = "http://localhost:8082/rest";
	static Node node;

	@BeforeClass
	public static void up() throws Exception {
		Launcher.start();
		// init answers the registered node and points HttpClient at SERVER.
		node = Initer.init(SERVER);
	}

	@Test
	public void initRegistersWithServiceidPort() {
		assertEquals("127.0.0.1_8090", node.getId());
		assertEquals(SERVER, HttpClient.host);
		try {
			// Nothing answers on port 1, so init returns null instead of throwing; it still
			// changes HttpClient.host, which the finally restores for other tests.
			assertNull(Initer.init("http://localhost:1/rest"));
		} finally {
			HttpClient.host = SERVER;
		}
	}

	@Test
	public void batchManagerOffersPollsAndFeedsBack() throws BusinessException {
		BatchManager bm = BatchManager.getInstance();
		// The manager is bound to the node before offer and poll are used.
		bm.init(node);
		bm.offer("t1", "p0", 3, "/data/t1", "events", "2", 0);
		Task t = bm.poll();
		assertEquals("t1", t.getTaskId());
		assertEquals("/data/t1", t.getAddr());
		assertEquals(3, t.getSize());
		// One task was offered, so a second poll answers null.
		assertNull(bm.poll());
		// A batch id is twelve digits, the node id and the fact name, joined by underscores.
		assertTrue(bm.getNewBatchId("events").matches("\\d{12}_127.0.0.1_8090_events"));
		FeedBack1 f = new FeedBack1();
		f.setTaskid("t1");
		f.setSuccCount(3);
		bm.feedback(f);
		// The last feedback recorded is the one just posted; the manager filled in its node id,
		// which the test never set.
		FeedBack1 got = Controller.feedbacks.get(Controller.feedbacks.size() - 1);
		assertEquals("127.0.0.1_8090", got.getNodeid());
		assertEquals("t1", got.getTaskid());
		assertEquals(3, got.getSuccCount());
	}

	@Test
	public void metaLookups() throws BusinessException {
		// checkDomain answers 1 for the known domain demo.
		assertEquals(1, MetaUtil.checkDomain("demo"));
		assertEquals("bitmap", MetaUtil.getEngine("active", "demo"));
		assertEquals("launches", MetaUtil.getMetric("launches", "demo").getName());
		// The latest events table is version 2, while version 1 can still be fetched by number.
		assertEquals("2", MetaUtil.getLastFactTable("events", "demo").getVersion());
		assertEquals("1", MetaUtil.getFactTable("events", "1", "demo").getVersion());
		List<Cube> cubes = MetaUtil.getCube("events", "bitmap", "demo");
		assertEquals(1, cubes.size());
		assertEquals("sourceid", cubes.get(0).getDimension().get(0).getColumn().getName());
		Cube c = MetaUtil.getCubeByName("launches_by_os", "demo");
		assertEquals("launches", c.getMetric().getName());
		assertEquals("city", c.getDimension().get(1).getColumn().getName());
		assertEquals("2", MetaUtil.getAllFacttable("demo").get("events").getVersion());
		// An unknown cube name must raise a BusinessException carrying the server-error prefix.
		try {
			MetaUtil.getCubeByName("no_such_cube", "demo");
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage().startsWith("Batch/Meta Error. Server Exception."));
		}
	}

	@Test
	public void restEasyClientAgainstFixedBase() throws Exception {
		// get parses the body into the given type, while gett returns the raw response so its
		// status can be checked: 200 for a known metric, 404 for an unknown one.
		assertEquals(Integer.valueOf(1), get("/meta.json/domain?n=demo", Integer.class));
		assertEquals(200, gett("/meta.json/metric?n=active&d=demo").getStatus());
		assertEquals(404, gett("/meta.json/metric?n=none&d=demo").getStatus());
	}
}
