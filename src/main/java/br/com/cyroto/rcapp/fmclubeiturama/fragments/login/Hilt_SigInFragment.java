package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects SigInFragment when it
 * is attached.
 */
public abstract class Hilt_SigInFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectSigInFragment((SigInFragment) this);
    }
}
