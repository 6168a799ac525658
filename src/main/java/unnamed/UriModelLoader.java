/*
 * Maps a local Uri to a data fetcher. handles accepts only the file, android.resource and content
 * schemes, and buildLoadData pairs the Uri, as cache key, with a fetcher from the injected
 * factory. Each nested factory is both the ModelLoaderFactory that builds this loader and the
 * DataFetcherFactory it is built with, so one object fixes the data type: InputStream,
 * ParcelFileDescriptor or AssetFileDescriptor, each read through a ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A ModelLoader for Uris with the file, android.resource or content scheme that
 * builds its fetchers through a {@link UriModelLoader.DataFetcherFactory}.
 *
 * @param <Data> The type of data that will be retrieved for the loaded Uri.
 */
public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * The set is fixed and unmodifiable, so any other scheme, such as http, makes handles return
     * false.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_CONTENT)));

    /**
     * Decides which fetcher type is built; for the nested factories this is the factory itself.
     */
    public final DataFetcherFactory<Data> fetcherFactory;

    public UriModelLoader(DataFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {
        // The key wraps only the Uri, so requests for the same Uri at any size share one key;
        // width, height and options are not used.
        return new ModelLoader.LoadData<>(new ObjectKey(model), fetcherFactory.buildFetcher(model));
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        // A Uri without a scheme yields null, which the set does not contain, so such a Uri is not
        // handled.
        return SUPPORTED_SCHEMES.contains(model.getScheme());
    }

    /**
     * Builds InputStream fetchers for Uris through a ContentResolver.
     */
    public static class InputStreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public InputStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // A new fetcher is made for each request, bound to this resolver and the requested
            // Uri.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The loader keeps this factory as its fetcher factory, so each load gets a stream
            // fetcher.
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Builds ParcelFileDescriptor fetchers for Uris through a ContentResolver.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Same pattern as the stream factory, but the fetchers yield a ParcelFileDescriptor
            // for the Uri.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Builds AssetFileDescriptor fetchers for Uris through a ContentResolver.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // Fetchers here yield an AssetFileDescriptor, and this factory class is final, unlike
            // the other two.
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * The nested factories implement this, and buildFetcher is called once per buildLoadData with
     * that load's Uri.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }
}
