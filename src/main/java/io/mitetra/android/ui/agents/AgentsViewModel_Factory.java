/*
 * Creates an AgentsViewModel from an ApiService. The provider is stored at construction and
 * queried inside get, so each get builds a new view model with whatever ApiService the provider
 * returns at that moment.
 */
package io.mitetra.android.ui.agents;

import dagger.internal.Factory;

import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

public final class AgentsViewModel_Factory implements Factory<AgentsViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public AgentsViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AgentsViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  public static AgentsViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new AgentsViewModel_Factory(apiServiceProvider);
  }

  public static AgentsViewModel newInstance(ApiService apiService) {
    return new AgentsViewModel(apiService);
  }
}
