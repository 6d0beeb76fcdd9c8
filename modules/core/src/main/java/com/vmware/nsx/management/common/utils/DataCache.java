/*
 * DataCache is the contract for a keyed cache backed by a Guava LoadingCache. AbstractDataCache
 * builds that cache from its configured parameters and fills misses through the subclass's
 * loadData. A @PostConstruct init builds the cache and then registers the instance with
 * DataCacheManager, so the cache-backed methods need init to have run, since cache is null until
 * then. DataCacheManager keeps a static registry and passes clear, stats and dump calls on to each
 * registered cache. The key-to-set variant can also evict every key whose set holds a given
 * element.
 */
package com.vmware.nsx.management.common.utils;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.CacheStats;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.vmware.nsx.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.Level;
import org.springframework.stereotype.Component;

/**
 * The base framework for data caches.
 * The caches should extend this abstract class with configurable parameters.
 *
 *
 * @param <K> - key type
 * @param <V> - value type
 */
public interface DataCache<K, V> {

	String getName();
	LoadingCache<K,V> getLoadingCache();
	CacheStats getCacheStats();

	void dumpData(Level logLevel);

	long size();

	void clear();
	void clearKey(K key);
	void clearValue(V value);

	V get(K key);
	ImmutableCollection<V> getAll(Collection<K> keys);
	ImmutableMap<K, V> getAllAsMap(Collection<K> keys);
	ConcurrentMap<K, V> asMap();

	/**
	 * Singleton to manage data caches
	 *
	 */
	@Component
	public static class DataCacheManager {
	    private static final Logger logger = Logger.getLogger();

		/**
		 * Static, so it is shared by every manager instance; it is filled only through
		 * registerCacheProvider, which AbstractDataCache.init calls.
		 */
		static List<AbstractDataCache<?,?>> cacheProviders = new ArrayList<AbstractDataCache<?,?>>();

		public static <K, V> void registerCacheProvider(AbstractDataCache<K,V> cacheProvider) {
			// Removing before adding keeps one entry per provider if init runs again on the same
			// instance; remove matches by equals.
			cacheProviders.remove(cacheProvider);
			cacheProviders.add(cacheProvider);
		}

		/**
		 * Clears all caches
		 */
		public void clearAll() {
			logger.info("Clearing all data caches");
			for (AbstractDataCache<?,?> cacheProvider : cacheProviders) {
				logger.info("  clearing cache: {}",  new Object[] { cacheProvider.getClass().getSimpleName() } );
				cacheProvider.clear();
			}
		}

		/**
		 * Get all cache providers
		 *
		 * @return cache providers collection
		 */
	    public Collection<AbstractDataCache<?,?>> getAllCacheProviders() {
	    	// Hands back the registry list itself rather than a snapshot, so callers see later
	    	// registrations.
	    	return cacheProviders;
	    }


		/**
		 * Get stats for all caches
		 *
		 * @return stats collection
		 */
		public Collection<CacheStats> getAllCacheStats() {
			List<CacheStats> stats = new ArrayList<CacheStats>();
			for (AbstractDataCache<?,?> cacheProvider : cacheProviders) {
				stats.add(cacheProvider.getCacheStats());
			}
			return stats;
		}

		/**
		 * Logs data for all caches.
		 *
		 * @param logLevel  log level
		 */
		public void dumpData(final Level logLevel) {
			logger.log(logLevel, "# of cache providers [data]: {}",  new Object[]{cacheProviders.size()});
			for (AbstractDataCache<?,?> cacheProvider : cacheProviders) {
				cacheProvider.dumpData(logLevel);
			}

		}

		/**
		 * Logs statistics for all caches.
		 *
		 * @param logLevel  log level
		 */
		public void dumpCacheStats(final Level logLevel) {
			logger.log(logLevel, "# of cache providers [stats]: {}",  new Object[]{cacheProviders.size()});
			for (AbstractDataCache<?,?> cacheProvider : cacheProviders) {
				logger.log(logLevel, "  Cache Provider: {}", new Object[]{cacheProvider.getName()});
				logger.log(logLevel, "    {}", new Object[]{cacheProvider.getCacheStats()});
			}
		}
	}


	/**
	 * Interface implementation declares default cache parameters
	 *
	 */
	public static abstract class AbstractDataCache<K,V> implements DataCache<K, V> {
	    private static final Logger logger = Logger.getLogger();

		/**
		 * Read only inside init, so a subclass must set it to true before init runs to get
		 * non-empty stats.
		 */
		protected boolean recordStats = false;
		protected int concurrencyLevel;
		/**
		 * Any value of zero or less leaves the cache unbounded, because init applies maximumSize
		 * only when it is positive.
		 */
		protected int maximumSize;			// capacity: -1 = unbounded cache
		/**
		 * Zero or less disables expiry after write, for the same reason.
		 */
		protected int expireAfterWriteInSec;
		protected RemovalListener<K, V> listener;

		protected LoadingCache<K,V> cache;



		public AbstractDataCache() {
			// The defaults are concurrency 4, no size bound, expiry 600 seconds (10 × 60) after
			// write, and no removal listener.
			this(4, -1, 10 * 60 /* seconds */, null);
		}

		public AbstractDataCache(final int concurrencyLevel, final int maximumSize, final int expireAfterWriteInSec, final RemovalListener<K, V> listener) {
			this.concurrencyLevel = concurrencyLevel;
			this.maximumSize = maximumSize;
			this.expireAfterWriteInSec = expireAfterWriteInSec;
			this.listener = listener;
		}

