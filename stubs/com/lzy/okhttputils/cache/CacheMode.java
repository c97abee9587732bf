/*
 * Replacement for okhttputils' CacheMode: how a request with a cache key uses its stored answer.
 */
package com.lzy.okhttputils.cache;

/**
 * The library has more modes; only these two are kept here.
 */
public enum CacheMode {
    /** The answer is neither stored nor read (the default). */
    NO_CACHE,
    /**
     * Each successful answer is stored under the cache key; when the request fails, the stored
     * answer is handed to onCacheSuccess before onError.
     */
    REQUEST_FAILED_READ_CACHE
}
