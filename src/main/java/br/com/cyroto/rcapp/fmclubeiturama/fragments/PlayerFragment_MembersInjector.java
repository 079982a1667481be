/*
 * Fills three fields of PlayerFragment from their Providers: session, accessPlayClient and
 * request. Each injectMembers call takes one value from every provider and assigns them in that
 * order through the static inject methods. Those methods write the fragment's fields directly, so
 * the fields must stay non-private and in this package.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  private final Provider<Requests> requestProvider;

  // Providers are stored rather than values, so nothing is fetched until injectMembers runs.
  public PlayerFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<PlayerFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    return new PlayerFragment_MembersInjector(sessionProvider, accessPlayClientProvider, requestProvider);
  }

  // The assignments run one after another, so if a provider throws in get(), the fields after it
  // are left unassigned while the earlier ones stay set.
  @Override
  public void injectMembers(PlayerFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectSession(PlayerFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectAccessPlayClient(PlayerFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }

  public static void injectRequest(PlayerFragment instance, Requests request) {
    instance.request = request;
  }
}
