/*
 * Builds TokenStorage objects from a Context and a Moshi supplied by two providers. The providers
 * are stored by the constructor or create and read only inside get, so each get call pulls current
 * values and constructs a new TokenStorage.
 */
package io.mitetra.android.data.local;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenStorage_Factory implements Factory<TokenStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public TokenStorage_Factory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public TokenStorage get() {
    return newInstance(contextProvider.get(), moshiProvider.get());
  }

  public static TokenStorage_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new TokenStorage_Factory(contextProvider, moshiProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold a Context and Moshi.
   */
  public static TokenStorage newInstance(Context context, Moshi moshi) {
    return new TokenStorage(context, moshi);
  }
}
