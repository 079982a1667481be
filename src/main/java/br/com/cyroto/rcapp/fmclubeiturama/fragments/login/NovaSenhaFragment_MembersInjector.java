/*
 * Injects the session into NovaSenhaFragment through dagger's MembersInjector. injectMembers asks
 * the provider for a value on each call and assigns it to the fragment's package-visible session
 * field, which must stay non-private for this direct assignment to compile.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NovaSenhaFragment_MembersInjector implements MembersInjector<NovaSenhaFragment> {
  private final Provider<Sessao> sessaoProvider;

  public NovaSenhaFragment_MembersInjector(Provider<Sessao> sessaoProvider) {
    this.sessaoProvider = sessaoProvider;
  }

  public static MembersInjector<NovaSenhaFragment> create(Provider<Sessao> sessaoProvider) {
    return new NovaSenhaFragment_MembersInjector(sessaoProvider);
  }

  @Override
  public void injectMembers(NovaSenhaFragment instance) {
    injectSession(instance, sessaoProvider.get());
  }

  public static void injectSession(NovaSenhaFragment instance, Sessao session) {
    instance.session = session;
  }
}