		/**
		 * Every tuning field is read only here, so changing the protected fields after init has no
		 * effect on the built cache.
		 */
		@PostConstruct
		protected void init() {
			logger.info("{}: concurrencyLevel: {}, maximumSize: {}, expireAfterWriteInSec: {}, listener: {}",
							new Object[] { Utils.getCaller(),
										   concurrencyLevel,
										   maximumSize,
										   expireAfterWriteInSec,
										   ( listener != null ? "yes" : "no") });

			CacheLoader<K, V> cacheLoader = new CacheLoader<K, V>() {
				@Override
				public V load(K key) {
					return loadData(key);
				}
			};

			CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder();

			// Each option is applied only when it is set or positive; otherwise Guava's builder
			// default holds, for example concurrencyLevel 0 keeps the builder's own level.
			if (recordStats) {
				builder.recordStats();
			}
			if (concurrencyLevel > 0) {
				builder.concurrencyLevel(concurrencyLevel);
			}
			if (maximumSize > 0) {
				builder.maximumSize(maximumSize);
			}
			if (expireAfterWriteInSec > 0) {
				builder.expireAfterWrite(expireAfterWriteInSec, TimeUnit.SECONDS);
			}
			if (listener != null) {
				// The listener is notified of entries removed by invalidation, expiry or size
				// eviction.
				cache = builder.removalListener(listener).build(cacheLoader);
			} else {
				cache = builder.build(cacheLoader);
			}

			// Registration comes last, so the manager only ever sees providers whose cache is
			// already built.
			DataCacheManager.registerCacheProvider(this);
		}

		protected abstract V loadData(final K key);

		@Override
		public String getName() {
			return this.getClass().getSimpleName();
		}

		@Override
		public LoadingCache<K, V> getLoadingCache() {
		    return cache;
		}

		/**
		 * @return CacheStats data
		 */
		@Override
		public CacheStats getCacheStats() {
			return cache.stats();
		}

		@Override
		public void dumpData(final Level logLevel) {
			logger.log(logLevel, "  Cache Provider: {} [{}]", new Object[]{getName(), cache.asMap().size()});
			for (Map.Entry<K,V> entry: this.asMap().entrySet()) {
				V value = entry.getValue();
				// A Collection value is logged as a count followed by one line per element; any
				// other value is logged through its toString.
				if (Collection.class.isAssignableFrom(value.getClass())) {
                    Collection<?> values = (Collection<?>) value;
    				logger.log(logLevel, "      {} --> values #: {}", new Object[]{entry.getKey(), values.size()});
    				for (Object val : values) {
    					logger.log(logLevel, "          value: {}",  new Object[] { val });
    				}

				} else {
	                logger.log(logLevel, "      {} --> {}", new Object[]{entry.getKey(), entry.getValue()});
				}
			}
		}

		/**
		 * Logs cache statistics
		 *
		 * @param logLevel	- logging level
		 */
		public void dumpCacheStats(final Level logLevel) {
			logger.log(logLevel, "  {}", new Object[]{getCacheStats()});
		}


		@Override
		public String toString() {
			return this.asMap().toString();
		}


		@Override
		public void clear() {
			cache.invalidateAll();
			// cleanUp runs pending maintenance now, so removal notifications and size reflect the
			// invalidation straight away rather than on a later access.
			cache.cleanUp();
		}

		@Override
		public void clearKey(K key) {
            cache.invalidate(key);
		}

		@Override
		public void clearValue(V value) {
			if (value == null) {
				return;
			}

			// A single scan first lets the common miss case return without walking the entries.
			if (!cache.asMap().containsValue(value)) {
				return;
			}

			// Every key mapped to an equal value is invalidated. For example, if keys A and B both
			// hold X, both are removed.
			for (Map.Entry<K, V> entry : cache.asMap().entrySet()) {
				if (value.equals(entry.getValue())) {
					this.clearKey(entry.getKey());
				}
			}
		}

		@Override
		public V get(K key) {
			// A miss calls loadData through the loader. If loadData returns null, Guava throws
			// instead of caching it, and an exception from loadData comes back unchecked.
			return cache.getUnchecked(key);
		}

		@Override
		public ImmutableCollection<V> getAll(Collection<K> keys) {
			return getAllAsMap(keys).values();
		}

		@Override
		public ImmutableMap<K, V> getAllAsMap(Collection<K> keys) {
			try {
				// Missing keys are loaded one at a time through loadData, since the loader does
				// not override loadAll; a failed load is rethrown as a RuntimeException.
				return cache.getAll(keys);
			} catch (ExecutionException e) {
				throw new RuntimeException("Error retrieving / loading data.", e);
			}
		}

		@Override
		public long size() {
			// Guava reports this count as approximate; entries that have expired but not yet been
			// cleaned up may still be counted.
			return cache.size();
		}

		@Override
		public ConcurrentMap<K, V> asMap() {
			return cache.asMap();
		}


	}

	public static abstract class AbstractKeyToValueSetDataCache<K,V> extends AbstractDataCache<K, Set<V>> {

		public AbstractKeyToValueSetDataCache() {
			// The set variant's defaults are concurrency 10, no size bound, and expiry 3600
			// seconds after write.
			super(10, -1, 60 * 60 /* 60 minutes */, null);
		}

		public AbstractKeyToValueSetDataCache(int concurrencyLevel, int maximumSize, int expireAfterWriteInSec) {
			super(concurrencyLevel, maximumSize, expireAfterWriteInSec, null);
		}

		/**
		 * Evicts every key whose cached set contains itemValue. For example, with a→{1,2} and
		 * b→{2}, itemValue 2 evicts both a and b, so the next get reloads them.
		 */
		public void clearItemValue(V itemValue) {
			if (itemValue == null) {
				return;
			}

			for (Map.Entry<K, Set<V>> entry : cache.asMap().entrySet()) {
				if (entry.getValue().contains(itemValue)) {
					this.clearKey(entry.getKey());
				}
			}
		}
	}


}
