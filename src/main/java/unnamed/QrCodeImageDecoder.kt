package unnamed

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder

/**
 * Reads the QR code in a picture file.
 */
object QrCodeImageDecoder {
    /** The code's text; throws when the picture can't be read or holds no code. */
    fun decode(path: String): String =
        QRCodeDecoder.syncDecodeQRCode(path) ?: throw IllegalArgumentException("no QR code in $path")
}
