/*
 * Stand-in for the bitmap library's meta data, which can't be had here: the bitmap cubes of a
 * fact, read from the controller through MetaUtil, one Table each.
 */
package com.tenddata.bitmap.meta;

import com.tendcloud.controller.client.rest.MetaUtil;
import com.tendcloud.enums.Engine;
import com.tendcloud.exception.BusinessException;
import com.tendcloud.meta.Cube;
import com.tendcloud.meta.Dimension;

import java.util.ArrayList;
import java.util.List;

public class MetaData {

	private final List<Table> tables = new ArrayList<Table>();

	public static MetaData readMeta(String domain, String factName) throws BusinessException {
		MetaData meta = new MetaData();
		for (Cube cube : MetaUtil.getCube(factName, Engine.bitmap.name(), domain)) {
			List<String> columns = new ArrayList<String>();
			for (Dimension d : cube.getDimension()) {
				columns.add(d.getColumn().getName());
			}
			meta.tables.add(new Table(getTableName(cube), columns));
		}
		return meta;
	}

	public List<Table> getTables() {
		return tables;
	}

	public static String getTableName(Cube cube) {
		return cube.getName();
	}
}
