/*
 * Runs AndTask and OrTask on a ForkJoinPool over five bitmaps, each holding 100 plus its own
 * index. AND keeps only 100; OR holds 0 to 4 and 100, six positions.
 */
package td.olap.bitmap.task.parallel;

import static org.junit.Assert.assertEquals;

import com.tenddata.bitmap.Bitmap;

import jsr166y.ForkJoinPool;

import org.junit.Test;

public class ParallelTaskTest {

	@Test
	public void andAndOrOverManyBitmaps() {
		Bitmap[] bms = new Bitmap[5];
		for (int i = 0; i < bms.length; i++) {
			bms[i] = new Bitmap();
			bms[i].set(100);
			bms[i].set(i);
		}
		ForkJoinPool pool = new ForkJoinPool();
		Bitmap and = pool.invoke(new AndTask(bms));
		Bitmap or = pool.invoke(new OrTask(bms));
		assertEquals(1, and.cardinary());
		assertEquals(6, or.cardinary());
		assertEquals(1, and.and(or).cardinary());
	}
}
