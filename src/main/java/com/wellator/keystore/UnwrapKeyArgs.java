/*
 * Argument holder for unwrapDataKey: a genome id and a URL-safe Base64 wrapped key; null values
 * are rejected by the plugin's checkedId and decode.
 */
package com.wellator.keystore;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class UnwrapKeyArgs {
    private String genomeId;
    private String wrappedKey;

    public final String getGenomeId() {
        return this.genomeId;
    }

    public final String getWrappedKey() {
        return this.wrappedKey;
    }

    public final void setGenomeId(String genomeId) {
        this.genomeId = genomeId;
    }

    public final void setWrappedKey(String wrappedKey) {
        this.wrappedKey = wrappedKey;
    }
}
