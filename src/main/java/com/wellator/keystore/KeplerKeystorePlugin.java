/*
 * Exposes two Tauri commands that wrap and unwrap a 32-byte data key with one AES-256-GCM key kept
 * in the Android Keystore under a fixed alias. wrapDataKey creates that key on first use, encrypts
 * the data key with authenticated data built from a validated genome id, and returns a Base64 blob
 * holding a version byte, the IV and the ciphertext. unwrapDataKey checks the blob's size and
 * version and then decrypts it with the same key and id. Both commands turn any exception into one
 * rejection code and zero the plaintext key buffer in finally.
 */
package com.wellator.keystore;

import android.app.Activity;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.collections.ArraysKt;
import kotlin.text.Regex;

@TauriPlugin
public final class KeplerKeystorePlugin extends Plugin {
    private final Activity activity;
    /**
     * Shared by both commands; unwrap never generates a key, so blobs wrapped under a different
     * alias cannot be unwrapped.
     */
    private final String alias;
    /**
     * Exactly 22 characters from the URL-safe Base64 alphabet, anchored at both ends.
     */
    private final Regex idPattern;

    public KeplerKeystorePlugin(Activity activity) {
        super(activity);
        this.activity = activity;
        this.alias = "kepler-kgeno-wrap-v1";
        this.idPattern = new Regex("^[A-Za-z0-9_-]{22}$");
    }

    // Additional authenticated data that binds a wrapped key to its genome id.
    private final byte[] aad(String genomeId) {
        // The prefix and the id are joined by a newline; giving unwrap a different id than the one
        // used at wrap makes the GCM tag check fail in doFinal.
        StringBuilder sb = new StringBuilder();
        sb.append("acme.kgeno/keywrap/v1\n");
        sb.append(genomeId);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A null or non-matching id throws, and each command turns that into its rejection.
     */
    private final String checkedId(String id) {
        if (id != null) {
            if (idPattern.matches(id)) {
                return id;
            }
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    private final byte[] decode(String encoded) {
        // Null input and input over 256 characters are refused before decoding; malformed Base64
        // throws IllegalArgumentException from Base64.decode.
        if (encoded != null && encoded.length() <= 256) {
            // The flags must stay equal to the flags in encode.
            return Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    private final String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Returns null when the alias is missing or holds something other than a secret key;
     * load(null) must run before the Keystore can be read.
     */
    private final SecretKey existingKey() throws IOException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(this.alias, null);
        KeyStore.SecretKeyEntry secretKeyEntry = entry instanceof KeyStore.SecretKeyEntry ? (KeyStore.SecretKeyEntry) entry : null;
        if (secretKeyEntry != null) {
            return secretKeyEntry.getSecretKey();
        }
        return null;
    }

    /**
     * Generates the key only when none is stored, limited to GCM without padding.
     */
    private final SecretKey keyForEncryption() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException {
        SecretKey existingKey = existingKey();
        if (existingKey != null) {
            return existingKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Randomized encryption lets the provider pick the IV, so init gets no parameters and the
        // IV is read back with getIV.
        keyGenerator.init(new KeyGenParameterSpec.Builder(this.alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).setKeySize(256).build());
        return keyGenerator.generateKey();
    }

    @Command
    public final void unwrapDataKey(Invoke invoke) {
        byte[] dataKey = null;
        try {
            UnwrapKeyArgs args = invoke.d.g(UnwrapKeyArgs.class, invoke.c);
            String checkedId = checkedId(args.getGenomeId());
            // layout: version byte 1 | 12-byte IV | ciphertext with GCM tag
            byte[] wrapped = decode(args.getWrappedKey());
            // 61 = 1 version byte + 12-byte IV + 32-byte key + 16-byte tag; any other size or
            // version is rejected before the Keystore is read.
            if (wrapped.length == 61 && wrapped[0] == 1) {
                SecretKey existingKey = existingKey();
                if (existingKey != null) {
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // The 128-bit tag is the one the 61-byte total assumes.
                    cipher.init(Cipher.DECRYPT_MODE, existingKey, new GCMParameterSpec(128, ArraysKt.copyOfRange(wrapped, 1, 13)));
                    cipher.updateAAD(aad(checkedId));
                    // A different blob, IV or genome id makes doFinal throw, leaving dataKey null
                    // so finally has nothing to clear.
                    dataKey = cipher.doFinal(ArraysKt.copyOfRange(wrapped, 13, wrapped.length));
                    // With a 61-byte blob the plaintext is 61 - 13 - 16 = 32 bytes whenever
                    // decryption succeeds.
                    if (dataKey.length == 32) {
                        JSObject result = new JSObject();
                        result.put("dataKey", encode(dataKey));
                        invoke.resolve(result);
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } else {
                    throw new IllegalStateException("Keystore key unavailable");
                }
            } else {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } catch (Exception e) {
            // Every failure gives the same code, so a caller cannot tell a bad id from a missing
            // key or an altered blob.
            invoke.reject("KGENO_KEY_UNWRAP_FAILED");
        } finally {
            // Runs on both resolve and reject paths.
            if (dataKey != null) {
                Arrays.fill(dataKey, 0, dataKey.length, (byte) 0);
            }
        }
    }

    @Command
    public final void wrapDataKey(Invoke invoke) {
        byte[] dataKey = null;
        try {
            WrapKeyArgs args = invoke.d.g(WrapKeyArgs.class, invoke.c);
            String checkedId = checkedId(args.getGenomeId());
            // Assigned before the length check so finally also clears decoded input of the wrong
            // size.
            dataKey = decode(args.getDataKey());
            if (dataKey.length == 32) {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, keyForEncryption());
                cipher.updateAAD(aad(checkedId));
                byte[] iv = cipher.getIV();
                // Keeps the layout unwrap expects; another IV length would move the ciphertext and
                // fail unwrap's 61-byte check.
                if (iv.length == 12) {
                    byte[] ciphertext = cipher.doFinal(dataKey);
                    // version byte 1, then the IV, then the ciphertext
                    byte[] version = {1};
                    int length = iv.length + 1;
                    // copyOf pads the one-byte version array with zeros to 13 bytes, and the IV
                    // then fills positions 1 to 12.
                    byte[] header = Arrays.copyOf(version, length);
                    System.arraycopy(iv, 0, header, 1, iv.length);
                    int headerLength = header.length;
                    int ciphertextLength = ciphertext.length;
                    // Example: a 13-byte header plus 48 bytes of ciphertext and tag gives 61
                    // bytes, which encode to 82 characters without padding, within decode's
                    // 256-character limit.
                    byte[] wrapped = Arrays.copyOf(header, headerLength + ciphertextLength);
                    System.arraycopy(ciphertext, 0, wrapped, headerLength, ciphertextLength);
                    JSObject result = new JSObject();
                    result.put("wrappedKey", encode(wrapped));
                    invoke.resolve(result);
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            } else {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } catch (Exception e) {
            invoke.reject("KGENO_KEY_WRAP_FAILED");
        } finally {
            if (dataKey != null) {
                Arrays.fill(dataKey, 0, dataKey.length, (byte) 0);
            }
        }
    }
}
