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
 * Defines the interface that all Cache Providers must implement
 *
 * @param <K>
 *            key
 * @param <V>
 *            value
 */
public interface DataCache<K, V> {
    /**
     * Returns the name of this cache instance
     *
     * @return instance name
     */
    String getName();

    /**
     * Returns the loading cache maintained by this provider <br>
     * <br>
     * Note - we should only use this method to allow API invocation on the loading cache. <br>
     * We should never iterate on the loading cache, since this is unsafe and may cause blocking. <br>
     * Any attempt to retrieve values and iterate over them should be performed through the fetch methods.
     *
     * @return loading cache for this provider
     */
    LoadingCache<K, V> getLoadingCache();

    /**
     * Returns the cache statistics
     *
     * @return cache stats
     */
    CacheStats getCacheStats();

    /**
     * Logs the loading cache
     *
     * @param logLevel
     *            logging level
     */
    void dumpData(Level logLevel);

    /**
     * @return number of items held by this cache provider
     */
    long size();

    /**
     * Clears the cache
     */
    void clear();

    /**
     * Removes this key from the cache. It is thread safe to call this method with any key.
     *
     * @param key
     *            to remove from cache
     */
    void clearKey(K key);

    /**
     * Removes this value from the cache. <br>
     * Only relevant when this value is retrieved using a unique key.
     *
     * @param value
     *            to remove from cache
     */
    void clearValue(V value);

    /**
     * Retrieves values associated with the key from the cache <br>
     * Only when missing goes to the actual storage <br>
     * Note that non-existing keys may be cached as an instance of 'this data must not exist'
     *
     * @param key
     *            to retrieve
     * @return data associated with this key or 'this data must not exist' dummy data
     */
    V get(K key);

    /**
     * Retrieves values associated with the key set from the cache <br>
     * Only when missing goes to the actual storage <br>
     * Note that non-existing keys may be cached as an instance of 'this data must not exist'
     *
     * @param keys
     *            set to retrieve
     * @return data associated with these keys or 'this data must not exist' dummy data
     */
    ImmutableCollection<V> getAll(Collection<K> keys);

    /**
     * Retrieves values associated with the key set from the cache <br>
     * Only when missing goes to the actual storage <br>
     * Note that non-existing keys may be cached as an instance of 'this data must not exist'
     *
     * @param keys
     *            set to retrieve
     * @return map of key-->value associated with these keys
     */
    ImmutableMap<K, V> getAllAsMap(Collection<K> keys);

    /**
     * Returns a view of the cached elements as a map. Note that the values of the map may be
     * 'this data must not exist'
     *
     * @return map of the cache
     */
    ConcurrentMap<K, V> asMap();

    /**
     * Basic implementation of a data cache
     *
     * @param <K>
     *            key type
     * @param <V>
     *            value type
     */
    abstract class AbstractDataCache<K, V> implements DataCache<K, V> {
        private static final Logger logger = Logger.getLogger();

        /**
         * Subclasses must set this before init() runs, because the builder reads it only there.
         * Without recording, Guava's stats() reports all zeros.
         */
        protected boolean recordStats = false;
        protected int concurrencyLevel;
        protected int maximumSize;
        protected int expireAfterWriteInSec;
        protected RemovalListener<K, V> listener;

        protected LoadingCache<K, V> cache;

        public AbstractDataCache() {
            // The defaults are concurrency 4, no size limit (init skips -1), expiry 600 seconds
            // after write, and no removal listener.
            this(4, -1, 600, null); // defaults
        }

        /**
         * Each cache type can set its own parameters
         *
         * @param concurrencyLevel
         *            is set to this value, if > 0
         * @param maximumSize
         *            is set to this value, if > 0
         * @param expireAfterWriteInSec
         *            is only applicable if > 0
         * @param listener
         *            removal listener, used if not null
         */
        public AbstractDataCache(int concurrencyLevel, int maximumSize, int expireAfterWriteInSec,
                RemovalListener<K, V> listener) {
            this.concurrencyLevel = concurrencyLevel;
            this.maximumSize = maximumSize;
            this.expireAfterWriteInSec = expireAfterWriteInSec;
            this.listener = listener;
        }

