package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects PodcastsFragment when it
 * is attached.
 */
public abstract class Hilt_PodcastsFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectPodcastsFragment((PodcastsFragment) this);
    }
}
