/*
 * Static readers for fields of an End of Central Directory buffer, plus a file check for a ZIP64
 * locator. Fields are read with absolute gets at offsets counted from the buffer's position, so
 * the position never moves, and in the buffer's byte order, so the buffer must be little-endian as
 * EocdLocator makes it.
 */
package com.xiaomi.gamecenter.channel.apksig.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Fields of the zip End of Central Directory record (the buffer starts at the record). */
public class ZipRecordUtils {
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /** True when a ZIP64 End of Central Directory locator sits right before the record. */
    public static boolean hasExtraDataBeforeEocd(RandomAccessFile zip, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        // Moves the file pointer to the locator's place; only its 4-byte signature is read.
        zip.seek(locatorOffset);
        ByteBuffer sig = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        zip.readFully(sig.array());
        return sig.getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        // The mask reads the 32-bit field as unsigned: a stored 0xFFFFFFFF gives 4294967295, not
        // -1.
        return eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return eocd.getInt(eocd.position() + 12) & 0xffffffffL;
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        // Unsigned as well: a stored 0xFFFF gives 65535 rather than -1, so comment lengths compare
        // correctly.
        return buffer.getShort(offset) & 0xffff;
    }
}
