/*
 * Reads the last part of the file in a single read and scans it backward for the End of Central
 * Directory signature, accepting a hit only when the record's comment-length field equals the
 * number of bytes that follow the record. The result is a slice from the record to the end of the
 * file, which keeps the little-endian order for ZipRecordUtils, paired with the record's absolute
 * file offset.
 */
package com.xiaomi.gamecenter.channel.apksig.util;

import com.xiaomi.gamecenter.channel.apksig.Pair2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the zip End of Central Directory record (with its comment) at the end of a file. */
public class EocdLocator {
    static final int EOCD_SIZE = 22;
    static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT = 0xffff;

    /** (EOCD record and comment, offset of the record), or null when the file has none. */
    public static Pair2<ByteBuffer, Long> locate(RandomAccessFile zip) throws IOException {
        long fileSize = zip.length();
        if (fileSize < EOCD_SIZE) {
            return null;
        }
        // The record is 22 bytes and its comment at most 65535, so no valid record starts earlier;
        // e.g. a 1,000-byte file is read whole, a larger file gives its last 65,557 bytes.
        int tailSize = (int) Math.min(fileSize, EOCD_SIZE + MAX_COMMENT);
        ByteBuffer tail = ByteBuffer.allocate(tailSize);
        tail.order(ByteOrder.LITTLE_ENDIAN);
        long tailOffset = fileSize - tailSize;
        // Moves the file pointer; callers should not count on its earlier place.
        zip.seek(tailOffset);
        zip.readFully(tail.array(), tail.arrayOffset(), tailSize);
        // Comment lengths are tried from 0 up, so the record nearest the end wins, and a signature
        // lying inside a comment is taken only if its length field also fits.
        for (int commentLength = 0; commentLength <= tailSize - EOCD_SIZE; commentLength++) {
            int start = tailSize - EOCD_SIZE - commentLength;
            if (tail.getInt(start) == EOCD_SIGNATURE
                    && ZipRecordUtils.getUnsignedInt16(tail, start + 20) == commentLength) {
                ByteBuffer eocd = ByteBufferUtils.slice(tail, start, tailSize);
                return Pair2.of(eocd, tailOffset + start);
            }
        }
        return null;
    }
}
