package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamsBuilder {

  public static ParamsBuilder putContentLength(ParamsBuilder builder, long contentLength) {
    return builder.putLong("exo_len", contentLength);
  }

  public static ParamsBuilder putRedirectUri(ParamsBuilder builder, @Nullable Uri uri) {
    // A null uri records a removal of the key instead of storing a value.
    return uri == null
        ? builder.remove("exo_redir") : builder.putString("exo_redir", uri.toString());
  }

  public final Map<String, Object> params = new HashMap<>();
  public final List<String> removedKeys = new ArrayList<>();

  /** Returns an unmodifiable copy of the params added to the builder. */
  public Map<String, Object> copyParams() {
    HashMap<String, Object> paramsCopy = new HashMap<>(params);
    for (Map.Entry<String, Object> entry : paramsCopy.entrySet()) {
      if (entry.getValue() instanceof byte[]) {
        byte[] bytes = (byte[]) entry.getValue();
        // Byte arrays are copied again so holders of the returned map cannot change the builder's
        // arrays. setValue does not change the map's structure, so iterating the map while doing
        // it is allowed.
        entry.setValue(Arrays.copyOf(bytes, bytes.length));
      }
    }
    return Collections.unmodifiableMap(paramsCopy);
  }

  /** Returns an unmodifiable copy of the removed keys. */
  public List<String> getRemovedKeys() {
    return Collections.unmodifiableList(new ArrayList<>(removedKeys));
  }

  /** Removes a param with the {@code key}. */
  public ParamsBuilder remove(String key) {
    // put() and remove() keep a key out of one collection when it is in the other, so the last
    // call for a key decides its state.
    if (!removedKeys.contains(key)) {
      removedKeys.add(key);
    }
    params.remove(key);
    return this;
  }

  private ParamsBuilder put(String key, Object value) {
    params.put(ArgumentChecks.checkNotNull(key), ArgumentChecks.checkNotNull(value));
    removedKeys.remove(key);
    return this;
  }

  /**
   * Maps the given {@code key} to the given long {@code value}.
   *
   * @param key The key.
   * @param value The long value.
   * @return This Builder.
   */
  public ParamsBuilder putLong(String key, long value) {
    return put(key, value);
  }

  /**
   * Maps the given {@code key} to the given String {@code value}.
   *
   * @param key The key.
   * @param value The String value.
   * @return This Builder.
   */
  public ParamsBuilder putString(String key, String value) {
    return put(key, value);
  }

  /**
   * Maps the given {@code key} to a copy of the given byte array {@code value}.
   *
   * @param key The key.
   * @param value The byte array value.
   * @return This Builder.
   */
  public ParamsBuilder putBytes(String key, byte[] value) {
    // The array is copied on the way in, so later changes by the caller do not reach the stored
    // params.
    return put(key, Arrays.copyOf(value, value.length));
  }

}
