/*
 * Implements BitmapService over a Dao. loadMeta reads MetaData for the domain and fact name, then
 * has the Dao create each listed table, remembering per domain and table whether that worked.
 * query and batchSave pass straight to the Dao, while getBitmap and getCardinality run the
 * BitmapOp without it. setDao has to be called before loadMeta, query or batchSave, which all use
 * the Dao.
 */
package td.olap.bitmap.service.impl;

import com.tendcloud.exception.BusinessException;
import com.tenddata.bitmap.Bitmap;
import com.tenddata.bitmap.meta.MetaData;
import com.tenddata.bitmap.meta.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import td.olap.bitmap.dao.Dao;
import td.olap.bitmap.operation.BitmapOp;
import td.olap.bitmap.operation.Criteria;
import td.olap.bitmap.service.BitmapService;

public class JdbcBackedBitmapServiceImpl implements BitmapService {

	Logger logger = Logger.getLogger(JdbcBackedBitmapServiceImpl.class);

	private Dao dao;
	private MetaData metaData;
	/**
	 * Keys are domain + "-" + table name, e.g. "d1-users"; only a stored true skips creation, so a
	 * false result is retried on the next loadMeta.
	 */
	private Map<String, Boolean> isCreateTables;

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	@Override
	public void loadMeta(String domain, String factName)
			throws BusinessException {
		this.metaData = MetaData.readMeta(domain, factName);
		chkAndCreateTables(domain);
	}

	public void chkAndCreateTables(String domain) {
		// Created lazily on the first loadMeta call.
		if (isCreateTables == null) {
			isCreateTables = new HashMap<String, Boolean>();
		}

		// 判断是否已经建表
		Boolean isSuccess;
		List<Table> tables = this.metaData.getTables();
		for (Table t : tables) {
			isSuccess = isCreateTables.get(domain + "-" + t.getName());
			if (isSuccess != null && isSuccess)
				continue;
			isSuccess = dao.createTable(domain, t);
			isCreateTables.put(domain + "-" + t.getName(), isSuccess);
			logger.info("create table " + t.getName() + ", and result is "
					+ isSuccess);
		}

	}

	@Override
	public List<Map<String, Object>> query(Criteria c) {
		return this.dao.query(c);
	}

	@Override
	public int batchSave(String domain, Map<Criteria, Bitmap> map) {
		return dao.batchSave(domain, map);
	}

	@Override
	public Bitmap getBitmap(BitmapOp op) {
		return op.execute();
	}

	@Override
	public int getCardinality(BitmapOp op) {
		Bitmap bitmap = op.execute();
		if(bitmap==null)
			return 0;
		return bitmap.cardinary();
	}

}
