package td.olap.engine.query.inter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordered key/value results with a key index; a key stands once.
 */
public class QueryResults {

	public static class Kv {
		public String key;
		public Object value;
	}

	private List<Kv> list = new ArrayList<Kv>();
	/**
	 * Must point at the same Kv objects as list. refresh() rebuilds it after list is changed
	 * directly.
	 */
	private Map<String, Kv> index = new HashMap<String, Kv>();

	/**
	 * Appends the pair, or replaces the value where the key is there already.
	 */
	public void add(String key, Object value) {
		Kv kv = index.get(key);
		if (kv == null) {
			kv = new Kv();
			kv.key = key;
			list.add(kv);
			index.put(key, kv);
		}
		// A repeated key keeps its first position and takes the last value.
		kv.value = value;
	}

	public Kv getByKey(String key) {
		return index.get(key);
	}

	public int size() {
		return list.size();
	}

	/**
	 * i must lie in 0..size()-1, else IndexOutOfBoundsException.
	 */
	public void removeByInx(int i) {
		index.remove(list.remove(i).key);
	}

	/**
	 * The list itself, so it can be sorted in place; call refresh() after changing it.
	 */
	public List<Kv> toList() {
		return list;
	}

	public void refresh() {
		index.clear();
		for (Kv kv : list) {
			index.put(kv.key, kv);
		}
	}
}
