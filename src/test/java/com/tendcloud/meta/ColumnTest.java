/*
 * Checks that Column.getValue returns the value as the requested type and otherwise throws a
 * BusinessException naming the value and the target class.
 */
package com.tendcloud.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tendcloud.exception.BusinessException;

import org.junit.Test;

public class ColumnTest {

	@Test
	public void getValueCastsOrExplains() throws BusinessException {
		Column c = new Column();
		c.setValue("abc");
		assertEquals("abc", c.getValue(String.class));
		try {
			c.getValue(Integer.class);
			fail();
		} catch (BusinessException e) {
			assertEquals("Batch/Meta Error. Class cast异常 abc-->class java.lang.Integer", e.getMessage());
		}
	}
}
