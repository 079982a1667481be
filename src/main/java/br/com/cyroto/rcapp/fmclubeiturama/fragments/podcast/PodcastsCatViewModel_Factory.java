/*
 * Builds PodcastsCatViewModel instances for Dagger. It keeps a Sessao provider and an
 * AccessPlayRepository provider, both given at construction. Each get call takes one value from
 * each provider and passes both to the ViewModel constructor through newInstance.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.repository.AccessPlayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PodcastsCatViewModel_Factory implements Factory<PodcastsCatViewModel> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayRepository> repositoryProvider;

  public PodcastsCatViewModel_Factory(Provider<Sessao> sessionProvider,
      Provider<AccessPlayRepository> repositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * The providers are asked again on every call, so whether two ViewModels share a Sessao or
   * repository depends on how those providers are scoped.
   */
  @Override
  public PodcastsCatViewModel get() {
    return newInstance(sessionProvider.get(), repositoryProvider.get());
  }

  public static PodcastsCatViewModel_Factory create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayRepository> repositoryProvider) {
    return new PodcastsCatViewModel_Factory(sessionProvider, repositoryProvider);
  }

  /**
   * Static route that skips the providers, for a caller that already holds both dependencies.
   */
  public static PodcastsCatViewModel newInstance(Sessao session, AccessPlayRepository repository) {
    return new PodcastsCatViewModel(session, repository);
  }
}
