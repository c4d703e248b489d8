/*
 * Forwards resume, pause and stop events to entry.a of each PluginHandle in PluginManager.c. The
 * owner argument is ignored. TauriActivity attaches one of these observers in onCreate.
 */
package com.wellator.genome;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.tauri.plugin.PluginHandle;
import app.tauri.plugin.PluginManager;

public final class TauriLifecycleObserver implements DefaultLifecycleObserver {
  @Override
  public final void onResume(LifecycleOwner owner) {
    for (PluginHandle entry : PluginManager.c.values()) {
      entry.a.onResume();
    }
  }

  @Override
  public final void onPause(LifecycleOwner owner) {
    for (PluginHandle entry : PluginManager.c.values()) {
      entry.a.onPause();
    }
  }

  @Override
  public final void onStop(LifecycleOwner owner) {
    for (PluginHandle entry : PluginManager.c.values()) {
      entry.a.onStop();
    }
  }
}
