/*
 * Fills PerfilFragment's session and request fields from two providers. injectMembers takes one
 * instance from each provider per call and assigns it straight to the package-visible fields,
 * which is why this class sits in the fragment's package. The static inject methods let a single
 * field be set without building an injector.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PerfilFragment_MembersInjector implements MembersInjector<PerfilFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<Requests> requestProvider;

  public PerfilFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<PerfilFragment> create(Provider<Sessao> sessionProvider,
      Provider<Requests> requestProvider) {
    return new PerfilFragment_MembersInjector(sessionProvider, requestProvider);
  }

  // Session is set before request. Each call asks the providers again, so whether the fragments
  // share an instance depends on the providers' scope.
  @Override
  public void injectMembers(PerfilFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectSession(PerfilFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectRequest(PerfilFragment instance, Requests request) {
    instance.request = request;
  }
}
