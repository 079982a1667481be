/*
 * Gives SobreFragment its Sessao through injectMembers, which takes a value from the stored
 * provider on each call and assigns it with injectSession. The field is written directly, so
 * SobreFragment must keep session non-private and in this package.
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
public final class SobreFragment_MembersInjector implements MembersInjector<SobreFragment> {
  private final Provider<Sessao> sessionProvider;

  public SobreFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SobreFragment> create(Provider<Sessao> sessionProvider) {
    return new SobreFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(SobreFragment instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(SobreFragment instance, Sessao session) {
    instance.session = session;
  }
}
