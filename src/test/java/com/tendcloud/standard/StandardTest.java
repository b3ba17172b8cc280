/*
 * Checks helpers in Standard and DimensionType. A node id joins host and port with an underscore,
 * and each producer type is the node type before it. A batch id starts with twelve digits, and
 * dimension ids map to types.
 */
package com.tendcloud.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tendcloud.enums.DimensionType;
import com.tendcloud.enums.NodeType;

import org.junit.Test;

public class StandardTest {

	@Test
	public void nodeIdAndProducerType() {
		assertEquals("10.0.0.1_8080", Standard.stdNodeId("10.0.0.1", 8080));
		assertEquals(NodeType.collector.getIndex(), Standard.stdProducerType(NodeType.etl.getIndex()));
		assertEquals(NodeType.etl.getIndex(), Standard.stdProducerType(NodeType.computer.getIndex()));
		// collector, the producer of etl, has no producer of its own and gets 0.
		assertEquals(0, Standard.stdProducerType(NodeType.collector.getIndex()));
	}

	@Test
	public void batchIdIsMinuteNodeAndFact() {
		assertTrue(Standard.stdBatchid("n_1", "fact").matches("\\d{12}_n_1_fact"));
	}

	@Test
	public void dimensionTypeById() {
		assertEquals(DimensionType.geo, DimensionType.stdDimensionType(1));
		assertEquals(DimensionType.time, DimensionType.stdDimensionType(2));
		// An id that is neither geo's nor time's, 7 here, gives normal.
		assertEquals(DimensionType.normal, DimensionType.stdDimensionType(7));
	}
}
