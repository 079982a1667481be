/*
 * Registers PodcastsCatViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * BindsModule puts the ViewModel into a map of ViewModel keyed by its fully qualified class name.
 * KeyModule adds that same name to a set of strings.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PodcastsCatViewModel_HiltModules {
  private PodcastsCatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsCatViewModel")
    public abstract ViewModel binds(PodcastsCatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns exactly the string that BindsModule uses as the map key, so the set entry and the
     * map entry name the same class.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsCatViewModel";
    }
  }
}
