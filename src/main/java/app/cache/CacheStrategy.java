/*
 * Defines five fixed disk-caching policies as stateless anonymous subclasses. Each answers two
 * coarse questions, whether raw fetched data or decoded resources may be cached at all. Each also
 * answers two per-load questions that inspect the Glide DataSource and EncodeStrategy of a load.
 * Callers pick a constant and query it for each load.
 */
package app.cache;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/**
 * The coarse flags and the per-load checks are independent methods. For example, AUTOMATIC reports
 * resources as cacheable yet rejects a remote resource in its per-load check.
 */
public abstract class CacheStrategy {
    /**
     * Caches both the original data and the decoded resource.
     */
    public static final CacheStrategy ALL = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
            // Only freshly downloaded data is stored, and local files and cache hits return false,
            // so data already on disk is not written again.
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey,
                                              DataSource dataSource, EncodeStrategy encodedImageType) {
            // Accepts any source except the resource disk cache or memory cache, which would only
            // rewrite a cached copy; a resource decoded from the data disk cache still qualifies.
            return (dataSource != DataSource.RESOURCE_DISK_CACHE) && (dataSource != DataSource.MEMORY_CACHE);
        }
    };

    /**
     * Does not write any data to the cache.
     */
    public static final CacheStrategy NONE = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return false;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey, DataSource dataSource,
                                              EncodeStrategy encodedImageType) {
            return false;
        }
    };

    /**
     * Keeps only the unmodified fetched data, never decoded results.
     */
    public static final CacheStrategy DATA = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
            // Unlike ALL, local sources also qualify here; only data served from the data disk
            // cache or memory is skipped.
            return (dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE);
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey, DataSource dataSource,
                                              EncodeStrategy encodedImageType) {
            return false;
        }
    };

    /**
     * Keeps only decoded results, and raw data is never stored.
     */
    public static final CacheStrategy RESOURCE = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return false;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey,
                                              DataSource dataSource, EncodeStrategy encodedImageType) {
            return (dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE);
        }
    };

    /**
     * Remote data is stored raw, while decoded resources are stored only in the narrow case below.
     */
    public static final CacheStrategy AUTOMATIC = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean isDataCacheableFor(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheableFor(boolean isFromAlternateCacheKey,
                                              DataSource dataSource, EncodeStrategy encodedImageType) {
            // A resource qualifies only if it is transformed and comes either from local storage
            // or from the data disk cache under an alternate key. For example, LOCAL with
            // TRANSFORMED gives true, REMOTE with TRANSFORMED gives false, and LOCAL with SOURCE
            // gives false.
            return ((isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE)
                    || dataSource == DataSource.LOCAL)
                    && encodedImageType == EncodeStrategy.TRANSFORMED;
        }
    };
    // End public strategy options.


    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    /**
     * Returns true if data from the given source should be cached unmodified.
     */
    public abstract boolean isDataCacheableFor(DataSource dataSource);

    /**
     * Returns true if the decoded resource from the given source should be cached.
     */
    public abstract boolean isResourceCacheableFor(boolean isFromAlternateCacheKey, DataSource dataSource,
                                                   EncodeStrategy encodedImageType);
}
