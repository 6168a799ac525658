// Stand-in for BGA-QRCode's cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode-Android is served from JitPack,
// not Maven Central). The camera is a device and is not driven: the view keeps the camera, spotting, scan-box and
// flashlight state, and opening the camera fails without the CAMERA permission, as it does on a device.
// onPreviewFrame is where a camera frame (a Bitmap) comes in; a test delivers frames through it. While spotting,
// each frame's brightness and decoded code go to the Delegate as a scan reports them.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

public abstract class QRCodeView extends RelativeLayout {

    /** Frames whose mean luminance (0..255) is below this count as dark. */
    private static final int DARK_LUMINANCE = 60;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean scanBoxShown;
    private boolean flashlightOn;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
        boxPaint.setColor(Color.WHITE);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (cameraOpen) return;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        flashlightOn = false;
        cameraOpen = false;
    }

    /** Opens the camera if needed and starts recognising codes in its frames. */
    public void startSpot() {
        startCamera();
        spotting = cameraOpen;
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxShown = spotting;
        invalidate();
    }

    private void stopSpotAndHiddenRect() {
        spotting = false;
        scanBoxShown = false;
        invalidate();
    }

    public void openFlashlight() {
        flashlightOn = cameraOpen;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    /**
     * A frame from the camera. Ignored unless the camera is open and spotting. A change between dark and light
     * is reported; a decoded code stops spotting and is reported as the scan's result.
     */
    public void onPreviewFrame(Bitmap frame) {
        if (!cameraOpen || !spotting || delegate == null) return;
        boolean isDark = meanLuminance(frame) < DARK_LUMINANCE;
        if (dark == null || dark != isDark) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        String result = processBitmapData(frame);
        if (result != null && !result.isEmpty() && delegate != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in the frame, or null when it holds none. */
    protected abstract String processBitmapData(Bitmap bitmap);

    private static int meanLuminance(Bitmap frame) {
        int step = Math.max(1, Math.max(frame.getWidth(), frame.getHeight()) / 64);
        long sum = 0;
        int count = 0;
        for (int y = 0; y < frame.getHeight(); y += step) {
            for (int x = 0; x < frame.getWidth(); x += step) {
                int pixel = frame.getPixel(x, y);
                sum += (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!scanBoxShown) return;
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, boxPaint);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
