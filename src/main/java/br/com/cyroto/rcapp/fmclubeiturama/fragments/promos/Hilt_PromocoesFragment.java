package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects PromocoesFragment when it
 * is attached.
 */
public abstract class Hilt_PromocoesFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectPromocoesFragment((PromocoesFragment) this);
    }
}
