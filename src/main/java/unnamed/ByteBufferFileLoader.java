/*
 * Plugs into Glide as a loader that turns a File model into a ByteBuffer holding the file's bytes.
 * Glide asks handles, which accepts every File, and then buildLoadData. buildLoadData pairs a
 * cache key made from the File with a ByteBufferFetcher. The fetcher reads the whole file through
 * ByteBufferUtil.fromFile only when loadData runs, and reports either the buffer or the
 * IOException to the callback. The factory returns a new loader on each build, and only the
 * fetcher holds any state: its file.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Loads {@link ByteBuffer ByteBuffers} from {@link File Files}. */
public class ByteBufferFileLoader implements ModelLoader<File, ByteBuffer> {
  public static final String TAG = "ByteBufferFileLoader";

  @Override
  public LoadData<ByteBuffer> buildLoadData(
      @NonNull File model, int width, int height, @NonNull Options options) {
    // ObjectKey compares by the File's equals, so equal files share one cache key; width, height
    // and options play no part in it.
    return new LoadData<>(new ObjectKey(model), new ByteBufferFetcher(model));
  }

  @Override
  public boolean handles(@NonNull File model) {
    // A missing or unreadable file is not rejected here; it surfaces as an IOException in
    // loadData.
    return true;
  }

  public static final class ByteBufferFetcher implements DataFetcher<ByteBuffer> {
    public final File file;

    public ByteBufferFetcher(File file) {
      this.file = file;
    }

    /**
     * Exactly one of callback.onLoadFailed and callback.onDataReady is called. The return after
     * reporting the error keeps onDataReady from running after a failure.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
      ByteBuffer result;
      try {
        result = ByteBufferUtil.fromFile(file);
      } catch (IOException e) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Failed to obtain ByteBuffer for file", e);
        }

        callback.onLoadFailed(e);
        return;
      }

      callback.onDataReady(result);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // LOCAL marks the bytes as read from the device rather than fetched remotely.
      return DataSource.LOCAL;
    }
  }

  /** Factory for loading {@link ByteBuffer ByteBuffers} from {@link File Files}. */
  public static class ByteBufferFileLoaderFactory implements ModelLoaderFactory<File, ByteBuffer> {

    @NonNull
    @Override
    public ModelLoader<File, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new ByteBufferFileLoader();
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
