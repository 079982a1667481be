/*
 * Supplies NoticiasFragment's session field from a Provider of Sessao. On each call, injectMembers
 * asks the provider for a value and writes it through injectSession, which assigns the
 * package-visible field directly. That is why the fragment's field cannot be private.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NoticiasFragment_MembersInjector implements MembersInjector<NoticiasFragment> {
  private final Provider<Sessao> sessionProvider;

  public NoticiasFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<NoticiasFragment> create(Provider<Sessao> sessionProvider) {
    return new NoticiasFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(NoticiasFragment instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(NoticiasFragment instance, Sessao session) {
    instance.session = session;
  }
}