        /**
         * Builds the cache after construction, so the cache field is null until then. Any call
         * made before init() throws NullPointerException.
         */
        @PostConstruct
        protected void init() {
            logger.info("{}: concurrencyLevel: {}, maximumSize: {}, expireAfterWriteInSec: {}, listener: {}",
                    Utils.getCaller(), concurrencyLevel, maximumSize, expireAfterWriteInSec,
                    listener != null ? "yes" : "no");

            // Every miss from get, getUnchecked or getAll goes through loadData. Guava treats a
            // null result from the loader as a failed load.
            CacheLoader<K, V> cacheLoader = new CacheLoader<K, V>() {
                @Override
                public V load(K key) {
                    return loadData(key);
                }
            };

            CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder();
            if (recordStats) {
                builder.recordStats();
            }
            // A non-positive setting leaves Guava's default in place rather than failing; for
            // example, maximumSize -1 means unbounded.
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
                cache = builder.removalListener(listener).build(cacheLoader);
            } else {
                cache = builder.build(cacheLoader);
            }

            // Registration happens only after the cache is built, so providers registered here
            // never reach the manager with a null cache.
            DataCacheManager.registerCacheProvider(this);
        }

        /**
         * Override to add querying capabilities to the cache when it encounters missing key
         *
         * @param key
         *            missing key
         * @return value associated with this key
         */
        protected abstract V loadData(K key);

        @Override
        public String getName() {
            // This is the simple class name, so two instances of the same class share a name in
            // logs and stats.
            return getClass().getSimpleName();
        }

        @Override
        public LoadingCache<K, V> getLoadingCache() {
            return cache;
        }

        @Override
        public CacheStats getCacheStats() {
            return cache.stats();
        }

        @Override
        public void dumpData(Level logLevel) {
            logger.log(logLevel, "  Cache Provider: {} [{}]", getName(), cache.asMap().size());
            for (Map.Entry<K, V> entry : asMap().entrySet()) {
                V value = entry.getValue();
                // Collection values are logged item by item, with their count first. Everything
                // else is logged whole.
                if (Collection.class.isAssignableFrom(value.getClass())) {
                    Collection<?> values = (Collection<?>) value;
                    logger.log(logLevel, "      {} --> values #: {}", entry.getKey(), values.size());
                    for (Object item : values) {
                        logger.log(logLevel, "          value: {}", item);
                    }
                } else {
                    logger.log(logLevel, "      {} --> {}", entry.getKey(), entry.getValue());
                }
            }
        }

        public void dumpCacheStats(Level logLevel) {
            logger.log(logLevel, "  {}", getCacheStats());
        }

        @Override
        public String toString() {
            return asMap().toString();
        }

        @Override
        public void clear() {
            // Calling cleanUp after invalidateAll runs pending maintenance now, such as removal
            // listener calls, rather than on some later access.
            cache.invalidateAll();
            cache.cleanUp();
        }

        @Override
        public void clearKey(K key) {
            cache.invalidate(key);
        }

        @Override
        public void clearValue(V value) {
            // Null is ignored, since a LoadingCache never holds a null value.
            if (value == null) {
                return;
            }
            // Returns early when nothing matches. Otherwise every key mapped to an equal value is
            // removed, not just the first.
            if (!cache.asMap().containsValue(value)) {
                return;
            }
            for (Map.Entry<K, V> entry : cache.asMap().entrySet()) {
                if (value.equals(entry.getValue())) {
                    clearKey(entry.getKey());
                }
            }
        }

        @Override
        public V get(K key) {
            // Loader errors arrive wrapped in Guava's UncheckedExecutionException, not as thrown
            // by loadData.
            return cache.getUnchecked(key);
        }

        @Override
        public ImmutableCollection<V> getAll(Collection<K> keys) {
            return getAllAsMap(keys).values();
        }

        @Override
        public ImmutableMap<K, V> getAllAsMap(Collection<K> keys) {
            try {
                // Keys already cached are not reloaded. Missing keys load one by one through
                // loadData, since loadAll is not overridden. Checked failures are rethrown as
                // RuntimeException.
                return cache.getAll(keys);
            } catch (ExecutionException e) {
                throw new RuntimeException("Error retrieving / loading data.", e);
            }
        }

