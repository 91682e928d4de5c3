package io.mitetra.android;

/**
 * SingletonC implements this, so the root component injects MiteTraApplication.
 */
public interface MiteTraApplication_GeneratedInjector {
  void injectMiteTraApplication(MiteTraApplication miteTraApplication);
}
