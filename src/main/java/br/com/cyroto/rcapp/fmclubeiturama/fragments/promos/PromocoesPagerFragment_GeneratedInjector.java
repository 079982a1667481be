/*
 * Declares the entry point in the fragment-scoped Hilt component through which a
 * PromocoesPagerFragment gets its injected fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PromocoesPagerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromocoesPagerFragment_GeneratedInjector {
  void injectPromocoesPagerFragment(PromocoesPagerFragment fragment);
}
