/*
 * Fills MuralFragment's two injected fields from providers kept at construction. injectMembers
 * asks each provider for one instance and passes it to the matching static setter, session first,
 * then accessPlayClient.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.wall;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MuralFragment_MembersInjector implements MembersInjector<MuralFragment> {
  // Providers are kept rather than instances, so each injectMembers call asks them again.
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  public MuralFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
  }

  public static MembersInjector<MuralFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    return new MuralFragment_MembersInjector(sessionProvider, accessPlayClientProvider);
  }

  @Override
  public void injectMembers(MuralFragment instance) {
    injectSession(instance, sessionProvider.get());
    // Both fields are set by the time injectMembers returns, so the fragment's code that runs
    // after injection may use either one.
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
  }

  // These setters write the fields directly, which is why session and accessPlayClient in
  // MuralFragment must not be private.
  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.MuralFragment.session")
  public static void injectSession(MuralFragment instance, Sessao session) {
    instance.session = session;
  }

  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.MuralFragment.accessPlayClient")
  public static void injectAccessPlayClient(MuralFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }
}
