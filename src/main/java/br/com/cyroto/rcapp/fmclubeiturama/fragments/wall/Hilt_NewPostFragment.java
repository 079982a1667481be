package br.com.cyroto.rcapp.fmclubeiturama.fragments.wall;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects NewPostFragment when it
 * is attached.
 */
public abstract class Hilt_NewPostFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectNewPostFragment((NewPostFragment) this);
    }
}
