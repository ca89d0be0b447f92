package com.xiaomi.gamecenter.channel.st.st;

public class HexEncoder {
    public static String encode(byte[] data) {
        return com.xiaomi.gamecenter.channel.apksig.codec.HexEncoder.encode(data);
    }
}
