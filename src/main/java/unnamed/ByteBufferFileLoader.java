package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Loads {@link ByteBuffer ByteBuffers} from {@link File Files}. */
public class ByteBufferFileLoader implements ey0<File, ByteBuffer> {
  public static final String TAG = "ByteBufferFileLoader";

  @Override
  public ey0.a<ByteBuffer> b(
      @NonNull File model, int width, int height, @NonNull ku0 options) {
    return new ey0.a<>(new b41(model), new ByteBufferFetcher(model));
  }

  @Override
  public boolean a(@NonNull File model) {
    return true;
  }

  public static final class ByteBufferFetcher implements su0<ByteBuffer> {
    public final File file;

    public ByteBufferFetcher(File file) {
      this.file = file;
    }

    /**
     * Exactly one of callback.c and callback.f is called. The return after reporting the error
     * keeps f from running after a failure.
     */
    @Override
    public void e(@NonNull pt0 priority, @NonNull su0.a<? super ByteBuffer> callback) {
      ByteBuffer result;
      try {
        result = c41.a(file);
      } catch (IOException e) {
        // The failure is logged only when DEBUG logging is enabled for this tag, but it is always
        // passed to the callback.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Failed to obtain ByteBuffer for file", e);
        }

        callback.c(e);
        return;
      }

      callback.f(result);
    }

    @Override
    public void b() {
      // Do nothing.
    }

    /**
     * Does nothing, so a load that has started runs to completion.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<ByteBuffer> a() {
      return ByteBuffer.class;
    }

    @NonNull
    @Override
    public cu0 d() {
      return cu0.LOCAL;
    }
  }

  /** Factory for loading {@link ByteBuffer ByteBuffers} from {@link File Files}. */
  public static class ByteBufferFileLoaderFactory implements fy0<File, ByteBuffer> {

    @NonNull
    @Override
    public ey0<File, ByteBuffer> c(@NonNull iy0 multiFactory) {
      return new ByteBufferFileLoader();
    }

    @Override
    public void a() {
      // Do nothing.
    }
  }
}
