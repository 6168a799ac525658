/*
 * Abstract base holding one final ax1 source. Subclasses supply the black matrix, single black
 * rows and a new instance over another source, while width and height come from source.b() and
 * source.e().
 */
package unnamed;

import com.google.zxing.NotFoundException;

public abstract class ImageBinarizer {
  public final ax1 source;

  public ImageBinarizer(ax1 source) {
    this.source = source;
  }

  public final ax1 getLuminanceSource() {
    return source;
  }
  public abstract jz1 getBlackMatrix() throws NotFoundException;

  public abstract iz1 getBlackRow(int y, iz1 row)
      throws NotFoundException;

  public abstract ImageBinarizer createBinarizer(ax1 source);

  public final int getWidth() {
    return source.b();
  }

  public final int getHeight() {
    return source.e();
  }
}