        @Override
        public long size() {
            return cache.size();
        }

        @Override
        public ConcurrentMap<K, V> asMap() {
            return cache.asMap();
        }
    }

    /**
     * Sugar class that employs the most common cache data
     *
     * @param <K>
     *            key to set
     * @param <V>
     *            values associated with key
     */
    abstract class AbstractKeyToValueSetDataCache<K, V> extends AbstractDataCache<K, Set<V>> {

        public AbstractKeyToValueSetDataCache() {
            // Set-valued caches default to concurrency 10, no size limit and a 3600-second
            // (one-hour) expiry.
            super(10, -1, 3600, null);
        }

        /**
         * Each cache type can set its own parameters
         *
         * @param concurrencyLevel
         *            is set to this value, if > 0
         * @param maximumSize
         *            is set to this value, if > 0
         * @param expireAfterWriteInSec
         *            is only applicable if > 0
         */
        public AbstractKeyToValueSetDataCache(int concurrencyLevel, int maximumSize, int expireAfterWriteInSec) {
            super(concurrencyLevel, maximumSize, expireAfterWriteInSec, null);
        }

        /**
         * Removes these items from the cache maintained by this provider. <br>
         * Just like clearValue, but clears these *items* and not *sets* of items...
         *
         * @param itemValue
         *            item whose containing sets are removed
         */
        public void clearItemValue(V itemValue) {
            // Removes every set that contains the item, even sets that also hold other items, by
            // scanning the live map view.
            if (itemValue == null) {
                return;
            }
            for (Map.Entry<K, Set<V>> entry : cache.asMap().entrySet()) {
                if (entry.getValue().contains(itemValue)) {
                    clearKey(entry.getKey());
                }
            }
        }
    }

    /**
     * Manages all data cache instances registered with this provider
     */
    @Component
    public static class DataCacheManager {
        private static final Logger logger = Logger.getLogger();
        /**
         * This is a plain ArrayList with no locking; registration and the loops below run
         * unsynchronized.
         */
        static List<AbstractDataCache<?, ?>> cacheProviders = new ArrayList<>();

        /**
         * Called on cache initialization to register a new data cache provider
         *
         * @param cacheProvider
         *            to register
         */
        public static <K, V> void registerCacheProvider(AbstractDataCache<K, V> cacheProvider) {
            // Removing first keeps one entry per equal provider, so a repeated init() does not
            // register it twice.
            cacheProviders.remove(cacheProvider); // allow re-initialization (in UTs...)
            cacheProviders.add(cacheProvider);
        }

        public void clearAll() {
            logger.info("Clearing all data caches");
            for (AbstractDataCache<?, ?> cacheProvider : cacheProviders) {
                logger.info("  clearing cache: {}", cacheProvider.getClass().getSimpleName());
                cacheProvider.clear();
            }
        }

        public Collection<AbstractDataCache<?, ?>> getAllCacheProviders() {
            // Returns the registry list itself, not a copy, so changes made by the caller alter
            // it.
            return cacheProviders;
        }

        public Collection<CacheStats> getAllCacheStats() {
            List<CacheStats> stats = new ArrayList<>();
            for (AbstractDataCache<?, ?> cacheProvider : cacheProviders) {
                stats.add(cacheProvider.getCacheStats());
            }
            return stats;
        }

        public void dumpData(Level logLevel) {
            logger.log(logLevel, "# of cache providers [data]: {}", cacheProviders.size());
            for (AbstractDataCache<?, ?> cacheProvider : cacheProviders) {
                cacheProvider.dumpData(logLevel);
            }
        }

        public void dumpCacheStats(Level logLevel) {
            logger.log(logLevel, "# of cache providers [stats]: {}", cacheProviders.size());
            for (AbstractDataCache<?, ?> cacheProvider : cacheProviders) {
                logger.log(logLevel, "  Cache Provider: {}", cacheProvider.getName());
                logger.log(logLevel, "    {}", cacheProvider.getCacheStats());
            }
        }
    }
}
