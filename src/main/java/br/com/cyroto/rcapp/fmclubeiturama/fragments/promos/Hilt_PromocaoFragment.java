package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects PromocaoFragment when it
 * is attached.
 */
public abstract class Hilt_PromocaoFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectPromocaoFragment((PromocaoFragment) this);
    }
}
