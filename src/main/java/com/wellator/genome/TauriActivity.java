/*
 * Abstract activity on top of WryActivity. It forwards configuration changes, new intents,
 * restarts and destroys to entry.a of each PluginHandle in PluginManager.c. In onCreate it
 * attaches a TauriLifecycleObserver, which forwards resume, pause and stop the same way. The first
 * instance to be created is stored in PluginManager.b and registers three activity-result
 * launchers. Any later instance finds b already set and skips that registration.
 */
package com.wellator.genome;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;

import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class TauriActivity extends WryActivity {
  public final PluginManager getPluginManager() {
    return PluginManager.a;
  }

  @Override
  public final boolean handleBackNavigation() {
    // Always returns false.
    return false;
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    Intrinsics.checkNotNullParameter(newConfig, "newConfig");
    // The superclass runs first, then each handle gets the new configuration in the map's
    // iteration order.
    super.onConfigurationChanged(newConfig);
    for (PluginHandle entry : PluginManager.c.values()) {
      entry.a.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getLifecycle().addObserver(new TauriLifecycleObserver());
    // Only the first created instance registers launchers. This also stops the same contracts from
    // being registered twice.
    if (PluginManager.b != null) return;
    PluginManager.b = this;
    // AndroidX requires registerForActivityResult to run before the activity reaches STARTED,
    // which is why these registrations sit in onCreate. Each launcher is paired with a J.h built
    // with its own int: 2, 3 or 4.
    ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
    J.h callback = new J.h(2);
    PluginManager.d = registerForActivityResult(contract, callback);
    ActivityResultContracts.RequestPermission contract2 = new ActivityResultContracts.RequestPermission();
    J.h callback2 = new J.h(3);
    PluginManager.e = registerForActivityResult(contract2, callback2);
    ActivityResultContracts.StartActivityForResult contract3 = new ActivityResultContracts.StartActivityForResult();
    J.h callback3 = new J.h(4);
    PluginManager.f = registerForActivityResult(contract3, callback3);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    for (PluginHandle entry : PluginManager.c.values()) {
      // This activity is passed to each handle after the superclass has finished its own destroy
      // work.
      entry.a.triggerOnDestroy$tauri_android_release(this);
    }
  }

  @Override
  public final void onNewIntent(Intent intent) {
    Intrinsics.checkNotNullParameter(intent, "intent");
    super.onNewIntent(intent);
    for (PluginHandle entry : PluginManager.c.values()) {
      entry.a.onNewIntent(intent);
    }
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    for (PluginHandle entry : PluginManager.c.values()) {
      entry.a.triggerOnRestart$tauri_android_release(this);
    }
  }
}
