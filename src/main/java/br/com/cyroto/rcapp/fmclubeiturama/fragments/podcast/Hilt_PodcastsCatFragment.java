package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;

import java.util.Map;

import javax.inject.Provider;

/**
 * Hand-written stand-in for the base class Hilt's processor would generate: injects
 * PodcastsCatFragment when it is attached and serves its view models from the component's
 * ViewModel map, keyed by class name.
 */
public abstract class Hilt_PodcastsCatFragment extends BaseFragment {
    private Map<String, Provider<ViewModel>> viewModels;

    @Override
    protected void inject(AppComponent component) {
        viewModels = component.viewModels();
        component.injectPodcastsCatFragment((PodcastsCatFragment) this);
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) viewModels.get(modelClass.getName()).get();
            }
        };
    }
}
