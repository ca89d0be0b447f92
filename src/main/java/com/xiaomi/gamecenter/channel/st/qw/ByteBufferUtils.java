package com.xiaomi.gamecenter.channel.st.qw;

import com.xiaomi.gamecenter.channel.apksig.Pair2;
import com.xiaomi.gamecenter.channel.apksig.util.EocdLocator;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ByteBufferUtils {
    public static Pair2 findEocdRecord(RandomAccessFile zip) throws IOException {
        return EocdLocator.locate(zip);
    }
}
