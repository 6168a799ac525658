package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an {@link InputStream} in a buffered stream marked with {@link #MARK_LIMIT}, so that it
 * can be reset to its start on each {@link #load()}.
 */
public final class InputStreamRewinder implements Loader<InputStream> {
  /**
   * 5 * 1024 * 1024 = 5,242,880 bytes. By the InputStream mark contract, reset may fail with
   * IOException after more than this has been read since the mark.
   */
  public static final int MARK_LIMIT = 5 * 1024 * 1024;

  public final RecyclableBufferedStream bufferedStream;

  public InputStreamRewinder(InputStream is, ArrayPool byteArrayPool) {
    bufferedStream = new RecyclableBufferedStream(is, byteArrayPool);
    // Marked at the very start, so every reset in load() returns to the first byte.
    bufferedStream.mark(MARK_LIMIT);
  }

  public void cleanup() {
    bufferedStream.fixMarkLimit();
  }

  @NonNull
  @Override
  public InputStream load() throws IOException {
    // Rewinds before handing out the stream, so each caller reads from the start rather than from
    // where the previous one stopped.
    bufferedStream.reset();
    return bufferedStream;
  }

  @Override
  public void release() {
    bufferedStream.releaseBuffer();
  }

  /**
   * Factory for producing InputStreamRewinders from InputStreams.
   */
  public static final class Factory implements Loader.Factory<InputStream> {
    public final ArrayPool byteArrayPool;

    public Factory(ArrayPool byteArrayPool) {
      this.byteArrayPool = byteArrayPool;
    }

    @NonNull
    @Override
    public Loader<InputStream> build(InputStream data) {
      return new InputStreamRewinder(data, byteArrayPool);
    }

    @NonNull
    @Override
    public Class<InputStream> elementType() {
      return InputStream.class;
    }
  }
}
