/*
 * Builds AccessPlayRepository for Dagger by pulling an AccessPlayClient from a Provider.
 */
package br.com.cyroto.rcapp.fmclubeiturama.repository;

import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessPlayRepository_Factory implements Factory<AccessPlayRepository> {
  private final Provider<AccessPlayClient> oldClientProvider;

  public AccessPlayRepository_Factory(Provider<AccessPlayClient> oldClientProvider) {
    this.oldClientProvider = oldClientProvider;
  }

  @Override
  public AccessPlayRepository get() {
    // Resolves the provider on every call, so each get() yields a new repository; whether the
    // client is shared depends on how that provider is bound.
    return newInstance(oldClientProvider.get());
  }

  public static AccessPlayRepository_Factory create(Provider<AccessPlayClient> oldClientProvider) {
    return new AccessPlayRepository_Factory(oldClientProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold a client.
   */
  public static AccessPlayRepository newInstance(AccessPlayClient oldClient) {
    return new AccessPlayRepository(oldClient);
  }
}
