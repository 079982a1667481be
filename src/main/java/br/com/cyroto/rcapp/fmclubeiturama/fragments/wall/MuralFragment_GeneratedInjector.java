/*
 * Declares the entry point in the fragment-scoped Hilt component through which a MuralFragment
 * gets its injected session and AccessPlayClient fields.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.wall;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MuralFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MuralFragment_GeneratedInjector {
  void injectMuralFragment(MuralFragment fragment);
}
