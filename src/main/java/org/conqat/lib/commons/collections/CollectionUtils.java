package org.conqat.lib.commons.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Collection helpers. */
public class CollectionUtils {

	/** Returns a new sorted list of the elements. */
	public static <T extends Comparable<? super T>> List<T> sort(Collection<T> collection) {
		List<T> list = new ArrayList<>(collection);
		Collections.sort(list);
		return list;
	}
}
