/*
 * Contract for a ZXing decoder that reads a BinaryBitmap, with or without hints, and throws when
 * no code is found, a checksum fails or the format is invalid.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

public interface BarcodeReader {
    Result decode(BinaryBitmap bitmap) throws NotFoundException, ChecksumException, FormatException;
    void reset();
    Result decode(BinaryBitmap bitmap, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException;
}
