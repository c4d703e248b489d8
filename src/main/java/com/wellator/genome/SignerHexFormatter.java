/*
 * Formats one signed byte as two lowercase hex digits for the signer digests.
 */
package com.wellator.genome;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SignerHexFormatter extends Lambda<CharSequence> implements Function1<Byte, CharSequence> {

    /**
     * Shared singleton with arity 1, since it takes a single byte.
     */
    public static final SignerHexFormatter hexFormatter = new SignerHexFormatter(1);

    public SignerHexFormatter(final int arity) {
        super(arity);
    }

    @Override
    public final CharSequence invoke(final Byte value) {
        // Masking with 0xff turns a negative byte into its unsigned value, for example -1 to 255,
        // giving "ff"; %02x pads, so 10 gives "0a".
        return String.format("%02x", value & 0xff);
    }
}
