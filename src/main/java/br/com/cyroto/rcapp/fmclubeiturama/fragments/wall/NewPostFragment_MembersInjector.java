/*
 * Fills NewPostFragment's injected fields. injectMembers takes one Sessao and one AccessPlayClient
 * from their providers and hands them to the static setters, which write the package-visible
 * fields directly. It has to run before the fragment's onCreate, which reads the session.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.wall;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewPostFragment_MembersInjector implements MembersInjector<NewPostFragment> {
  // Providers are stored rather than instances, so each injectMembers call asks them afresh;
  // whether it gets a shared or new object depends on the provider.
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  public NewPostFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
  }

  public static MembersInjector<NewPostFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    return new NewPostFragment_MembersInjector(sessionProvider, accessPlayClientProvider);
  }

  // Session first, then client; neither setter depends on the other.
  @Override
  public void injectMembers(NewPostFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
  }

  // Each static setter can also be called alone; the annotation records which field it writes.
  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.NewPostFragment.session")
  public static void injectSession(NewPostFragment instance, Sessao session) {
    instance.session = session;
  }

  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.NewPostFragment.accessPlayClient")
  public static void injectAccessPlayClient(NewPostFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }
}
