/*
 * Hilt entry point in FragmentComponent that declares how PromocaoFragment gets its fields
 * injected.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromocaoFragment_GeneratedInjector {
  void injectPromocaoFragment(PromocaoFragment promocaoFragment);
}
