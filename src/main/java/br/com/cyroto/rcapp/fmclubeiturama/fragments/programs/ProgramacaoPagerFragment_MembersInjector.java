/*
 * Fills the three injected fields of a ProgramacaoPagerFragment for Dagger: the session, the
 * client used for the programs and hosts calls, and the requests used for favorites. injectMembers
 * takes one value from each provider given at construction and hands it to a static setter, and
 * each setter can also be called alone to fill a single field.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProgramacaoPagerFragment_MembersInjector implements MembersInjector<ProgramacaoPagerFragment> {
  private final Provider<Sessao> sessionProvider;

  private final Provider<AccessPlayClient> accessPlayClientProvider;

  private final Provider<Requests> requestProvider;

  public ProgramacaoPagerFragment_MembersInjector(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    this.sessionProvider = sessionProvider;
    this.accessPlayClientProvider = accessPlayClientProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<ProgramacaoPagerFragment> create(Provider<Sessao> sessionProvider,
      Provider<AccessPlayClient> accessPlayClientProvider, Provider<Requests> requestProvider) {
    return new ProgramacaoPagerFragment_MembersInjector(sessionProvider, accessPlayClientProvider, requestProvider);
  }

  @Override
  public void injectMembers(ProgramacaoPagerFragment instance) {
    // The fields are filled in order, session first, by separate get calls, so a failing provider
    // leaves the fields after it unset.
    injectSession(instance, sessionProvider.get());
    injectAccessPlayClient(instance, accessPlayClientProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectSession(ProgramacaoPagerFragment instance, Sessao session) {
    instance.session = session;
  }

  public static void injectAccessPlayClient(ProgramacaoPagerFragment instance,
      AccessPlayClient accessPlayClient) {
    instance.accessPlayClient = accessPlayClient;
  }

  // Writes the field directly, so the field cannot be private.
  public static void injectRequest(ProgramacaoPagerFragment instance, Requests request) {
    instance.request = request;
  }
}
