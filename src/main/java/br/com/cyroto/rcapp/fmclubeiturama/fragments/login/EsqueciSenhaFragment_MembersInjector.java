/*
 * Supplies the Sessao dependency to EsqueciSenhaFragment. It keeps a Provider, and each
 * injectMembers call takes an instance from it and writes that instance into the fragment's
 * package-visible session field through injectSession.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EsqueciSenhaFragment_MembersInjector implements MembersInjector<EsqueciSenhaFragment> {
  private final Provider<Sessao> sessionProvider;

  public EsqueciSenhaFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<EsqueciSenhaFragment> create(Provider<Sessao> sessionProvider) {
    return new EsqueciSenhaFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(EsqueciSenhaFragment instance) {
    // get runs on every injection, so sharing of the Sessao instance depends on the provider's
    // binding.
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(EsqueciSenhaFragment instance, Sessao session) {
    // A direct field assignment, which requires session to be non-private in EsqueciSenhaFragment.
    instance.session = session;
  }
}
