/*
 * Shrinks photos on disk to a byte budget, reads their pixel size, capture time and GPS position,
 * encodes them as Base64, and copies local or downloaded images into the system gallery. For
 * compression, a bounds-only decode picks a sample size, a second decode loads the reduced bitmap,
 * rotateByExif turns it upright, and compressAndSave lowers JPEG quality until the bytes fit
 * before writing them. Both gallery methods stage a file in a hidden folder under external
 * storage, insert it through MediaStore, ask the media scanner to index the resolved path and then
 * delete the staging file. The companion functions keep no state and reach the Context through
 * BaseAppApplication.getInstance().
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import cn.syvonia.qyc.BaseAppApplication
import cn.syvonia.qyc.base.bean.LocationBaseInfo

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.roundToInt

class ImageUtils {
    companion object{

        const val TAG = "ImageUtils"

        /**
         * maxSize is in kilobytes, so 200 gives a budget of 204800 bytes. A source already within
         * budget is returned itself, with nothing decoded or copied. Otherwise the result is
         * written under saveDir with the source's file name, and null comes back when decoding or
         * writing fails.
         */
        @Throws(IOException::class)
        fun compressImage(
            picPath: String, width: Int, height: Int, maxSize: Int, saveDir: String
        ): File? {
            val maxBytes = 1024 * maxSize
            val sourceFile = File(picPath)
            if (sourceFile.length() <= maxBytes) {
                return sourceFile
            }
            val options = BitmapFactory.Options()
            // RGB_565 takes two bytes per pixel instead of four and drops alpha, which JPEG output
            // cannot keep anyway.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            // This decode only fills outWidth and outHeight, so the sample size is chosen without
            // allocating pixels; the flag must be cleared again before the real decode or no
            // bitmap is returned.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(picPath, options)
            options.inSampleSize = calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(picPath, options)
            val targetFilePath = saveDir + File.separator + sourceFile.name
            return compressAndSave(bitmap?.let { rotateByExif(it, picPath) },targetFilePath,maxBytes)
        }

        /**
         * Each side's ratio is rounded to the nearest whole number and the larger wins. Example:
         * 4000x3000 against 1000x1000 gives widthRatio 4 and heightRatio 3, so 4. Because of
         * rounding, 1400 against 1000 gives 1 and the image stays above the request, while 1500
         * gives 2. An image within the request on both sides keeps 1.
         */
        private fun calculateInSampleSize(
            options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
        ): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            if (height > reqHeight || width > reqWidth) {
                val heightRatio = (height.toFloat() / reqHeight).roundToInt()
                val widthRatio = (width.toFloat() / reqWidth).roundToInt()
                inSampleSize = if (heightRatio > widthRatio) heightRatio else widthRatio
            }
            return inSampleSize
        }

        /**
         * A first JPEG pass at quality 100 only measures the size. A null bitmap gives null, and
         * so does any failure while creating the file or writing.
         */
        @Throws(IOException::class)
        private fun compressAndSave(bitmap: Bitmap?, path: String, maxBytes: Int): File? {
            if (bitmap == null){
                return null
            }
            var file: File? = null
            var fos: FileOutputStream? = null
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val length = baos.toByteArray().size
            LogHelper.i(TAG,"缩放后的大小是："+length)
            if (length > maxBytes) {
                LogHelper.i(TAG,"需要压缩阿")
                var quality = 95
                // The size exceeded the budget on entry, so the first pass always runs at 95. The
                // loop stops at the first quality that fits or after quality 0, and whatever baos
                // holds last is written, even if it is still over budget.
                while (quality >= 0 && baos.toByteArray().size > maxBytes) {
                    // Without the reset each pass would append to the previous encoding and the
                    // size check would never shrink.
                    baos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                    quality -= 5
                }
            }else{
                LogHelper.i(TAG,"不需要压缩阿")
            }
            try {
                file = File(path)
                // Missing parent folders are created, so saveDir need not exist beforehand.
                val fileParent = file.parentFile
                if (!fileParent.exists()) {
                    fileParent.mkdirs()
                }
                fos = FileOutputStream(file)
                baos.writeTo(fos)
            } catch (e: Exception) {
                // The null result marks failure; the stream opened so far is still closed in the
                // finally block.
                file = null
            } finally {
                if (fos != null) {
                    fos.flush()
                    fos.close()
                }
                baos.close()
            }
            return file
        }

        /**
         * The returned pair is (width, height) as stored in the file, before any EXIF rotation, so
         * a sideways-stored portrait photo reports them swapped.
         */
        fun getImageSize(imgPath: String): Pair<Int, Int> {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imgPath, options)
            return Pair(options.outWidth, options.outHeight)
        }

        /**
         * The EXIF DateTime value uses colons in the date part and is parsed in the device's
         * default time zone. When the tag is missing or does not parse, the file's modification
         * time in milliseconds is returned instead.
         */
        fun getPhotoTime(picPath: String): Long {
            val exif = ExifInterface(picPath)
            val time = exif.getAttribute(ExifInterface.TAG_DATETIME)
            if (!TextUtils.isEmpty(time)) {
                try {
                    val inputFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault())
                    val date = inputFormat.parse(time)
                    return date.time
                } catch (e: Exception) {
                    //格式化时间失败
                    Log.i(TAG, "格式化时间失败啦")
                }
            }
            return File(picPath).lastModified()
        }

        /**
         * 图片转成base64字符串
         *
         * @param imgPath
         * @return
         */
        fun encodeImageToBase64(imgPath: String): String? {
            // The buffer is sized from available() and filled by a single read. The result is null
            // if opening or reading throws, and Base64.DEFAULT output contains line breaks.
            var inputStream: FileInputStream? = null
            var data: ByteArray? = null//读取图片字节数组
            var result: String? = null
            try {
                inputStream = FileInputStream(imgPath)
                val len = inputStream.available()
                data = ByteArray(len)
                inputStream.read(data)
                result = Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return result
        }

        /**
         * The file's bytes are copied unchanged to a staging .jpg named by the current millisecond
         * time. MediaStore stores its own copy, which is why the staging file can be deleted at
         * the end. An IOException is thrown when the insert returns null.
         */
        fun saveImageToGallery(imageFile: File) {
            val newDir = File(Environment.getExternalStorageDirectory(), "exampleapp" + File.separator + ".tempImages")
            if (!newDir.exists()) newDir.mkdirs()
            //设置保存参数到保存路径
            val stagingFile = File(newDir, System.currentTimeMillis().toString() + ".jpg")
            FileOutputStream(stagingFile).use { fOut ->
                fOut.write(imageFile.readBytes())
                fOut.flush()
            }
            //把文件插入到系统图库
            val uriPath = MediaStore.Images.Media.insertImage(
                BaseAppApplication.getInstance().contentResolver,
                stagingFile.absolutePath, stagingFile.name, null
            )
            // A failed insert returns null: the staging copy is deleted and the failure reported.
            if (uriPath == null) {
                stagingFile.delete()
                throw IOException("Gallery insert failed")
            }
            //保存图片后发送广播通知更新数据库
            val realPath = FileUtils.getFilePath(
                BaseAppApplication.getInstance(),
                Uri.parse(uriPath)
            )
            // A null path only skips the scan broadcast; the gallery entry already exists.
            if (null != realPath){
                BaseAppApplication.getInstance().sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(realPath)))
                )
            }
            stagingFile.delete()
        }

        /**
         * Connection and read errors propagate. The whole image is decoded into memory and
         * re-encoded as PNG, where the quality argument is ignored because PNG is lossless; the
         * gallery steps then match saveImageToGallery.
         */
        @Throws(IOException::class)
        fun saveImageFromUrl(imageUrl: String){
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(input)
            // The stream is closed before the null check, so undecodable data still releases it.
            input.close()
            // Data that is not an image decodes to null.
            if (bitmap == null) throw IOException("Not an image: $imageUrl")
            val newDir = File(Environment.getExternalStorageDirectory(), "exampleapp" + File.separator + ".tempImages")
            if (!newDir.exists()) newDir.mkdirs()
            //设置保存参数到保存路径
            val stagingFile = File(newDir, System.currentTimeMillis().toString() + ".png")
            val fOut = FileOutputStream(stagingFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
            fOut.flush()
            fOut.close()
            //把文件插入到系统图库
            val uriPath = MediaStore.Images.Media.insertImage(
                BaseAppApplication.getInstance().contentResolver,
                stagingFile.absolutePath, stagingFile.name, null
            )
            // A failed insert returns null: the staging copy is deleted and the failure reported.
            if (uriPath == null) {
                stagingFile.delete()
                throw IOException("Gallery insert failed")
            }
            //保存图片后发送广播通知更新数据库
            val realPath = FileUtils.getFilePath(
                BaseAppApplication.getInstance(),
                Uri.parse(uriPath)
            )
            if (null != realPath){
                BaseAppApplication.getInstance().sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(realPath)))
                )
            }
            stagingFile.delete()
        }

        /**
         * A missing orientation tag reads as 0 and returns the same bitmap. The three rotate
         * values turn the image clockwise, and 90 or 270 swaps width and height. Any other
         * non-zero value, including ORIENTATION_NORMAL and the mirrored ones, still passes through
         * createBitmap with an unrotated matrix; filtering smooths the resampled pixels.
         */
        @Throws(IOException::class)
        private fun rotateByExif(bitmap: Bitmap, picPath: String): Bitmap {
            val exif = ExifInterface(picPath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            if (orientation == 0) {
                return bitmap
            }
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                else -> {
                }
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        /**
         * Null is returned when either tag is missing or fails to parse. Longitude is parsed only
         * after latitude succeeds.
         */
        fun getLocationInfo(picPath: String): LocationBaseInfo? {
            val exif = ExifInterface(picPath)
            // 格式：度/分母,分/分母,秒/分母
            val gpsLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
            val gpsLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
            if (TextUtils.isEmpty(gpsLatitude) || TextUtils.isEmpty(gpsLongitude)) {
                return null
            }
            var latitude = parseGpsCoordinate(gpsLatitude)
            var longitude = if (latitude != null) parseGpsCoordinate(gpsLongitude) else null
            if (latitude == null || longitude == null) {
                return null
            }
            // The reference tags give the hemisphere: south and west are negative.
            if (exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) == "S") latitude = -latitude
            if (exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) == "W") longitude = -longitude
            return LocationBaseInfo(latitude, longitude)
        }

        /**
         * Each of degrees, minutes and seconds is a numerator/denominator pair. Example:
         * "31/1,12/1,3000/100" gives 31 + 12/60 + 30/3600 = 31.208333. Fewer than three parts, a
         * part without a slash, or a non-number throws inside the try and gives null.
         */
        private fun parseGpsCoordinate(coord: String?): Double? {
            if (coord == null) return null
            try {
                // 度,分,秒，各部分均为分数形式
                val gpsParts = coord.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                //度
                var fraction = gpsParts[0].split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The division is on doubles, so a zero denominator yields infinity or NaN instead
                // of an exception.
                var degrees = fraction[0].trim().toDouble() / fraction[1].trim().toDouble()
                //分
                fraction = gpsParts[1].split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var minutes = fraction[0].trim().toDouble() / fraction[1].trim().toDouble()
                //秒
                fraction = gpsParts[2].split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var seconds = fraction[0].trim().toDouble() / fraction[1].trim().toDouble()
                return degrees + minutes / 60 + seconds / 3600
            } catch (e: Exception) {
                return null
            }
        }

    }
}
