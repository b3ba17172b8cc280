/*
 * Intersects an array of bitmaps with fork/join: arrays longer than two are split in halves that
 * run in parallel and are joined with and, and shorter ones are folded directly.
 */
package td.olap.bitmap.task.parallel;

import com.tenddata.bitmap.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jsr166y.RecursiveTask;

public class AndTask extends RecursiveTask<Bitmap> {

	private static final long serialVersionUID = 1L;

	Bitmap[] arrays;

	public AndTask(Bitmap[] bitmaps) {
		this.arrays = bitmaps;
	}

	@Override
	protected Bitmap compute() {
		if (arrays.length > 2) {
			// The first half gets the floor, e.g. 5 bitmaps split into 2 and 3, and the 3 then
			// into 1 and 2.
			Bitmap[] array1 = new Bitmap[arrays.length / 2];
			Bitmap[] array2 = new Bitmap[arrays.length - array1.length];
			System.arraycopy(arrays, 0, array1, 0, array1.length);
			System.arraycopy(arrays, array1.length, array2, 0, array2.length);
			List<AndTask> tasks = new ArrayList<AndTask>();
			AndTask t1 = new AndTask(array1);
			AndTask t2 = new AndTask(array2);
			tasks.add(t1);
			tasks.add(t2);
			invokeAll(tasks);
			return t1.join().and(t2.join());
		} else {
			return and(arrays);
		}
	}

	/**
	 * A single element comes back as is; an empty array yields null.
	 */
	Bitmap and(Bitmap[] bms) {
		Bitmap ret = null;
		for (Bitmap bitmap : bms) {
			if (ret == null) {
				ret = bitmap;
			} else {
				ret = ret.and(bitmap);
			}
		}
		return ret;
	}
}
