/*
 * Declares the hook that ActivityC implements to inject MainActivity.
 */
package io.mitetra.android;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
