/*
 * Decoding takes one of two paths chosen by the PURE_BARCODE hint: a direct grid sample of an
 * unrotated image, or the Detector's search, whose result supplies both the bits and the result
 * points. Both paths feed the same decoder field, and the output is wrapped as a DATA_MATRIX
 * result with byte segments and error correction level attached only when the decoder reports
 * them.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.datamatrix.decoder.c_2;
import com.google.zxing.datamatrix.detector.Detector;
import com.google.zxing.g_2;
import com.google.zxing.h_2;
import com.google.zxing.i_2;

import dv.b_2;
import dv.d_2;
import dv.f_2;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 *
 */
public final class DataMatrixReader implements g_2 {

    public static final i_2[] NO_POINTS = new i_2[0];

    public final c_2 decoder = new c_2();

    @Override
    public h_2 a(com.google.zxing.b_2 image) throws NotFoundException, ChecksumException, FormatException {
        // No hints are passed, so this always takes the Detector path.
        return b(image, null);
    }

    @Override
    public h_2 b(com.google.zxing.b_2 image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        d_2 decoderResult;
        i_2[] points;
        // Only the key's presence matters; its mapped value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            b_2 bits = extractPureBits(image.a());
            decoderResult = decoder.b(bits);
            // The pure path locates no points, so the shared empty array is returned instead of
            // null.
            points = NO_POINTS;
        } else {
            f_2 detectorResult = new Detector(image.a()).c();
            decoderResult = decoder.b(detectorResult.a());
            points = detectorResult.b();
        }

        h_2 result = new h_2(decoderResult.h(),
                decoderResult.e(),
                points,
                BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.h(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * Detects a code in a "pure" image -- that is, a pure monochrome image
     * which contains only an unrotated, unskewed image of a code.
     */
    public static b_2 extractPureBits(b_2 image) throws NotFoundException {

        int[] leftTopBlack = image.i();
        int[] rightBottomBlack = image.e();

        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = moduleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        // Integer division floors: left=10, right=49 and a module size of 4 give (49-10+1)/4 = 10
        // columns.
        int matrixWidth = (right - left + 1) / moduleSize;
        int matrixHeight = (bottom - top + 1) / moduleSize;
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module. Just in case the image is a
        // little off, this will help recover.
        int nudge = moduleSize >> 1;
        // With module size 4 the nudge is 2, so columns are sampled at x = 12, 16, ..., 48; a
        // module size of 1 gives no nudge.
        top += nudge;
        left += nudge;

        // Now just read off the bits
        b_2 bits = new b_2(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + y * moduleSize;
            for (int x = 0; x < matrixWidth; x++) {
                // One sample per cell at its nudged position; bits.l is called for (x, y) only
                // where image.d is true there.
                if (image.d(left + x * moduleSize, iOffset)) {
                    bits.l(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * The module size is the length of the run where image.d stays true, walking right along the
     * row from the given start point; e.g. true at x = 10..13 and false at 14 gives 4.
     */
    public static int moduleSize(int[] leftTopBlack, b_2 image) throws NotFoundException {
        int width = image.j();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        while (x < width && image.d(x, y)) {
            x++;
        }
        // A run reaching the image's right edge has no end, so detection fails.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = x - leftTopBlack[0];
        // Zero means the start point itself failed the test.
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }
}
