// Stand-in for RxDownload4 (zlc.season.rxdownload4, served from JitPack, not Maven Central): String.download()
// fetches the URL over HTTP with okhttp into String.file(), a file in the app's download folder named after the
// URL's last path segment, and reports Progress on the way. The data goes to "<file>.download" first and
// replaces the file only once complete. Disposing cancels the request.
package zlc.season.rxdownload4

import android.content.Context
import android.net.Uri
import android.os.Environment
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.Locale

private const val PROGRESS_INTERVAL_MS = 200L

private val client: OkHttpClient by lazy { OkHttpClient() }

/** The bytes done and the whole size (0 while the server doesn't tell it). */
class Progress(val downloadSize: Long = 0, val totalSize: Long = 0) {

    fun downloadSizeStr(): String = sizeStr(downloadSize)

    fun totalSizeStr(): String = sizeStr(totalSize)

    override fun toString(): String = "Progress(${downloadSizeStr()}/${totalSizeStr()})"
}

private fun sizeStr(bytes: Long): String {
    if (bytes < 1024) return "${bytes}B"
    val units = arrayOf("KB", "MB", "GB", "TB")
    var value = bytes / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.2f%s", value, units[unit])
}

fun String.download(): Flowable<Progress> {
    val url = this
    return Flowable.create<Progress>({ emitter ->
        try {
            val target = url.file()
            val partial = File(target.path + ".download")
            target.parentFile?.mkdirs()
            val call = client.newCall(Request.Builder().url(url).build())
            emitter.setCancellable { call.cancel() }
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                val body = response.body ?: throw IOException("No body for $url")
                val total = body.contentLength().coerceAtLeast(0)
                var done = 0L
                var lastReport = 0L
                body.byteStream().use { input ->
                    partial.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (!emitter.isCancelled) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            val now = System.currentTimeMillis()
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now
                                emitter.onNext(Progress(done, total))
                            }
                        }
                    }
                }
                if (emitter.isCancelled) return@use
                if (target.exists()) target.delete()
                if (!partial.renameTo(target)) throw IOException("Can't write $target")
                emitter.onNext(Progress(done, if (total > 0) total else done))
                emitter.onComplete()
            }
        } catch (e: Throwable) {
            emitter.tryOnError(e)
        }
    }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
}

/** Where download() puts this URL: the app's download folder, under the URL's last path segment. */
fun String.file(): File {
    val name = Uri.parse(this).lastPathSegment?.takeIf { it.isNotBlank() } ?: "download_${Integer.toHexString(hashCode())}"
    return File(downloadDir(), name)
}

private fun downloadDir(): File {
    val context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
}
