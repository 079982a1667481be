/*
 * Fills the session field of a ProgramacaoFragment for Dagger, taking the value from the Sessao
 * provider given to the constructor or to create.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProgramacaoFragment_MembersInjector implements MembersInjector<ProgramacaoFragment> {
  private final Provider<Sessao> sessionProvider;

  public ProgramacaoFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ProgramacaoFragment> create(Provider<Sessao> sessionProvider) {
    return new ProgramacaoFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(ProgramacaoFragment instance) {
    // Calls get on the provider for each injection; whether that returns a new Sessao depends on
    // how the provider is bound.
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(ProgramacaoFragment instance, Sessao session) {
    instance.session = session;
  }
}
