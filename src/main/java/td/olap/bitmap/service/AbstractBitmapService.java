/*
 * Gives BitmapService implementations shared op handling: getBitmap runs the BitmapOp, and
 * getCardinality counts its result, reporting a null bitmap as 0.
 */
package td.olap.bitmap.service;

import com.tenddata.bitmap.Bitmap;

import td.olap.bitmap.operation.BitmapOp;

public abstract class AbstractBitmapService implements BitmapService {

	public Bitmap getBitmap(BitmapOp op){
		return op.execute();
	}
	
	public int getCardinality(BitmapOp op){
		Bitmap bitmap = getBitmap(op);
		if(bitmap==null)
			return 0;
		return bitmap.cardinary();
	}

}
