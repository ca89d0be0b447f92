/*
 * Cuts views out of a ByteBuffer that share its content but have their own position, limit and
 * order. slice works on an absolute range and leaves the source as it found it, while take reads
 * from the current position and advances it, so a run of take calls walks through a buffer field
 * by field.
 */
package com.xiaomi.gamecenter.channel.apksig.util;

import java.nio.ByteBuffer;

public class ByteBufferUtils {
    /** The bytes from {@code start} to {@code end} of the buffer, in the buffer's byte order. */
    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        // Bounds are checked against capacity, not limit, so bytes past the current limit can be
        // sliced; e.g. with capacity 100 and limit 50, slice(40, 80) is allowed.
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("start: " + start + ", end: " + end + ", capacity: " + source.capacity());
        }
        int limit = source.limit();
        int position = source.position();
        try {
            source.position(0);
            source.limit(end);
            source.position(start);
            ByteBuffer result = source.slice();
            // ByteBuffer.slice() always returns a big-endian buffer, so without copying the order
            // a little-endian source would read its fields byte-swapped.
            result.order(source.order());
            return result;
        } finally {
            // Puts back the caller's limit and then the caller's position; position 0 first keeps
            // the position within each limit set on the way.
            source.position(0);
            source.limit(limit);
            source.position(position);
        }
    }

    /** The next {@code size} bytes of the buffer; the buffer's position moves past them. */
    public static ByteBuffer take(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new IllegalArgumentException("size: " + size + ", remaining: " + source.remaining());
        }
        int limit = source.limit();
        int position = source.position();
        // E.g. position 10 and size 4 give a 4-byte view of bytes 10 to 13, and the source's
        // position ends at 14.
        int end = position + size;
        try {
            source.limit(end);
            ByteBuffer result = source.slice();
            result.order(source.order());
            source.position(end);
            return result;
        } finally {
            // Only the limit is restored; the position moved inside the try stays past the taken
            // bytes.
            source.limit(limit);
        }
    }
}
