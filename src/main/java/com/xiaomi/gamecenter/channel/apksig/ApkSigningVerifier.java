/*
 * Computes a hex message digest of an APK file as if one entry of its signing block, the one with
 * id 1296648281, were absent. It finds the EOCD record, checks the central directory bounds
 * against it, then reads the signing block that sits just before the central directory and checks
 * its 24-byte footer and its size fields. The block's entries are parsed into an ordered
 * id-to-value map, the entry is removed, and the block is re-encoded. The digest then streams the
 * file, swapping in the re-encoded block and shifting the EOCD's central directory offset by the
 * change in block size.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.apksig.util.ZipRecordUtils;
import com.xiaomi.gamecenter.channel.apksig.util.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.apksig.util.EocdLocator;
import com.xiaomi.gamecenter.channel.apksig.util.ApkSignatureException;
import com.xiaomi.gamecenter.channel.apksig.codec.HexEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkSigningVerifier
{

    private final ByteBuffer signingBlock;
    private final long signingBlockOffset;
    private final long centralDirOffset;
    private final long eocdOffset;
    private final ByteBuffer eocd;

    public ApkSigningVerifier(ByteBuffer signingBlock, long signingBlockOffset, long centralDirOffset, long eocdOffset, ByteBuffer eocd)
    {
        this.signingBlock = signingBlock;
        this.signingBlockOffset = signingBlockOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.eocd = eocd;
    }

    public static String getApkDigest(String apkLocation, String algorithmName) throws ApkSignatureException, IOException, NoSuchAlgorithmException {
        File file = new File(apkLocation);
        if (!file.exists()) {
            return null;
        }
        // Kept open for all parsing and closed in the finally block, even when a check throws.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 155));
        try {
            Pair2<ByteBuffer, Long> locate = EocdLocator.locate(randomAccessFile);
            ByteBuffer buffer = locate.first();
            long longValue = locate.second();
            // Each check below throws ApkSignatureException, so only a well-formed layout reaches
            // the digest loop.
            if (ZipRecordUtils.hasExtraDataBeforeEocd(randomAccessFile, longValue)) {
                throw new ApkSignatureException(Base64DecryptUtils.decrypt(new byte[]{}, 117));
            }
            long centralDirOffset = ZipRecordUtils.getCentralDirOffset(buffer);
            if (centralDirOffset > longValue) {
                throw new ApkSignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 129)).append(centralDirOffset).append(Base64DecryptUtils.decrypt(new byte[]{}, 67)).append(longValue).toString());
            }
            // The central directory must end exactly where the EOCD starts.
            if (ZipRecordUtils.getCentralDirSize(buffer) + centralDirOffset != longValue) {
                throw new ApkSignatureException(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            }
            // Below 32 bytes there is no room for the 8-byte leading size field plus the 24-byte
            // footer.
            if (centralDirOffset < 32) {
                throw new ApkSignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 111)).append(centralDirOffset).toString());
            }
            // The 24 bytes read here are the footer: an 8-byte block size followed by two 8-byte
            // magic values.
            ByteBuffer allocate = ByteBuffer.allocate(24);
            allocate.order(ByteOrder.LITTLE_ENDIAN);
            randomAccessFile.seek(centralDirOffset - ((long) allocate.capacity()));
            randomAccessFile.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity());
            if (allocate.getLong(8) != 2334950737559900225L || allocate.getLong(16) != 3617552046287187010L) {
                throw new ApkSignatureException(Base64DecryptUtils.decrypt(new byte[]{}, 53));
            }
            long blockSize = allocate.getLong(0);
            // The upper bound 2147483639 keeps blockSize + 8 within Integer.MAX_VALUE
            // (2147483647), so the int cast below cannot wrap.
            if (blockSize < ((long) allocate.capacity()) || blockSize > 2147483639) {
                throw new ApkSignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 163)).append(blockSize).toString());
            }
            // The stored size excludes the leading 8-byte size field, so the whole block is 8
            // bytes longer.
            int blockTotalSize = (int) (blockSize + 8);
            long blockOffset = centralDirOffset - ((long) blockTotalSize);
            if (blockOffset < 0) {
                throw new ApkSignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 3)).append(blockOffset).toString());
            }
            ByteBuffer blockBuffer = ByteBuffer.allocate(blockTotalSize);
            blockBuffer.order(ByteOrder.LITTLE_ENDIAN);
            randomAccessFile.seek(blockOffset);
            randomAccessFile.readFully(blockBuffer.array(), blockBuffer.arrayOffset(), blockBuffer.capacity());
            long headerBlockSize = blockBuffer.getLong(0);
            // The size at the block's start must equal the copy in the footer.
            if (headerBlockSize != blockSize) {
                throw new ApkSignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 74)).append(headerBlockSize).append(HexDecryptUtils.decrypt(new byte[]{}, 184)).append(blockSize).toString());
            }
            Pair2<ByteBuffer, Long> signingBlock = Pair2.of(blockBuffer, Long.valueOf(blockOffset));
            Pair2<ByteBuffer, Long> centralDir = Pair2.of(readRange(randomAccessFile, centralDirOffset, (int) (longValue - centralDirOffset)), Long.valueOf(centralDirOffset));
            Pair2<ByteBuffer, Long> contents = Pair2.of(readRange(randomAccessFile, 0, (int) signingBlock.second().longValue()), 0L);
            // Going by the assignments, eocdInfo holds the bytes before the signing block,
            // centralDirInfo the signing block, localHeaderInfo the central directory and dataInfo
            // the EOCD buffer with its offset.
            ChannelCommentWriter writer = new ChannelCommentWriter();
            writer.eocdInfo = contents;
            writer.centralDirInfo = signingBlock;
            writer.localHeaderInfo = centralDir;
            writer.dataInfo = locate;
            Map<Integer, ByteBuffer> parseSigningBlock = parseSigningBlock(signingBlock.first());
            // A block without the entry id -262969152 is rejected, while a block lacking
            // 1296648281 only yields null.
            if (!parseSigningBlock.containsKey(Integer.valueOf(-262969152))) {
                throw new ApkSignatureException(HexDecryptUtils.decrypt(new byte[]{}, 94));
            }
            if (!parseSigningBlock.containsKey(1296648281)) {
                return null;
            }
            // The removal leaves the other entries in their original order, because the map is a
            // LinkedHashMap.
            parseSigningBlock.remove(1296648281);
            ByteBuffer encodeSigningBlock = encodeSigningBlock(parseSigningBlock);
            byte[] array = encodeSigningBlock.array();
            int remaining = writer.eocdInfo.first().remaining();
            long blockLength = writer.centralDirInfo.first().remaining();
            long centralDirStart = writer.localHeaderInfo.second();
            // Offset 16 inside the EOCD record is the 4-byte central directory offset field, so
            // this is its absolute file position.
            int offsetFieldPosition = (int) writer.dataInfo.second().longValue() + 16;
            RandomAccessFile inputFile = new RandomAccessFile(apkLocation, Base64DecryptUtils.decrypt(new byte[]{}, 97));
            byte[] chunk = new byte[8192];
            long length = inputFile.length();
            MessageDigest instance = MessageDigest.getInstance(algorithmName);
            int position = 0;
            boolean contentsDone = false;
            boolean offsetPatched = false;
            boolean offsetFieldReached = false;
            boolean blockReplaced = false;
            // Digest the file with the signing block replaced by the re-encoded one
            // and the central directory offset in the EOCD moved by the size difference.
            while (true) {
                long current = position;
                if (current >= length) {
                    break;
                }
                // This runs on the pass after the bytes before the block have been read. It feeds
                // the new block instead of the old one, seeks past the old block, and advances
                // position by the old block's length so it stays in file coordinates.
                if (contentsDone && !blockReplaced) {
                    instance.update(array);
                    inputFile.seek(centralDirStart);
                    blockReplaced = true;
                    position = (int) (current + blockLength);
                }
                if (offsetFieldReached && !offsetPatched) {
                    // The central directory moves by the size difference. For example, with the
                    // central directory at 5096, an old block of 4096 bytes and a new one of 2048
                    // bytes, the patched value is 5096 - 2048 = 3048.
                    int patchedOffset = (int) (writer.localHeaderInfo.second() - (blockLength - encodeSigningBlock.remaining()));
                    // The offset is emitted in little-endian order, as the ZIP format stores it,
                    // and the four original bytes are skipped in the file.
                    instance.update(new byte[]{(byte) patchedOffset, (byte) (patchedOffset >> 8), (byte) (patchedOffset >> 16), (byte) (patchedOffset >>> 24)});
                    inputFile.skipBytes(4);
                    position += 4;
                    offsetPatched = true;
                }
                int readSize;
                // A read is cut short at the end of the pre-block contents and again at the offset
                // field, so the splice and the patch at the top of the loop fall exactly on those
                // boundaries. For example, with 20000 bytes before the block, the reads are 8192,
                // 8192 and then 3616.
                if (!contentsDone && position + 8192 > remaining) {
                    readSize = remaining - position;
                    contentsDone = true;
                } else if (!offsetFieldReached && position + 8192 > offsetFieldPosition) {
                    readSize = offsetFieldPosition - position;
                    offsetFieldReached = true;
                } else {
                    long left = length - position;
                    if (left > 8192L) {
                        left = 8192L;
                    }
                    readSize = (int) left;
                }
                int read = inputFile.read(chunk, 0, readSize);
                if (read == -1) {
                    break;
                }
                position += read;
                instance.update(chunk, 0, read);
            }
            inputFile.close();
            return HexEncoder.encode(instance.digest());
        } finally {
            randomAccessFile.close();
        }
    }

    private static ByteBuffer readRange(RandomAccessFile raf, long offset, int size) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(size);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        raf.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity());
        return allocate;
    }
    /**
     * Entry layout is an 8-byte length (value plus 4), a 4-byte id and the value. The total is 24
     * footer bytes plus 12 extra bytes per entry, plus 8 for the leading size field. For example,
     * one 100-byte value gives blockSize 136 and a 144-byte buffer.
     */
    private static ByteBuffer encodeSigningBlock(Map<Integer, ByteBuffer> idValues) {
        if (idValues == null || idValues.isEmpty()) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 107));
        }
        long blockSize = 24;
        for (Map.Entry<Integer, ByteBuffer> entry : idValues.entrySet()) {
            blockSize += (long) (entry.getValue().remaining() + 12);
        }
        ByteBuffer allocate = ByteBuffer.allocate((int) (8 + blockSize));
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.putLong(blockSize);
        for (Map.Entry<Integer, ByteBuffer> entry : idValues.entrySet()) {
            ByteBuffer value = entry.getValue();
            allocate.putLong((long) (value.remaining() + 4));
            allocate.putInt(entry.getKey());
            // Copies only the value's remaining bytes, from its current position, without moving
            // that position.
            allocate.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        allocate.putLong(blockSize);
        allocate.putLong(2334950737559900225L);
        allocate.putLong(3617552046287187010L);
        // The buffer must be filled exactly; the flip then makes the whole block readable from
        // position 0.
        if (allocate.remaining() <= 0) {
            ((Buffer) allocate).flip();
            return allocate;
        }
        throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 147));
    }
    private static Map<Integer, ByteBuffer> parseSigningBlock(ByteBuffer byteBuffer) throws ApkSignatureException {
        ByteOrder order = byteBuffer.order();
        if (order != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 221));
        }
        // This skips the leading size field and the 24-byte footer, leaving only the entry
        // sequence.
        ByteBuffer slice = ByteBufferUtils.slice(byteBuffer, 8, byteBuffer.capacity() - 24);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i = 0;
        while (slice.hasRemaining()) {
            // i is the 1-based number of the entry being read, used only in error messages.
            i++;
            if (slice.remaining() >= 8) {
                long entryLength = slice.getLong();
                // A length must cover at least the 4-byte id and must fit in an int.
                if (entryLength < 4 || entryLength > 2147483647L) {
                    throw new ApkSignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 201)).append(i).append(Base64DecryptUtils.decrypt(new byte[]{}, 216)).append(entryLength).toString());
                }
                int entrySize = (int) entryLength;
                int position = slice.position() + entrySize;
                if (entrySize <= slice.remaining()) {
                    // If an id repeats, the later value replaces the earlier one but keeps the
                    // first one's place in the order.
                    linkedHashMap.put(Integer.valueOf(slice.getInt()), ByteBufferUtils.take(slice, entrySize - 4));
                    ((Buffer) slice).position(position);
                } else {
                    throw new ApkSignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 50)).append(i).append(Base64DecryptUtils.decrypt(new byte[]{}, 59)).append(entrySize).append(Base64DecryptUtils.decrypt(new byte[]{}, 133)).append(slice.remaining()).toString());
                }
            } else {
                throw new ApkSignatureException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 26)).append(i).toString());
            }
        }
        // A block with no entries at all is rejected.
        if (!linkedHashMap.isEmpty()) {
            return linkedHashMap;
        }
        throw new ApkSignatureException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 80)).append(i).toString());
    }
}
