/*
 * Maps lifecycle events from any owner to static calls on Rust. Create, start, resume, pause and
 * stop each trigger calls there. Destroy is not overridden, so it does nothing here.
 */
package com.wellator.genome;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class WryLifecycleObserver implements DefaultLifecycleObserver {
  /**
   * A single shared instance is enough, because the observer holds no state.
   */
  public static final WryLifecycleObserver instance = new WryLifecycleObserver();

  @Override
  public final void onResume(LifecycleOwner owner) {
    Rust.resume();
  }

  @Override
  public final void onCreate(LifecycleOwner owner) {
    // Rust.create runs before Rust.wryCreate on each create event.
    Rust.create();
    Rust.wryCreate();
  }

  @Override
  public final void onPause(LifecycleOwner owner) {
    Rust.pause();
  }

  @Override
  public final void onStart(LifecycleOwner owner) {
    Rust.start();
  }

  @Override
  public final void onStop(LifecycleOwner owner) {
    Rust.stop();
  }
}
