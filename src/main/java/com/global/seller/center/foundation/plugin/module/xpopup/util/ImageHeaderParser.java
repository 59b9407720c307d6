/*
 * Detects an image's format by reading only the first bytes of a stream, and for PNG and WebP also
 * whether it carries alpha. getImageType wraps the stream in a StreamReader and reads big-endian
 * 16-bit words. It checks the JPEG marker first, then the PNG and GIF signatures, then the RIFF
 * and WebP tags and the chunk type byte. It moves forward with skip to reach the one flag byte it
 * needs. Every byte it reads is consumed from the caller's stream.
 */
package com.global.seller.center.foundation.plugin.module.xpopup.util;

import com.global.seller.center.foundation.plugin.module.xpopup.enums.ImageType;

import java.io.IOException;
import java.io.InputStream;

public class ImageHeaderParser {
    public static final int jpegMarker = 0xffd8;
    private static final int gifSignature = 0x474946;
    // PNG file signature:
    // 89 50 4E 47 0D 0A 1A 0A
    private static final int pngSignature = 0x89504E47;
    private static final int riffTag = 0x52494646;
    private static final int webpTag = 0x57454250;
    private static final int vp8Prefix = 0x56503800;
    private static final int highBytesMask = 0xffffff00;
    private static final int lowByteMask = 0x000000ff;

    private static final int vp8xType = 0x58;
    private static final int vp8lType = 0x4c;
    private static final int vp8xAlphaFlag = 0x10;
    private static final int vp8lAlphaFlag = 0x10;

    public static ImageType getImageType(InputStream is) throws IOException {
        Reader reader = new StreamReader(is);
        final int firstTwoBytes = reader.getUInt16();

        // JPEG
        if (firstTwoBytes == jpegMarker) {
            return ImageType.JPEG;
        }
        // PNG
        int currentByte = firstTwoBytes << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;
        if (currentByte == pngSignature) {
            // Four bytes have been read, so skipping 21 lands on offset 25, the IHDR color type
            // byte; a value of 3 or more returns PNG_A.
            reader.skip(21);
            return reader.getByte() >= 3 ? ImageType.PNG_A : ImageType.PNG;
        }

        //gif
        if (currentByte >> 8 == gifSignature) {
            return ImageType.GIF;

        }
        //webp
        if (currentByte != riffTag) {
            return ImageType.UNKNOWN;
        }
        // Skips the four-byte RIFF size field so the next read is the form tag at offset 8.
        reader.skip(4);
        final int thirdFourBytes = reader.getUInt16() << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;
        if (thirdFourBytes != webpTag) {
            return ImageType.UNKNOWN;
        }
        int fifthSixBytes = reader.getUInt16() << 16 & 0xFFFF0000 | reader.getUInt16() & 0xFFFF;
        // Only the top three bytes of the chunk tag are compared with vp8Prefix; the low byte,
        // kept in type, tells VP8X and VP8L apart.
        if ((fifthSixBytes & highBytesMask) != vp8Prefix) {
            return ImageType.UNKNOWN;

        }
        final int type = fifthSixBytes & lowByteMask;
        if (type == vp8xType) {
            // Skips the VP8X chunk size so the next byte, at offset 20, is the flags byte tested
            // against vp8xAlphaFlag.
            reader.skip(4);
            return (reader.getByte() & vp8xAlphaFlag) != 0 ? ImageType.WEBP_A : ImageType.WEBP;

        } else if (type == vp8lType) {
            // Skips the VP8L chunk size, the signature byte and three header bytes to reach offset
            // 24, whose bit 4 is the alpha_is_used bit.
            reader.skip(8);
            return (reader.getByte() & vp8lAlphaFlag) != 0 ? ImageType.WEBP_A : ImageType.WEBP;

        }
        // Any other chunk type under vp8Prefix is reported as WEBP without alpha.
        is.close();
        return ImageType.WEBP;

    }

    /**
     * Sequential byte source used by getImageType; each call advances the read position.
     */
    public interface Reader {
        int getByte() throws IOException;

        /**
         * Reads 2 bytes and returns the resulting 16 bit integer.
         */
        int getUInt16() throws IOException;

        short getUInt8() throws IOException;

        int read(byte[] buffer, int byteCount) throws IOException;

        /**
         * Skips the given number of bytes.
         *
         */
        long skip(long total) throws IOException;
    }

    /**
     * Reader that calls the wrapped InputStream directly on every call, with no buffering or mark.
     */
    public static final class StreamReader implements Reader {
        private final InputStream is;

        // Motorola / big endian byte order.

        public StreamReader(InputStream is) {
            this.is = is;
        }

        @Override
        public int getByte() throws IOException {
            return is.read();
        }

        @Override
        public int getUInt16() throws IOException {
            // High byte first. At end of stream both reads return -1, and the masks turn that into
            // 0xFFFF rather than -1.
            return (is.read() << 8 & 0xFF00) | (is.read() & 0xFF);
        }

        @Override
        public short getUInt8() throws IOException {
            return (short) (is.read() & 0xFF);

        }

        @Override
        public int read(byte[] buffer, int byteCount) throws IOException {
            int toRead = byteCount;
            int read;
            // Loops because InputStream.read may return fewer bytes than asked for; it stops at
            // -1, so the count returned is below byteCount only when the stream ends.
            while (toRead > 0 && ((read = is.read(buffer, byteCount - toRead, toRead)) != -1)) {
                toRead -= read;
            }
            return byteCount - toRead;
        }

        @Override
        public long skip(long total) throws IOException {
            // A negative count skips nothing and returns 0.
            if (total < 0) {
                return 0;
            }
            long toSkip = total;
            while (toSkip > 0) {
                long skipped = is.skip(toSkip);
                // InputStream.skip may return 0 before the end, so one read either moves a single
                // byte or detects end of stream.
                if (skipped <= 0) {
                    if (is.read() == -1) {
                        // EOF
                        break;
                    } else {
                        skipped = 1;
                    }
                }
                toSkip -= skipped;
            }
            // Returns the number of bytes actually skipped, which is less than total only if the
            // stream ended.
            return total - toSkip;
        }
    }


}
