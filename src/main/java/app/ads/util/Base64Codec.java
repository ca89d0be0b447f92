/*
 * Converts between raw bytes and standard Base64 text using the alphabet A–Z, a–z, 0–9, '+', '/'
 * and '=' padding. A static initializer builds two lookup tables: one from 6-bit value to
 * character and one from ASCII code to 6-bit value. encode packs each 3-byte group into four table
 * characters and pads a final 1- or 2-byte group. decode removes spaces, CR, LF and tabs with
 * stripWhitespace, checks every character against the decode table through isBase64Char and
 * isPadding, and rebuilds the bytes. It returns null for malformed input.
 */
package app.ads.util;

public final class Base64Codec {
    /**
     * Indexed by a 6-bit value from 0 to 63. Entry 62 is '+' and entry 63 is '/'.
     */
    public static final char[] ENCODE_TABLE;
    /**
     * Indexed by ASCII code from 0 to 127. Alphabet characters hold their 6-bit value and every
     * other code, including '=' and whitespace, holds -1.
     */
    public static final byte[] DECODE_TABLE;

    /**
     * Base64 字符集：0 - 63。
     */
    static {
        // 初始化编码表；
        ENCODE_TABLE = new char[64];

        // 初始化解码表；
        DECODE_TABLE = new byte[128];
        // Every entry starts at -1 so that characters outside the alphabet stay marked invalid
        // once the alphabet loops below have run.
        for (int DecodeIndex = 0; DecodeIndex < 128; DecodeIndex++) {
            DECODE_TABLE[DecodeIndex] = -1;
        }

        // EncodeIndex keeps counting across the three loops, so 'A'–'Z' map to 0–25, 'a'–'z' to
        // 26–51 and '0'–'9' to 52–61. For example, 'c' maps to 28.
        int EncodeIndex = 0, EncodeChar, DecodeChar;

        for (EncodeChar = 'A'; EncodeChar <= 'Z'; EncodeChar++) {
            DECODE_TABLE[EncodeChar] = (byte) (EncodeIndex++);
        }
        for (EncodeChar = 'a'; EncodeChar <= 'z'; EncodeChar++) {
            DECODE_TABLE[EncodeChar] = (byte) (EncodeIndex++);
        }
        for (EncodeChar = '0'; EncodeChar <= '9'; EncodeChar++) {
            DECODE_TABLE[EncodeChar] = (byte) (EncodeIndex++);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Fills the inverse table in the same order, so ENCODE_TABLE[DECODE_TABLE[c]] == c holds
        // for every alphabet character.
        for (EncodeIndex = 0; EncodeIndex <= 25; EncodeIndex++) {
            ENCODE_TABLE[EncodeIndex] = (char) ('A' + EncodeIndex);
        }
        for (EncodeIndex = 26, DecodeChar = 0; EncodeIndex <= 51; ++EncodeIndex, ++DecodeChar) {
            ENCODE_TABLE[EncodeIndex] = (char) ('a' + DecodeChar);
        }
        for (EncodeIndex = 52, DecodeChar = 0; EncodeIndex <= 61; ++EncodeIndex, ++DecodeChar) {
            ENCODE_TABLE[EncodeIndex] = (char) ('0' + DecodeChar);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * <p>
     * 根据当前字符集常量表，判断给定字符是否为有效的 Base64 字符；
     * </p>
     * <p>
     * 该方法常用于字符串编解码器；
     * </p>
     *
     * @param charIndex 要判断的字符。
     * @return 若该字符在解码表中有对应索引，返回 <code>true</code>；否则返回 <code>false</code>。
     */
    public static boolean isBase64Char(char charIndex) {
        // The range check runs first and short-circuits, so a char of 128 or above never indexes
        // past the 128-entry table.
        return charIndex < 128 && DECODE_TABLE[charIndex] != -1;
    }

    /**
     * <p>
     * 字符串编码器；
     * </p>
     * <p>
     * 该方法对指定的源字符串进行编码；
     * </p>
     * <p>
     * 若源字符串为空（<code>null</code>）或空字符串（<code>""</code>），将返回相同的值；
     * </p>
     *
     * @param origStr 要编码的源字符串。
     * @return 编码后的字符串。
     */
    public static String encode(byte[] origStr) {
        if (origStr == null) {
            return null;
        }

        int origBitLength = origStr.length * 8;// 原字节串的总比特数；
        if (origBitLength == 0) {
            return "";// 若原字节串是零长度，立即返回空字符串；
        }

        int origReminder = origBitLength % 24;// 原字节串的比特余数（总比特数 mod 24）；
        int origQuotient = origBitLength / 24;// 原字节串的比特商数（总比特数 / 24）；

        // Each started 24-bit group yields four characters, giving 4 * ceil(n / 3). For example, 4
        // bytes are 32 bits, which gives quotient 1 and remainder 8, so the output has 8
        // characters.
        int endCodeStrLength = 4 * (origReminder != 0 ? origQuotient + 1 : origQuotient);

        char[] endCodeStrArr = new char[endCodeStrLength];
        byte firByte, secByte, thrByte, lastFirByte, lastSecByte, lastThrByte;// 一个原字节串单位的前一个、后一个、后两个字节；

        int origByteIdx = 0;
        int endCodeChrIdx = 0;// 目标字符串每次循环结束时的索引值。
        for (int index = 0; index < origQuotient; index++) {
            firByte = origStr[origByteIdx++];
            secByte = origStr[origByteIdx++];
            thrByte = origStr[origByteIdx++];
            // These masks keep the low bits that carry into the next character: 2 bits of the
            // first byte, 4 bits of the second and 6 bits of the third.
            lastFirByte = (byte) (secByte & 0x0f);
            lastSecByte = (byte) (firByte & 0x03);
            lastThrByte = (byte) (thrByte & 0x3f);

            // Java sign-extends a negative byte before shifting, and the XOR clears the copied
            // sign bits. For example, 0x80 >> 2 gives 0xE0, and 0xE0 ^ 0xC0 gives 0x20, the
            // unsigned result.
            firByte = (byte) (firByte >> 2);
            if ((firByte & 0x80) != 0)// 按位与运算符“&”是双目运算符, 其功能是参与运算的两数各对应的二进位相与。（两位均为1时，结果才为1，否则为0）
            {
                firByte = (byte) (firByte ^ 0xC0);// 按位异或 （两位相异为1，相同为0）
            }

            // Same correction for a 4-bit shift. For example, 0xF0 >> 4 gives 0xFF, and 0xFF ^
            // 0xF0 gives 0x0F.
            secByte = (byte) (secByte >> 4);
            if ((secByte & 0x80) != 0) {
                secByte = (byte) (secByte ^ 0xF0);
            }

            // Same correction for a 6-bit shift. For example, 0xC0 >> 6 gives 0xFF, and 0xFF ^
            // 0xFC gives 0x03.
            thrByte = (byte) (thrByte >> 6);
            if ((thrByte & 0x80) != 0) {
                thrByte = (byte) (thrByte ^ 0xFC);
            }
            // Worked example "Man" gives "TWFu". 0x4D >> 2 = 19 gives 'T'. (1 << 4) | 6 = 22 gives
            // 'W'. (1 << 2) | 1 = 5 gives 'F'. 0x6E & 0x3F = 46 gives 'u'.
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[firByte];
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[(lastSecByte << 4) | secByte];
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[(lastFirByte << 2) | thrByte];
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[lastThrByte];
        }
        // One leftover byte yields two characters and two '='. For example, "M" gives 19 ('T') and
        // 1 << 4 = 16 ('Q'), so the output is "TQ==".
        if (origReminder == 8) {// 剩余 1 个字节，补两个“=”；
            firByte = origStr[origByteIdx];
            lastSecByte = (byte) (firByte & 0x03);
            firByte = (byte) (firByte >> 2);
            if ((firByte & 0x80) != 0) {
                firByte = (byte) (firByte ^ 0xC0);
            }
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[firByte];
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[lastSecByte << 4];
            endCodeStrArr[endCodeChrIdx++] = '=';
            endCodeStrArr[endCodeChrIdx++] = '=';
        } else if (origReminder == 16) {// 剩余 2 个字节，补一个“=”；
            firByte = origStr[origByteIdx++];
            secByte = origStr[origByteIdx];
            lastFirByte = (byte) (secByte & 0x0f);
            lastSecByte = (byte) (firByte & 0x03);
            firByte = (byte) (firByte >> 2);
            if ((firByte & 0x80) != 0) {
                firByte = (byte) (firByte ^ 0xC0);
            }
            secByte = (byte) (secByte >> 4);
            if ((secByte & 0x80) != 0) {
                secByte = (byte) (secByte ^ 0xF0);
            }
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[firByte];
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[(lastSecByte << 4) | secByte];
            endCodeStrArr[endCodeChrIdx++] = ENCODE_TABLE[lastFirByte << 2];
            endCodeStrArr[endCodeChrIdx] = '=';

        }

        return new String(endCodeStrArr);
    }

    /**
     * 将 Base64 编码字符串解码为字节串。
     *
     * <p>
     * 该方法将 Base64 编码字符串（即：字母和数字组成的字符顺序表）解码为由 字节 组成的字节串。
     * </p>
     *
     * @param base64Str 要解码的 Base64 编码字符串。
     * @return 解码后的字节字符串。
     */
    public static byte[] decode(String base64Str) {
        if (base64Str == null) {
            return null;
        }

        // stripWhitespace compacts in place, so it works on this char copy and returns how many
        // leading chars are meaningful.
        char[] base64StrArr = base64Str.toCharArray();
        int base64StrArrLength = stripWhitespace(base64StrArr);// 去除待解码 Base64 编码字符数组中的空白字符；

        // After whitespace is removed, the length must be a multiple of 4. For example, "TWF"
        // returns null.
        if (base64StrArrLength % 4 != 0) {// base64StrArr 中的总编码字符数（不为空格的其他字符数）应当是 4 的整数倍；
            return null;
        }

        int origByteQuantity = base64StrArrLength / 4;// 原字节串单位数（每三个原字节作为一个单位，最后不足 3 个的原字节仍作为一个单位）。

        // An empty or all-whitespace input decodes to a zero-length array, not to null.
        if (origByteQuantity == 0) {
            return new byte[0];
        }

        // Sized as if every group held three bytes. A padded final group is trimmed into a shorter
        // array further down.
        byte[] endByteStrArr = new byte[3 * origByteQuantity];
        char firChar, secChar, thrChar, lastFirChar;

        int base64CharIdx = 0, origByteIdx = 0;
        // Every group except the last must be four alphabet characters. DECODE_TABLE['='] is -1,
        // so an '=' here yields null.
        for (int index = 0; index < origByteQuantity - 1; index++) {// 若只有一个原字节单位（不考虑尾部多余的空字节），跳过该循环，进入下一段代码；
            firChar = base64StrArr[base64CharIdx++];
            if (!isBase64Char(firChar)) {
                return null;
            }

            secChar = base64StrArr[base64CharIdx++];
            if (!isBase64Char(secChar)) {
                return null;
            }

            thrChar = base64StrArr[base64CharIdx++];
            if (!isBase64Char(thrChar)) {
                return null;
            }

            lastFirChar = base64StrArr[base64CharIdx++];
            if (!isBase64Char(lastFirChar)) {
                return null;
            }

            firChar = (char) DECODE_TABLE[firChar];
            secChar = (char) DECODE_TABLE[secChar];
            thrChar = (char) DECODE_TABLE[thrChar];
            lastFirChar = (char) DECODE_TABLE[lastFirChar];

            // Rebuilds the bytes as 6+2, 4+4 and 2+6 bits, and the byte cast drops bits above 8.
            // For example, "TWFu" gives 19 << 2 | 22 >> 4 = 77 ('M'), then 96 | 1 = 97 ('a'), then
            // (5 << 6 | 46) = 366, which becomes 110 ('n') after the cast.
            endByteStrArr[origByteIdx++] = (byte) ((firChar << 2) | (secChar >> 4));
            endByteStrArr[origByteIdx++] = (byte) (((secChar & 0x0f) << 4) | ((thrChar >> 2) & 0xf));
            endByteStrArr[origByteIdx++] = (byte) ((thrChar << 6) | lastFirChar);
        }

        // The last group is handled on its own because only it may carry padding. Its first two
        // characters must always be alphabet characters.
        firChar = base64StrArr[base64CharIdx++];// base64CharIdx 指向 base64CharArray 中最后四位 Base64 编码；

        // 若 base64CharIdx 指向的最后四位 Base64 编码不为有效 Base64 编码：
        if (!isBase64Char(firChar)) {
            return null;
        }

        secChar = base64StrArr[base64CharIdx++];
        if (!isBase64Char(secChar)) {
            return null;
        }
        firChar = (char) DECODE_TABLE[firChar];
        secChar = (char) DECODE_TABLE[secChar];

        thrChar = base64StrArr[base64CharIdx++];
        lastFirChar = base64StrArr[base64CharIdx++];

        // With no padding, all three bytes are used and the full buffer is returned as is.
        if (isBase64Char(thrChar) && isBase64Char(lastFirChar)) {
            thrChar = (char) DECODE_TABLE[thrChar];
            lastFirChar = (char) DECODE_TABLE[lastFirChar];

            endByteStrArr[origByteIdx++] = (byte) ((firChar << 2) | (secChar >> 4));
            endByteStrArr[origByteIdx++] = (byte) (((secChar & 0x0f) << 4) | ((thrChar >> 2) & 0xf));
            endByteStrArr[origByteIdx] = (byte) ((thrChar << 6) | lastFirChar);
            return endByteStrArr;
        } else if (isPadding(thrChar) && isPadding(lastFirChar)) {// 最后一个单位只剩 1 个字节，即最后四位 Base64 编码包括两个 '=' 号；
            // The padding bits must be zero. "TQ==" passes because 16 & 0x0F = 0 and yields byte
            // 77. "TR==" fails because 17 & 0x0F = 1.
            if ((secChar & 0x0f) != 0) {
                return null;
            }
            // Here origByteIdx equals 3 * (origByteQuantity - 1), so the single final byte lands
            // right after the copied full groups.
            byte[] extByteStrArr = new byte[3 * (origByteQuantity - 1) + 1];
            System.arraycopy(endByteStrArr, 0, extByteStrArr, 0, 3 * (origByteQuantity - 1));
            extByteStrArr[origByteIdx] = (byte) ((firChar << 2) | (secChar >> 4));

            return extByteStrArr;
        } else if (!isPadding(thrChar) && isPadding(lastFirChar)) {// 最后一个单位剩 2 个字节，即最后四位 Base64 编码包括一个 '=' 号；
            thrChar = (char) DECODE_TABLE[thrChar];
            // The two low bits of the third value must be zero. "TWE=" passes because 4 & 3 = 0,
            // and it yields 77 and 97.
            if ((thrChar & 0x3) != 0) {
                return null;
            }
            byte[] extByteStrArr = new byte[3 * (origByteQuantity - 1) + 2];
            System.arraycopy(endByteStrArr, 0, extByteStrArr, 0, 3 * (origByteQuantity - 1));
            extByteStrArr[origByteIdx++] = (byte) ((firChar << 2) | (secChar >> 4));
            extByteStrArr[origByteIdx] = (byte) (((secChar & 0x0f) << 4) | ((thrChar >> 2) & 0xf));

            return extByteStrArr;
        }
        // Any other tail, such as '=' in the third position followed by a non-'=' character,
        // returns null.
        return null;
    }

    /**
     * 用于去除 Base64 编码字符数组出现的空白字符。
     *
     * @param base64CharArray 待转换的 Base64 编码字符数组。
     * @return 去除空白字符后数组中有效字符的个数。
     */
    public static int stripWhitespace(char[] base64CharArray) {
        // A null array counts as zero characters and is left untouched.
        if (base64CharArray == null) {
            return 0;
        }

        int base64CharIdx = 0;

        // Shifts each non-whitespace char left over the removed ones. Chars past the returned
        // count keep stale values. For example, "TW Fu" leaves "TWFu" at the front and returns 4.
        for (int index = 0, length = base64CharArray.length; index < length; index++) {
            if (!isWhitespace(base64CharArray[index])) {
                base64CharArray[base64CharIdx++] = base64CharArray[index];
            }
        }

        return base64CharIdx;
    }

    /**
     * 确定一个字符是否为空白字符（包括“空格”、“\r”、“\n”、“\t”）。
     *
     * @param aChar 待确定的字符。
     * @return 若该字符为空白字符，返回 <code>true</code>；否则返回 <code>
     *         false</code>。
     */
    public static boolean isWhitespace(char aChar) {
        // The codes are 32 for space, 13 for CR, 10 for LF and 9 for tab. No other whitespace is
        // recognized.
        return aChar == 32 || aChar == 13 || aChar == 10 || aChar == 9;
    }

    /**
     * 确定一个字符是否为“=”字符。
     *
     * @param aChar 待确定的字符。
     * @return 若该字符为“=”，返回 <code>true</code>；否则返回 <code>
     *         false</code>。
     */
    public static boolean isPadding(char aChar) {
        // 61 is the code for '='.
        return aChar == 61;
    }
}
