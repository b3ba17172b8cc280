/*
 * Checks Configuration against what Launcher.start provides: looking up keys, matching keys by
 * text, reloading under another config id, and that the Jersey and RESTEasy clients read the same
 * map.
 */
package com.tendcloud.config.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Launcher;

public class ConfigurationTest {

	@BeforeClass
	public static void up() throws Exception {
		Launcher.start();
	}

	@Test
	public void loadsAndMatchesKeys() {
		Configuration conf = Configuration.getInstance();
		assertEquals("etl", conf.getConfig("dag.clustertype"));
		// An unknown key gives null, not an exception.
		assertNull(conf.getConfig("no.such.key"));
		Map<String, String> jms = conf.match("jms");
		// Only one key holds jms, and batch.jms.broker matches even though jms sits in the middle
		// of its name.
		assertEquals(1, jms.size());
		assertEquals("tcp://localhost:61616?jms.watchTopicAdvisories=false", jms.get("batch.jms.broker"));
		// A lone opening bracket yields an empty map rather than an exception.
		assertTrue(conf.match("[").isEmpty());
	}

	@Test
	public void reloadFollowsConfigId() {
		Configuration conf = Configuration.getInstance();
		try {
			// reload reads the config id from this system property, so switching it to computer
			// changes what every key returns.
			System.setProperty(Configuration.CONFIG_ID, "computer");
			conf.reload();
			assertEquals("computer", conf.getConfig("dag.clustertype"));
			assertEquals("computer", conf.match("clustertype").get("dag.clustertype"));
		} finally {
			// The finally restores the example id and reloads, so the shared singleton gives etl
			// again for other tests even when an assertion fails.
			System.setProperty(Configuration.CONFIG_ID, "example");
			conf.reload();
		}
		assertEquals("etl", conf.getConfig("dag.clustertype"));
	}

	@Test
	public void jerseyClientGivesTheSameMap() {
		String url = System.getProperty(Configuration.URL);
		// Both clients read id example from the same URL, and their maps must be equal.
		assertEquals(new ResteasyClientFactory().getClient(url).getConfigById("example"),
				new JerseyClientFactory().getClient(url).getConfigById("example"));
	}
}
