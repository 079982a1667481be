/*
 * Singleton Dagger component created through Factory with the application Context. It extends each
 * screen's _GeneratedInjector interface, so a fragment's inject method can call the matching
 * inject method on it. AppModule supplies Sessao, AccessPlayClient and Requests, and the two
 * PodcastsCatViewModel modules contribute entries to the view model map. MainActivity reads sessao
 * and accessPlayClient directly.
 */
package br.com.cyroto.rcapp.fmclubeiturama.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsCatViewModel_HiltModules;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import dagger.BindsInstance;
import dagger.Component;

import java.util.Map;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The app's one component: it injects every screen through the checked-in entry points and
 * serves the view models registered by the Hilt modules.
 */
@Singleton
@Component(modules = {AppModule.class, PodcastsCatViewModel_HiltModules.BindsModule.class,
        PodcastsCatViewModel_HiltModules.KeyModule.class})
public interface AppComponent extends br.com.cyroto.rcapp.fmclubeiturama.fragments.NoticiasFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.PlayerFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.SobreFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.login.ConfirmaFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.login.EsqueciSenhaFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.login.NovaSenhaFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.login.PerfilFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.login.SigInFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsCatFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast.PodcastsFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.programs.ProgramacaoDiaFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.programs.ProgramacaoFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.programs.ProgramacaoPagerFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocaoFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocoesFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.promos.PromocoesPagerFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.MuralFragment_GeneratedInjector,
        br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.NewPostFragment_GeneratedInjector {

    // @Singleton in AppModule means every caller of this component gets the same Sessao.
    Sessao sessao();

    // The same singleton client that MainActivity uses to fetch the station's settings.
    AccessPlayClient accessPlayClient();

    // Keys come from the Hilt KeyModule and values from BindsModule; each value is a Provider, so
    // a view model is built only when get is called.
    Map<String, Provider<ViewModel>> viewModels();

    @Component.Factory
    interface Factory {
        /**
         * The bound Context is what provideSessao receives; RCApp passes the Application here.
         */
        AppComponent create(@BindsInstance Context context);
    }
}
