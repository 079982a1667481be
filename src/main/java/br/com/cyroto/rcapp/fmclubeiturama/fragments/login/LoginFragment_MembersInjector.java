/*
 * Fills LoginFragment's session and request fields through dagger's MembersInjector. create and
 * the constructor keep one provider per field. injectMembers asks each provider for a value on
 * every call, session first and then request, and passes it to the static inject methods. Those
 * methods write the fields directly, so the fragment's fields must stay package-visible.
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
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<Sessao> sessaoProvider;

  private final Provider<Requests> requestProvider;

  public LoginFragment_MembersInjector(Provider<Sessao> sessaoProvider,
      Provider<Requests> requestProvider) {
    this.sessaoProvider = sessaoProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<Sessao> sessaoProvider,
      Provider<Requests> requestProvider) {
    return new LoginFragment_MembersInjector(sessaoProvider, requestProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectSession(instance, sessaoProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectSession(LoginFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectRequest(LoginFragment instance, Requests request) {
    instance.request = request;
  }
}
