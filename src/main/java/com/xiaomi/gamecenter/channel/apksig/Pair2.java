/*
 * Immutable pair built only through of, since the constructor is private; first() and getFirst()
 * return the same field, as do second() and getSecond(). Type bounds tie it to ByteBuffer and
 * Long, and nulls are accepted.
 */
package com.xiaomi.gamecenter.channel.apksig;

import java.nio.ByteBuffer;

/** A zip record and its offset in the file: (contents, offset). */
public final class Pair2<A extends ByteBuffer, B extends Long> {
    private final A first;
    private final B second;

    private Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A extends ByteBuffer, B extends Long> Pair2<A, B> of(A first, B second) {
        return new Pair2<>(first, second);
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
