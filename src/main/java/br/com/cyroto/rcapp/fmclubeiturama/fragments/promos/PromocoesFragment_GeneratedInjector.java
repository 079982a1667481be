package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the fragment component injects PromocoesFragment.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromocoesFragment_GeneratedInjector {
  void injectPromocoesFragment(PromocoesFragment promocoesFragment);
}
