package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects ProgramacaoDiaFragment when it
 * is attached.
 */
public abstract class Hilt_ProgramacaoDiaFragment extends BaseFragment {
    @Override
    protected void inject(AppComponent component) {
        component.injectProgramacaoDiaFragment((ProgramacaoDiaFragment) this);
    }
}
