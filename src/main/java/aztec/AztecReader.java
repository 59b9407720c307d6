/*
 * Finds and decodes one Aztec code in a binary image through the Reader interface. It runs the
 * detector and decoder once normally and, if no text results, once more on the mirrored image. It
 * then reports the corner points to an optional callback and wraps the decoded text, bytes and
 * metadata in a Result.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.decoder.Decoder;

import common.DecodingResult;
import detector.AztecDetector;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {

  /**
   * Locates and decodes an Aztec code in an image.
   *
   * @return the decoded result
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException {

    DecodingResult decoderResult;
    ResultPoint[] points;
    // One detector is built from image.a() and reused for both the normal and the mirrored
    // attempt.
    AztecDetector detector = new AztecDetector(image.a());
    NotFoundException notFoundException = null;
    FormatException formatException = null;
    try {
      AztecDetectionResult detectorResult = detector.detect(false);
      points = detectorResult.getPoints();
      Decoder decoder = new Decoder();
      decoderResult = decoder.decode(detectorResult);
    } catch (NotFoundException e) {
      notFoundException = e;
      decoderResult = null;
      points = null;
    } catch (FormatException e) {
      formatException = e;
      decoderResult = null;
      points = null;
    }

    // Retry with the mirrored image
    if (decoderResult == null) {
      // The second attempt runs only when the first gave no decoder result, whether it threw or
      // not.
      try {
        AztecDetectionResult detectorResult = detector.detect(true);
        points = detectorResult.getPoints();
        Decoder decoder = new Decoder();
        decoderResult = decoder.decode(detectorResult);
      } catch (NotFoundException|FormatException e) {
        // An exception from the first attempt takes priority, NotFoundException before
        // FormatException. The mirrored attempt's own exception is thrown only when the first
        // attempt failed without throwing.
        if (notFoundException != null) {
          throw notFoundException;
        }
        if (formatException != null) {
          throw formatException;
        }
        throw e;
      }
    }
    // Report the found points to the callback from the hints, if any
    if (hints != null) {
      // The hint value is cast directly, so a value of another type under this key throws
      // ClassCastException.
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        // Points is set here because both failure paths above either threw or filled it.
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    // The result is stamped with the current wall-clock time in milliseconds.
    Result result = new Result(decoderResult.getText(),
        decoderResult.getRawBytes(), decoderResult.getNumBits(), points,
        BarcodeFormat.AZTEC, System.currentTimeMillis());
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getEcLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * The reader keeps no fields between calls, so there is nothing to clear.
   */
  @Override
  public void reset() {
    // do nothing
  }

}
