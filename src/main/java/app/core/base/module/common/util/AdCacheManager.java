package app.core.base.module.common.util;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.base2.util.AppContext;

/**
 * Disk cache of content-ad images under cacheDir/ad_cache: one file per key (named by the key's
 * hash), with size and count totals and the last use of each file for eviction.
 */
public class AdCacheManager {

    public static AdCacheManager instance;

    public final DiskCache diskCache;

    private AdCacheManager() {
        File dir = new File(AppContext.getContext().getCacheDir(), "ad_cache");
        diskCache = new DiskCache(dir, 50 * 1024 * 1024, Integer.MAX_VALUE);
    }

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public static class DiskCache {
        public final File cacheDir;
        public final long sizeLimit;
        public final int countLimit;
        public final AtomicLong cacheSize = new AtomicLong();
        public final AtomicInteger cacheCount = new AtomicInteger();
        public final Map<File, Long> lastUsage = Collections.synchronizedMap(new HashMap<File, Long>());

        public DiskCache(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            cacheDir.mkdirs();
            // Files left by an earlier run count towards the limits.
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    cacheSize.addAndGet(file.length());
                    cacheCount.addAndGet(1);
                    lastUsage.put(file, file.lastModified());
                }
            }
        }

        /**
         * The file cached under key, or null when there is none.
         */
        public File getFile(String key) {
            File file = new File(cacheDir, String.valueOf(key.hashCode()));
            return file.exists() ? file : null;
        }

        public static void updateUsage(DiskCache cache, File file) {
            long now = System.currentTimeMillis();
            file.setLastModified(now);
            cache.lastUsage.put(file, now);
        }
    }
}
