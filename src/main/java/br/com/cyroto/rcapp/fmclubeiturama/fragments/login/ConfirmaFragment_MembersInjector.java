/*
 * Supplies the Sessao dependency to ConfirmaFragment. It holds a Provider, and each call to
 * injectMembers fetches an instance and assigns it to the fragment's package-visible session field
 * through injectSession.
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
public final class ConfirmaFragment_MembersInjector implements MembersInjector<ConfirmaFragment> {
  private final Provider<Sessao> sessionProvider;

  public ConfirmaFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ConfirmaFragment> create(Provider<Sessao> sessionProvider) {
    return new ConfirmaFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(ConfirmaFragment instance) {
    // get is called on every injection, so whether fragments share one Sessao depends on the
    // provider's binding.
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(ConfirmaFragment instance, Sessao session) {
    // A direct field write, which is why session cannot be private in ConfirmaFragment.
    instance.session = session;
  }
}
