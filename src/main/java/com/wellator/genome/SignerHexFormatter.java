package com.wellator.genome;

import b2.e_2;

import java.util.Arrays;

/**
 * Formats one byte as two lowercase hex digits.
 */
final class SignerHexFormatter extends e_2 implements a2.l_2 {

    public static final SignerHexFormatter hexFormatter = new SignerHexFormatter(1);

    public SignerHexFormatter(final int arity) {
        super(arity);
    }

    @Override
    public final Object d(final Object value) {
        // The mask yields an int from 0 to 255. Without it, byte -1 would be promoted to int -1
        // and print "ffffffff" instead of "ff".
        return String.format("%02x", Arrays.copyOf(new Object[]{((Number) value).byteValue() & 0xff}, 1));
    }
}
