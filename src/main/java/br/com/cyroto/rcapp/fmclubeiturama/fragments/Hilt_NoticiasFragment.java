package br.com.cyroto.rcapp.fmclubeiturama.fragments;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects NoticiasFragment when it
 * is attached.
 */
public abstract class Hilt_NoticiasFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectNoticiasFragment((NoticiasFragment) this);
    }
}
