/*
 * Fills SigInFragment's session and accessPlayClient fields from two providers. injectMembers
 * takes one instance from each provider per call and writes it directly to the package-visible
 * fields, so the fragment must keep those fields non-private and in this package. The static
 * methods each set one field.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SigInFragment_MembersInjector implements MembersInjector<SigInFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  public SigInFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
  }

  public static MembersInjector<SigInFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    return new SigInFragment_MembersInjector(sessionProvider, accessPlayClientProvider);
  }

  // Session is assigned first, then the play client. Each injection asks both providers again.
  @Override
  public void injectMembers(SigInFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
  }

  public static void injectSession(SigInFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectAccessPlayClient(SigInFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }
}
