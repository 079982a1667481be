/*
 * Sets PromocoesPagerFragment's session field from a Provider of Sessao. The constructor, or
 * create, keeps the provider. Each injectMembers call asks the provider for a Sessao and hands it
 * to injectSession, which writes the field directly.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;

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
public final class PromocoesPagerFragment_MembersInjector implements MembersInjector<PromocoesPagerFragment> {
  private final Provider<Sessao> sessionProvider;

  public PromocoesPagerFragment_MembersInjector(Provider<Sessao> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<PromocoesPagerFragment> create(Provider<Sessao> sessionProvider) {
    return new PromocoesPagerFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(PromocoesPagerFragment instance) {
    // Calls get once per injection. Whether every fragment shares the same Sessao depends on how
    // the provider is bound.
    injectSession(instance, sessionProvider.get());
  }

  @InjectedFieldSignature("br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocoesPagerFragment.session")
  public static void injectSession(PromocoesPagerFragment instance, Sessao session) {
    instance.session = session;
  }
}
