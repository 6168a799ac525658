/*
 * Runs the front camera's preview on this view's surface through the legacy Camera API.
 * surfaceCreated opens the camera and starts the preview, and both surfaceDestroyed and stop()
 * stop and release it.
 */
package cn.syvonia.qyc.voip

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * The front camera's preview, shown while a video call rings: it starts when the view's surface
 * appears and ends with stop() or when the surface goes.
 */
@Suppress("DEPRECATION")
class CameraPreviewView(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    private var camera: Camera? = null

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // A camera that is already open is kept, so a repeated callback opens nothing new.
        if (camera != null) return
        val info = Camera.CameraInfo()
        // Uses the first camera that faces front; if there is none, camera 0 is used.
        val front = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        } ?: 0
        // Any failure to open the camera or start the preview leaves camera null, so nothing is
        // shown and stop() has nothing to release.
        camera = try {
            Camera.open(front).apply {
                setDisplayOrientation(90)
                setPreviewDisplay(holder)
                startPreview()
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) = stop()

    /**
     * Calling this again after a release does nothing, because camera is already null.
     */
    fun stop() {
        camera?.apply {
            stopPreview()
            release()
        }
        camera = null
    }
}
