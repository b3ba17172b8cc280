package td.olap.bitmap.operation;

import com.tenddata.bitmap.Bitmap;

/**
 * An operation that yields a bitmap, run by BitmapService.getBitmap and getCardinality.
 */
public interface BitmapOp {

	/**
	 * Answers the bitmap the operation yields.
	 */
	Bitmap execute();
}
