/*
 * Runs the keystore plugin's wrap and unwrap commands under Robolectric against the in-memory
 * keystore provider, feeding each command an Invoke whose callback records either the resolved
 * value or the error. Every test starts from the same state: the provider is installed, the wrap
 * key alias is deleted, there is a fresh plugin on a built MainActivity, and the data key is a
 * fixed 32-byte key. The helper call builds the JSON arguments, runs one command and returns the
 * captured pair, and wrap also asserts that no error came back. The tests check the wrapped
 * length, the round trip, and that wrong ids, altered or shortened keys and bad inputs each end in
 * the fixed error code.
 */
package com.wellator.keystore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import androidkeystore.AndroidKeyStoreProvider;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.wellator.genome.MainActivity;

import java.security.KeyStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeplerKeystorePluginTest {
    /**
     * Twenty-two characters, all from the URL-safe Base64 alphabet; the tests expect a 9-character
     * id and this id with a trailing '!' to be refused.
     */
    private static final String GENOME_ID = "Ab3_-xYz0123456789abcd";

    private KeplerKeystorePlugin plugin;
    private final byte[] dataKey = new byte[32];

    @Before
    public void loadPlugin() throws Exception {
        AndroidKeyStoreProvider.install();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The provider keeps its keys in one static map for the whole JVM, so without this delete
        // a key made by an earlier test would still exist, and the first unwrap check in the
        // round-trip test would no longer run with no key present.
        keyStore.deleteEntry("kepler-kgeno-wrap-v1");
        plugin = new KeplerKeystorePlugin(Robolectric.buildActivity(MainActivity.class).get());
        for (int i = 0; i < dataKey.length; i++) {
            // Gives bytes 1, 8, 15 and so on; for i = 31 the value is 218, which the cast stores
            // as -38. This makes a non-zero key, so a round trip that returned the wrong bytes
            // would show.
            dataKey[i] = (byte) (i * 7 + 1);
        }
    }

    @Test
    public void wrapDataKeyGivesAWrappedKeyOf82Characters() throws Exception {
        // Unpadded Base64 of 61 bytes: 60 bytes give 80 characters and the last byte adds 2 more,
        // so the wrapped key is 61 bytes long.
        assertEquals(82, wrap(GENOME_ID, encode(dataKey)).length());
    }

    @Test
    public void unwrapDataKeyGivesTheKeyBackOnlyForItsGenomeIdAndUnchangedBytes() throws Exception {
        // Sixty-one bytes, the same size as a real wrapped key, so this unwrap is not turned away
        // for its length; no wrap has run yet in this test, and setup deleted the alias.
        byte[] beforeAnyKey = new byte[61];
        beforeAnyKey[0] = 1;
        assertEquals("KGENO_KEY_UNWRAP_FAILED", call(false, GENOME_ID, encode(beforeAnyKey))[1]);

        String wrapped = wrap(GENOME_ID, encode(dataKey));
        // Android's Base64 decoder accepts input without padding, so the unpadded result from the
        // plugin decodes here directly.
        assertArrayEquals(dataKey, Base64.decode((String) call(false, GENOME_ID, wrapped)[0], Base64.URL_SAFE));

        byte[] changed = Base64.decode(wrapped, Base64.URL_SAFE);
        // Flips the low bit of one byte inside the 61 wrapped bytes, so the result keeps a valid
        // length and encoding.
        changed[40] ^= 1;
        // The three cases pair up by index: a different genome id with the true wrapped key, the
        // right id with the bit-flipped key, and the right id with the key cut short.
        String[] rejected = {"Zz3_-xYz0123456789abcd", GENOME_ID, GENOME_ID};
        // Eighty characters decode to exactly 60 bytes, one byte fewer than a real wrapped key.
        String[] keys = {wrapped, encode(changed), wrapped.substring(0, 80)};
        for (int i = 0; i < keys.length; i++) {
            Object[] answer = call(false, rejected[i], keys[i]);
            assertNull(answer[0]);
            assertEquals("KGENO_KEY_UNWRAP_FAILED", answer[1]);
        }
    }

    @Test
    public void wrapDataKeyRejectsABadGenomeIdOrKeyLength() throws Exception {
        // The four cases pair up by index with the keys below: a short id, an id with a character
        // outside the alphabet, a null id, and finally a good id with a 31-byte key.
        String[] ids = {"too-short", GENOME_ID + "!", null, GENOME_ID};
        String[] keys = {encode(dataKey), encode(dataKey), encode(dataKey), encode(new byte[31])};
        for (int i = 0; i < ids.length; i++) {
            Object[] answer = call(true, ids[i], keys[i]);
            assertNull(answer[0]);
            assertEquals("KGENO_KEY_WRAP_FAILED", answer[1]);
        }
    }

    /**
     * Asserting the error is null here makes a failed wrap fail at this point, not later as a
     * confusing null key.
     */
    private String wrap(String genomeId, String key) throws Exception {
        Object[] answer = call(true, genomeId, key);
        assertNull(answer[1]);
        return (String) answer[0];
    }

    /** Calls a command as the host does and answers its resolved value, or null, and its error. */
    private Object[] call(boolean wrap, String genomeId, String key) throws Exception {
        // org.json removes the field when put is given a Java null, so the null id is sent as
        // JSONObject.NULL to keep the field in the JSON with a null value.
        JSONObject args = new JSONObject().put("genomeId", genomeId == null ? JSONObject.NULL : genomeId)
                .put(wrap ? "dataKey" : "wrappedKey", key);
        Object[] answer = new Object[2];
        Invoke invoke = new Invoke(args.toString(), (JSObject data, String error) -> {
            // Picks the answer field that the command resolves with: "wrappedKey" for wrap and
            // "dataKey" for unwrap; opt gives null if the field is missing.
            answer[0] = data == null ? null : data.opt(wrap ? "wrappedKey" : "dataKey");
            answer[1] = error;
        });
        // The answer is read as soon as the command returns, so this relies on the plugin
        // resolving or rejecting before it returns.
        if (wrap) {
            plugin.wrapDataKey(invoke);
        } else {
            plugin.unwrapDataKey(invoke);
        }
        return answer;
    }

    private static String encode(byte[] bytes) {
        // URL-safe, on one line and without padding, so the 32-byte key encodes to 43 characters.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
