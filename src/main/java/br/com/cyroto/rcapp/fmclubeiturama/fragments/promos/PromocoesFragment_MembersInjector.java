/*
 * Fills PromocoesFragment's two @Inject fields from Dagger providers. injectMembers takes one
 * instance per provider, first session and then accessPlayClient, and writes each through a static
 * setter into the fragment's package-visible field.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
public final class PromocoesFragment_MembersInjector implements MembersInjector<PromocoesFragment> {
  /**
   * Whether get returns a shared or a new instance depends on how the binding is scoped.
   */
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  public PromocoesFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<PromocoesFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider) {
    return new PromocoesFragment_MembersInjector(sessionProvider, accessPlayClientProvider);
  }

  @Override
  public void injectMembers(PromocoesFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocoesFragment.session")
  public static void injectSession(PromocoesFragment instance, Sessao session) {
    instance.session = session;
  }

  /**
   * The annotation names the fragment field this setter assigns.
   */
  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocoesFragment.accessPlayClient")
  public static void injectAccessPlayClient(PromocoesFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }
}
