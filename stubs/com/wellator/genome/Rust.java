// Stand-in for the native core, a Rust library loaded by JNI on a phone: it logs each call.
package com.wellator.genome;

import android.util.Log;

public final class Rust {
    private static final String TAG = "Rust";

    public static void create() {
        Log.i(TAG, "create");
    }

    public static void wryCreate() {
        Log.i(TAG, "wryCreate");
    }

    public static void start() {
        Log.i(TAG, "start");
    }

    public static void resume() {
        Log.i(TAG, "resume");
    }

    public static void pause() {
        Log.i(TAG, "pause");
    }

    public static void stop() {
        Log.i(TAG, "stop");
    }

    public static void onEval(String label, int id, String value) {
        Log.i(TAG, "onEval " + label + " " + id + " " + value);
    }
}
