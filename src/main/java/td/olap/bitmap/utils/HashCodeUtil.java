/*
 * Hashes a string to a Murmur3-128 long; null hashes to 0.
 */
package td.olap.bitmap.utils;

import com.google.common.hash.Hashing;

public class HashCodeUtil {
	public static long longHashCode(String str) {
		if (str == null){
			return 0;
		}
		return Hashing.murmur3_128().hashString(str).asLong();
	}
}
