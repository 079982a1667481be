package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects LoginFragment when it
 * is attached.
 */
public abstract class Hilt_LoginFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectLoginFragment((LoginFragment) this);
    }
}
