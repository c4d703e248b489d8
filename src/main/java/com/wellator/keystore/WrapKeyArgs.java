/*
 * Argument holder for wrapDataKey: a genome id and a URL-safe Base64 32-byte data key; null values
 * are rejected by checkedId and decode.
 */
package com.wellator.keystore;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class WrapKeyArgs {
    private String dataKey;
    private String genomeId;

    public final String getDataKey() {
        return this.dataKey;
    }

    public final String getGenomeId() {
        return this.genomeId;
    }

    public final void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public final void setGenomeId(String genomeId) {
        this.genomeId = genomeId;
    }
}
