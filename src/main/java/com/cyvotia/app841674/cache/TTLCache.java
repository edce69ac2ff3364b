/*
 * Caches objects by key in an access-ordered LinkedHashMap, wrapping each in an Item with an
 * absolute expiry time, and informs each object through onPut, onGet and onRemove. get creates
 * missing or expired entries through the optional factory and stores them with put. put then
 * evicts least recently used entries until both the entry count and the summed byte size are
 * within their limits. Expired entries leave either lazily, when get finds one, or in a full sweep
 * that reap runs at most once per reapCycle. All map access happens inside synchronized methods.
 */
package com.cyvotia.app841674.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Cache with a time to live per entry, bounded by entry count and by the entries' byte size.
 * Entries are kept in access order, so the least recently used ones leave first.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

	protected Context context;

	private LinkedHashMap<K, Item<E>> items;
	private ICacheableFactory<K, E> objectFactory;

	/**
	 * Limits; -1 means none.
	 */
	private int maxCapacity;
	private long maxCapacityBytes = -1;
	/**
	 * Used by put(key, object); a negative value means entries never expire.
	 */
	private long defaultTTL = -1;
	/**
	 * Milliseconds between full sweeps; zero or a negative value disables them, leaving expiry to
	 * get.
	 */
	private long reapCycle = -1;
	/**
	 * Start of the current reap cycle; init resets it to the current time.
	 */
	private long lastReap = System.currentTimeMillis();

	public TTLCache(Context context, int initial, int max) {
		this.context = context;
		// The true argument orders iteration by access, so get and put move a key to the end and
		// the first key is always the least recently used.
		this.items = new LinkedHashMap<K, Item<E>>(initial, 0.75f, true);
		this.maxCapacity = max;
	}

	public TTLCache(Context context, int initial) {
		this(context, initial, -1);
	}

	public TTLCache(Context context) {
		this(context, 16);
	}

	public void init(Context context) {
		lastReap = System.currentTimeMillis();
	}

	/**
	 * Drops every entry from memory; stored data is kept.
	 */
	public synchronized void destroy(Context context) {
		for (Item<E> item : items.values()) {
			// false tells each object that its stored data stays.
			item.object.onRemove(context, false);
		}
		items.clear();
	}

	/**
	 * Returns the entry, or a new one from the object factory when the key is absent or expired.
	 */
	public synchronized E get(K key) {
		reap();
		Item<E> item = items.get(key);
		// An expired entry is dropped here even when no sweep is due; onRemove gets true, so its
		// stored data goes as well.
		if (item != null && item.isExpired(System.currentTimeMillis())) {
			items.remove(key);
			item.object.onRemove(context, true);
			item = null;
		}

		if (item == null) {
			if (objectFactory == null) {
				return null;
			}
			E object = objectFactory.create(key);
			// If the object's onPut refuses a factory-made object, that object is not cached and
			// null is returned.
			return put(key, object) ? object : null;
		}

		item.object.onGet(context);
		return item.object;
	}

	public boolean put(K key, E object) {
		return put(key, object, defaultTTL);
	}

	/**
	 * @param ttl - time to live in ms, -1 never expires
	 */
	public synchronized boolean put(K key, E object, long ttl) {
		reap();
		if (!object.onPut(context, key)) {
			return false;
		}

		// Expiry is absolute: with ttl 5000 at time 1000 the item expires at 6000. A negative ttl
		// stores -1, which isExpired treats as never. A ttl of 0 stores the current time, so the
		// next check already finds the item expired.
		Item<E> old = items.put(key, new Item<E>(object, ttl < 0 ? -1 : System.currentTimeMillis() + ttl));
		// Replacing a key with a different object tells the old object it has left memory only;
		// putting the same object again triggers no onRemove.
		if (old != null && old.object != object) {
			old.object.onRemove(context, false);
		}

		while (maxCapacity > 0 && items.size() > maxCapacity) {
			removeEldest();
		}

		// Sizes are summed afresh on every put. For example, entries of 40, 30 and 50 bytes
		// against a 100-byte limit evict the 40-byte eldest, leaving 80.
		if (maxCapacityBytes > 0) {
			long bytes = 0;
			for (Item<E> item : items.values()) {
				bytes += item.object.getSizeInBytes(context);
			}
			// the entry just put always stays
			while (bytes > maxCapacityBytes && items.size() > 1) {
				bytes -= removeEldest();
			}
		}
		return true;
	}

	/**
	 * The keys from least to most recently used.
	 */
	public synchronized List<K> getKeys() {
		return new ArrayList<K>(items.keySet());
	}

	private long removeEldest() {
		Iterator<Item<E>> it = items.values().iterator();
		// Callers only call this on a non-empty map, since next() on an empty iterator throws.
		E object = it.next().object;
		it.remove();
		// The size is read before onRemove, which may delete the stored data the size is measured
		// from.
		long size = object.getSizeInBytes(context);
		object.onRemove(context, true);
		return size;
	}

	private void reap() {
		long now = System.currentTimeMillis();
		// With reapCycle 60000, a call 30 seconds after the last sweep skips it, while one 60
		// seconds after sweeps every entry.
		if (reapCycle > 0 && now - lastReap >= reapCycle) {
			lastReap = now;
			Iterator<Item<E>> it = items.values().iterator();
			while (it.hasNext()) {
				Item<E> item = it.next();
				if (item.isExpired(now)) {
					it.remove();
					item.object.onRemove(context, true);
				}
			}
		}
	}

	public final void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
		this.objectFactory = objectFactory;
	}

	public final void setDefaultTTL(long defaultTTL) {
		this.defaultTTL = defaultTTL;
	}

	public final void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	public final void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
	}

	private static final class Item<E> {
		private E object;
		private long expires;

		private Item(E object, long expires) {
			this.object = object;
			this.expires = expires;
		}

		private boolean isExpired(long now) {
			// Expiry is inclusive: an item with expires 6000 is already expired at now 6000.
			return expires >= 0 && expires <= now;
		}
	}
}
