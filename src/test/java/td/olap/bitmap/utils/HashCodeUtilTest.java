/*
 * Checks longHashCode: null gives 0, equal text in distinct String objects hashes the same, and
 * these two ids differ.
 */
package td.olap.bitmap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class HashCodeUtilTest {

	@Test
	public void nullIsZeroAndTextIsStable() {
		assertEquals(0, HashCodeUtil.longHashCode(null));
		assertEquals(HashCodeUtil.longHashCode("device-1"), HashCodeUtil.longHashCode(new String("device-1")));
		assertNotEquals(HashCodeUtil.longHashCode("device-1"), HashCodeUtil.longHashCode("device-2"));
	}
}
