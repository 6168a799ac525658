/*
 * Glide disk LRU cache factory whose folder is the app's internal cache directory or a named
 * subfolder of it. The two shorter constructors fill in Glide's default folder name and size.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public final class InternalCacheDiskCacheFactory extends DiskLruCacheFactory {
    public InternalCacheDiskCacheFactory(final Context context) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    public InternalCacheDiskCacheFactory(final Context context, final long maxSize) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, maxSize);
    }

    public InternalCacheDiskCacheFactory(final Context context, final String diskCacheName, final long maxSize) {
        super(new DiskLruCacheFactory.CacheDirectoryGetter(){
            
            // The directory is resolved when the getter runs, not in the constructor. It returns
            // null when the context has no cache directory, and a null name means the cache
            // directory itself is used.
            @Override
            public File getCacheDirectory() {
                final File cacheDirectory = context.getCacheDir();
                if (cacheDirectory == null) {
                    return null;
                }
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }
                return cacheDirectory;
            }
        }
        , maxSize);
    }
}
