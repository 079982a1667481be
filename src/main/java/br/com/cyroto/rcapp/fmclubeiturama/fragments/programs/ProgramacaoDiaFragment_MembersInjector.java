/*
 * Fills ProgramacaoDiaFragment's two injected fields, session and request, each from its own
 * provider. Every injectMembers call takes one value from each provider and writes the
 * package-visible fields directly.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramacaoDiaFragment_MembersInjector implements MembersInjector<ProgramacaoDiaFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<Requests> requestProvider;

  public ProgramacaoDiaFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<ProgramacaoDiaFragment> create(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    return new ProgramacaoDiaFragment_MembersInjector(sessionProvider, requestProvider);
  }

  @Override
  public void injectMembers(ProgramacaoDiaFragment instance) {
    // The two writes are independent of each other, so their order has no effect.
    injectSession(instance, sessionProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  /**
   * The static setters each assign one field and can be called without a provider.
   */
  public static void injectSession(ProgramacaoDiaFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectRequest(ProgramacaoDiaFragment instance, Requests request) {
    instance.request = request;
  }
}
