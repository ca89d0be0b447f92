/*
 * Stores an encrypted text in an APK's zip comment behind a fixed trailer, and reads it back,
 * removes it or hashes the file around it. The trailer is the encrypted bytes, then their 2-byte
 * little-endian length, then the 6 bytes of SignatureConstants.MAGIC. Each reader therefore starts
 * at the last 6 bytes, checks them with matchesMagic, reads the length just before them, and steps
 * back by that length. writeComment, removeComment and stripComment also keep the EOCD
 * comment-length field in step with the bytes they add or cut; that field is at offset 20 of the
 * record EocdLocator finds. encryptComment and decryptComment use one cipher setup with a 16-byte
 * key parsed by hexToBytes.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.apksig.codec.HexEncoder;
import com.xiaomi.gamecenter.channel.apksig.util.EocdLocator;
import com.xiaomi.gamecenter.channel.apksig.util.ZipRecordUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChannelCommentWriter {
    public Pair2 eocdInfo;
    public Pair2 centralDirInfo;
    public Pair2 localHeaderInfo;
    public Pair2 dataInfo;

    public ChannelCommentWriter() {
    }

    /**
     * Hashes the file as it was before a trailer was added to an archive with no comment. It
     * returns null when the file has no magic trailer or the stored length is not positive.
     */
    public static String digestFile(String apkPath, String algorithm)
            throws IOException, NoSuchAlgorithmException {
        RandomAccessFile accessFile = new RandomAccessFile(apkPath, HexDecryptUtils.decrypt(new byte[0], 246));
        byte[] excepted = SignatureConstants.MAGIC;
        byte[] delimiter = new byte[6];

        accessFile.seek(accessFile.length() - 6L);
        accessFile.readFully(delimiter);
        if (matchesMagic(delimiter)) {
            accessFile.seek(accessFile.length() - 6L - 2L);
            // The length is read signed, so a trailer of 32768 bytes or more reads as negative and
            // the method returns null.
            short commentLength = readShortLE((DataInput) accessFile);
            if (commentLength > 0) {
                accessFile.seek(0L);
                long md5Position = 0L;
                // Hash everything before the zip comment length field,
                // then two zero bytes in place of that field.
                long realSize = accessFile.length()
                        - (commentLength + 6 + 4);
                MessageDigest digest = MessageDigest
                        .getInstance(algorithm);
                long size = 8192;
                byte[] buffers = new byte[(int) size];

                // A short or -1 read ends the loop early, so a file that shrinks while being read
                // gives a digest of fewer bytes rather than an error.
                while (md5Position < realSize) {
                    long selectSize = realSize - md5Position;
                    if (selectSize > size) {
                        selectSize = size;
                    }

                    int readSize = accessFile.read(buffers, 0,
                            (int) selectSize);
                    if (readSize == -1) {
                        break;
                    }

                    md5Position += readSize;
                    digest.update(buffers, 0, readSize);
                }
                // The two zero bytes make the hash equal to that of the same archive with a zero
                // comment length. This holds only if the trailer was the whole comment.
                digest.update((byte) 0);
                digest.update((byte) 0);
                accessFile.close();
                return HexEncoder.encode(digest.digest());
            }
        }

        accessFile.close();
        return null;
    }

    /**
     * Compares exactly six bytes against the magic; any other buffer length is a mismatch.
     */
    static private boolean matchesMagic(byte[] buffer) {
        int length = buffer.length;
        byte[] magic = SignatureConstants.MAGIC;
        if (length != 6) {
            return false;
        } else {
            for (int i = 0; i < 6; ++i) {
                if (buffer[i] != magic[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Reads two bytes at the current position as a signed little-endian short.
     */
    private static short readShortLE(DataInput input) throws IOException {
        byte[] buffer = new byte[2];
        input.readFully(buffer);
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return byteBuffer.getShort(0);
    }

    /**
     * A file shorter than 6 bytes makes the seek offset negative, and the IOException propagates
     * after the finally block closes the file.
     */
    private static boolean endsWithMagic(File file) throws IOException {
        RandomAccessFile accessFile = null;

        try {
            accessFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[0], 85));
            long length = accessFile.length();
            byte[] magic = SignatureConstants.MAGIC;
            byte[] signatureBuffer = new byte[6];
            accessFile.seek(length - 6L);
            accessFile.readFully(signatureBuffer);
            boolean matches = matchesMagic(signatureBuffer);
            return matches;
        } finally {
            if (accessFile != null) {
                accessFile.close();
            }

        }
    }

    /**
     * Writes only the low 16 bits of n, so a length above 65535 wraps silently.
     */
    static private void writeShortLE(int n, DataOutput output) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) n);
        output.write(buffer.array());
    }

    /**
     * Appends the encrypted comment and trailer, and grows the zip comment-length field to cover
     * them. A file whose comment already ends with the magic is left unchanged.
     */
    public static void writeComment(File fileWriteTo, String comment)
            throws Exception {
        if (fileWriteTo == null || !fileWriteTo.exists()
                || !fileWriteTo.isFile() || comment == null
                || comment.isEmpty()) {
            throw new Exception(
                    HexDecryptUtils.decrypt(new byte[0], 203)
                            + fileWriteTo
                            + HexDecryptUtils.decrypt(new byte[0], 116) + comment);
        }
        // Encryption runs before the file is opened, so a cipher failure leaves the file
        // untouched.
        byte[] encodeStrings = encryptComment(comment);
        Pair2 eocdInfo;
        if (fileWriteTo != null && fileWriteTo.exists() && fileWriteTo.isFile()) {
            RandomAccessFile zipFile = new RandomAccessFile(fileWriteTo,
                    Base64DecryptUtils.decrypt(new byte[0], 116));
            try {
                eocdInfo = EocdLocator.locate(zipFile);
                // The archive is rejected when ZipRecordUtils reports extra data before the EOCD
                // offset; this check happens before any write.
                if (ZipRecordUtils.hasExtraDataBeforeEocd(zipFile, eocdInfo.getSecond().longValue())) {
                    throw new ZipFormatException(
                            HexDecryptUtils.decrypt(new byte[0], 218));
                }
            } finally {
                zipFile.close();
            }
        } else {
            eocdInfo = null;
        }
        // A 22-byte EOCD record means the comment is empty, so the file ends with the
        // comment-length field and the trailer can go straight after it.
        if (eocdInfo.getFirst().remaining() == 22) {
            RandomAccessFile apkAccessFile = new RandomAccessFile(fileWriteTo,
                    HexDecryptUtils.decrypt(new byte[0], 188));
            // Overwrites the last two bytes, the empty comment-length field, with the new total.
            // With a 32-byte payload that total is 2 + 32 + 6 = 40.
            apkAccessFile.seek(fileWriteTo.length() - 2);
            writeShortLE(2 + encodeStrings.length
                    + 6, apkAccessFile);
            apkAccessFile.write(encodeStrings);
            writeShortLE(encodeStrings.length, apkAccessFile);
            apkAccessFile.write(SignatureConstants.MAGIC);
            apkAccessFile.close();
        } else if (!endsWithMagic(fileWriteTo)) {
            // Existing comment case: the old length at record offset 20 is kept, and the new
            // trailer is appended after the old comment text.
            int existingCommentLength = ZipRecordUtils.getUnsignedInt16(eocdInfo.getFirst(), 20);
            int commentLength = existingCommentLength + 2 + encodeStrings.length
                    + 6;
            RandomAccessFile accessFile = new RandomAccessFile(fileWriteTo,
                    HexDecryptUtils.decrypt(new byte[0], 190));
            // 22 + offset - 2 is record offset 20, the comment-length field. With an old length of
            // 10 and a 32-byte payload the field becomes 50.
            accessFile.seek(22 + eocdInfo.getSecond() - 2);
            ChannelCommentWriter.writeShortLE(commentLength, accessFile);
            // Seeks past the old comment so its bytes stay in front of the new payload.
            accessFile.seek(22 + eocdInfo.getSecond() + existingCommentLength);
            accessFile.write(encodeStrings);
            writeShortLE(encodeStrings.length, accessFile);
            accessFile.write(SignatureConstants.MAGIC);
            accessFile.close();
        }
    }

    /**
     * Any failure, including the key-length checks, is caught below, printed, and rethrown wrapped
     * in a new Exception with the original as its cause.
     */
    public static byte[] encryptComment(String comment) throws Exception {
        try {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 252);
            byte[] keyBytes = hexToBytes(key);
            if (keyBytes == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 137));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 19));
            }
            // The key must decode to exactly 16 bytes; an odd-length hex string gives null and
            // fails in the check above instead.
            if (keyBytes.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 2));
            }
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 216));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 124));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] sourceBytes = comment.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 202));
            // The output length depends on the cipher and padding chosen by the name strings. It
            // must stay below 32768 for readComment to read it back.
            byte[] encrypted = cipher.doFinal(sourceBytes);
            return encrypted;
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 17), e);
        }
    }

    /**
     * Mirrors encryptComment with its own key and algorithm strings, and wraps every failure in
     * the same way. A wrong key or corrupted payload surfaces as the wrapped exception.
     */
    public static byte[] decryptComment(byte[] encryptedComment) throws Exception {
        try {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 171);
            byte[] keyBytes = hexToBytes(key);
            if (keyBytes == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 85));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 170));
            }
            if (keyBytes.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 23));
            }
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 200));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 183));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypted = cipher.doFinal(encryptedComment);
            return decrypted;
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 185));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 247), e);
        }
    }

    /**
     * Parses two hex digits per byte, so "0aff" gives {10, -1}. An odd length returns null, and a
     * non-hex digit throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if ((hex.length() % 2) == 1) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        int i = 0;
        while (i != bytes.length) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            i++;
        }
        return bytes;
    }

    /**
     * Returns the decrypted trailer text. It throws when the magic is missing, the stored length
     * is not positive, or decryption fails, and the finally block always closes the file.
     */
    public static String readComment(File fileReadFrom) throws Exception {
        String commentInfo = null;
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(fileReadFrom, HexDecryptUtils.decrypt(new byte[]{}, 150));
            byte[] excepted = SignatureConstants.MAGIC;
            byte[] delimiter = new byte[6];
            long delimiterStartPos = accessFile.length()
                    - 6;
            accessFile.seek(delimiterStartPos);
            accessFile.readFully(delimiter);
            if (!matchesMagic(delimiter)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 233));
            }
            long commentLenPosition = delimiterStartPos - 2;
            accessFile.seek(commentLenPosition);
            short commentLength = readShortLE(accessFile);
            if (commentLength > 0) {
                // The payload ends right before the 2-byte length field, so it starts
                // commentLength bytes earlier.
                accessFile.seek(commentLenPosition - commentLength);
                byte[] commentBuffer = new byte[commentLength];
                accessFile.readFully(commentBuffer);
                byte[] decryptedComment = decryptComment(commentBuffer);
                commentInfo = new String(decryptedComment,
                        HexDecryptUtils.decrypt(new byte[]{}, 108));
            } else {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 7));
            }
        } finally {
            if (accessFile != null) {
                accessFile.close();
            }

        }
        return commentInfo;
    }

    /**
     * Takes the trailer off without decrypting it. The magic and a positive length are checked
     * first, and only then is the EOCD edited.
     */
    public static boolean removeComment(File fileReadFrom) throws Exception {
        if (fileReadFrom == null || !fileReadFrom.exists()
                || !fileReadFrom.isFile()) {
            throw new Exception(
                    HexDecryptUtils.decrypt(new byte[]{}, 146)
                            + fileReadFrom);
        }
        RandomAccessFile apkAccessFile = null;
        try {
            apkAccessFile = new RandomAccessFile(fileReadFrom, HexDecryptUtils.decrypt(new byte[]{}, 50));
            byte[] excepted = SignatureConstants.MAGIC;
            byte[] delimiter = new byte[6];
            long delimiterStartPos = apkAccessFile.length()
                    - 6;
            apkAccessFile.seek(delimiterStartPos);
            apkAccessFile.readFully(delimiter);
            if (!matchesMagic(delimiter)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 218));
            }
            long commentLenPosition = delimiterStartPos - 2;
            apkAccessFile.seek(commentLenPosition);
            short commentLength = readShortLE(apkAccessFile);
            if (commentLength > 0) {
                // EocdLocator runs on the full file, trailer included, so the length it reports
                // still counts the trailer.
                Pair2 eocdInfo = EocdLocator.locate(apkAccessFile);
                apkAccessFile.seek(eocdInfo.getSecond() + 20);
                // Subtracts the trailer size, payload plus 8. For a 40-byte comment that was only
                // a 32-byte payload, the field becomes 0.
                writeShortLE(ZipRecordUtils.getUnsignedInt16(eocdInfo.getFirst(), 20) - (2 + commentLength + 6), apkAccessFile);
                // Truncation must come after the field rewrite, because the EOCD was located with
                // the trailer still present.
                apkAccessFile.setLength(fileReadFrom.length()
                        - (2 + commentLength + 6));
            } else {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 126));
            }
        } finally {
            if (apkAccessFile != null) {
                apkAccessFile.close();
            }
        }
        return true;
    }

    /**
     * Like removeComment, except that readComment runs first. A trailer that cannot be read or
     * decrypted throws before the file is opened for editing.
     */
    public static boolean stripComment(File fileStripFrom) throws Exception {
        if (fileStripFrom == null || !fileStripFrom.exists()
                || !fileStripFrom.isFile()) {
            throw new Exception(
                    HexDecryptUtils.decrypt(new byte[]{}, 231)
                            + fileStripFrom);
        }
        readComment(fileStripFrom);
        RandomAccessFile apkAccessFile = null;
        try {
            apkAccessFile = new RandomAccessFile(fileStripFrom, Base64DecryptUtils.decrypt(new byte[]{}, 101));

            byte[] excepted = SignatureConstants.MAGIC;
            byte[] delimiter = new byte[6];
            long delimiterStartPos = apkAccessFile.length()
                    - 6;
            apkAccessFile.seek(delimiterStartPos);
            apkAccessFile.readFully(delimiter);
            if (!matchesMagic(delimiter)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            }
            long commentLenPosition = delimiterStartPos - 2;
            apkAccessFile.seek(commentLenPosition);
            short commentLength = readShortLE(apkAccessFile);
            if (commentLength > 0) {
                // first take the appended block off the zip comment length
                Pair2 eocdInfo = EocdLocator.locate(apkAccessFile);
                apkAccessFile.seek(eocdInfo.getSecond() + 20);
                writeShortLE(ZipRecordUtils.getUnsignedInt16(eocdInfo.getFirst(), 20) - (2 + commentLength + 6), apkAccessFile);
                // then cut off the appended block
                apkAccessFile.setLength(fileStripFrom.length()
                        - (2 + commentLength + 6));
            } else {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 32));
            }
        } finally {
            if (apkAccessFile != null) {
                apkAccessFile.close();
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 227)
                + eocdInfo + Base64DecryptUtils.decrypt(new byte[]{}, 228)
                + centralDirInfo + Base64DecryptUtils.decrypt(new byte[]{}, 97)
                + localHeaderInfo + HexDecryptUtils.decrypt(new byte[]{}, 56)
                + dataInfo;
    }

    /**
     * Opens the file as a jar, looks up one entry by a fixed name, and scans for the first entry
     * whose name matches a pattern. An IOException is printed rather than thrown.
     */
    public static boolean checkJarEntries(File fileReadFrom) {
        JarFile jarFile;
        try {
            jarFile = new JarFile(fileReadFrom);
            JarEntry jarEntry = jarFile.getJarEntry(HexDecryptUtils.decrypt(new byte[]{}, 16));
            JarEntry matchedEntry = null;
            Enumeration e = jarFile.entries();
            while (e.hasMoreElements()) {
                JarEntry je = (JarEntry) e.nextElement();
                String name = je.getName();
                if (name
                        .matches(HexDecryptUtils.decrypt(new byte[]{}, 225))) {
                    matchedEntry = jarFile.getJarEntry(je.getName());
                    break;
                }
            }
            if (jarEntry != null && matchedEntry != null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
