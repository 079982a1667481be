/*
 * Exposes KeyModule's class-name string as a Dagger Factory. One shared instance is held in a
 * nested holder class, which the JVM sets up on the first call to create.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PodcastsCatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PodcastsCatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Passes the module's result through a non-null check, so a null from provide fails here
    // instead of entering the set.
    return Preconditions.checkNotNullFromProvides(PodcastsCatViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PodcastsCatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PodcastsCatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
