/*
 * Creates the cacheable element of type E for a given key.
 */
package com.cyvotia.app841674.cache;

public interface ICacheableFactory <K extends Comparable<K>, E extends ICacheable<K>> {
	public E create(K _key);
}
