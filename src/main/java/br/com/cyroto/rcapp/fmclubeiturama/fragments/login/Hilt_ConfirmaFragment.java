package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects ConfirmaFragment when it
 * is attached.
 */
public abstract class Hilt_ConfirmaFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectConfirmaFragment((ConfirmaFragment) this);
    }
}
