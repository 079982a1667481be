/*
 * Fills PodcastsFragment's injected session field. injectMembers takes one Sessao from the
 * provider and passes it to injectSession, which writes the package-visible field directly.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PodcastsFragment_MembersInjector implements MembersInjector<PodcastsFragment> {
  private final Provider<Sessao> sessionProvider;

  public PodcastsFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<PodcastsFragment> create(Provider<Sessao> sessionProvider) {
    return new PodcastsFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(PodcastsFragment instance) {
    injectSession(instance, sessionProvider.get());
  }

  /**
   * Can also be called on its own to set the field without a provider.
   */
  public static void injectSession(PodcastsFragment instance, Sessao session) {
    instance.session = session;
  }
}
