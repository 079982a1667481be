/*
 * Fills PromocaoFragment's three @Inject fields from Dagger providers. injectMembers takes one
 * instance from each provider per call, in the order session, accessPlayClient, request, and
 * writes each one through a static setter straight into the fragment. Because these writes come
 * from another class in the same package, the fields must stay non-private for this code to
 * compile.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
public final class PromocaoFragment_MembersInjector implements MembersInjector<PromocaoFragment> {
  /**
   * Whether get returns a shared or a fresh Sessao depends on how its binding is scoped.
   */
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  private final Provider<Requests> requestProvider;

  public PromocaoFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
    this.requestProvider = requestProvider;
  }

  /**
   * Static factory with the same effect as the constructor, taking the three providers in the same
   * order.
   */
  public static MembersInjector<PromocaoFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    return new PromocaoFragment_MembersInjector(sessionProvider, accessPlayClientProvider, requestProvider);
  }

  @Override
  public void injectMembers(PromocaoFragment instance) {
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  /**
   * The annotation names the fragment field that this setter writes.
   */
  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocaoFragment.session")
  public static void injectSession(PromocaoFragment instance, Sessao session) {
    instance.session = session;
  }

  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocaoFragment.accessPlayClient")
  public static void injectAccessPlayClient(PromocaoFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }

  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocaoFragment.request")
  public static void injectRequest(PromocaoFragment instance, Requests request) {
    instance.request = request;
  }
}
