/*
 * Implements LifecycleOwner with a LifecycleRegistry that is created on first use. getLifecycle()
 * creates the registry if needed; handleLifecycleEvent forwards to it but does not create it.
 */
package pl.zenteno.android.sennik;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleHolder implements LifecycleOwner {

  public LifecycleRegistry registry = null;

  public void ensureRegistry() {
    if (registry == null) {
      registry = new LifecycleRegistry(this);
    }
  }

  public void handleLifecycleEvent(Lifecycle.Event event) {
    // Throws NullPointerException unless getLifecycle() or ensureRegistry() has run first.
    registry.handleLifecycleEvent(event);
  }

  public boolean hasRegistry() {
    return registry != null;
  }

  @Override
  public Lifecycle getLifecycle() {
    ensureRegistry();
    return registry;
  }
}
