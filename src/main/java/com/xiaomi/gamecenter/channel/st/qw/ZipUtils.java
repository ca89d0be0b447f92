package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.apksig.util.ZipRecordUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ZipUtils {
    public static boolean isZip64LocatorPresent(RandomAccessFile zip, long eocdOffset) throws IOException {
        return ZipRecordUtils.hasExtraDataBeforeEocd(zip, eocdOffset);
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        return ZipRecordUtils.getUnsignedInt16(buffer, offset);
    }
}
