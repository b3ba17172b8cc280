/*
 * Declares the bitmap service contract: load metadata for a key pair, query by Criteria,
 * batch-save bitmaps keyed by Criteria under a domain, and evaluate a BitmapOp.
 */
package td.olap.bitmap.service;

import com.tendcloud.exception.BusinessException;
import com.tenddata.bitmap.Bitmap;

import java.util.List;
import java.util.Map;

import td.olap.bitmap.operation.BitmapOp;
import td.olap.bitmap.operation.Criteria;

public interface BitmapService {

	//初始化meta数据，实现的子类,需要从MetaData对象中拿到自己需要使用的参数，存到内存中
	void loadMeta(String appkey, String channel)throws BusinessException;
	
    List<Map<String, Object>> query(Criteria criteria);
    
	/**
	 * The returned int is left to the implementation; the JDBC-backed one passes on the Dao's
	 * return value.
	 */
	int batchSave(String domain,Map<Criteria, Bitmap> context);

	/**
	 * 执行BitmapOp，获取结果Bitmap
	 */
	public Bitmap getBitmap(BitmapOp op);

	/**
	 * 执行BitmapOp，获取结果Bitmap的基数，结果为空时返回0
	 */	
	public int getCardinality(BitmapOp op); 
	
}
