/*
 * Provides the session and the two API clients as singletons for AppComponent. Both clients target
 * apiEndpoint(), which the rcapp.api system property can override and which otherwise comes from
 * the Service annotation on AccessPlayClient. Every provider is static, so Dagger never needs an
 * instance of the module.
 */
package br.com.cyroto.rcapp.fmclubeiturama.di;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The station's API endpoint is the setting rcapp.api, by default the client's own endpoint;
 * Retrofit's requests go to the same place and answer on the main thread, as on a device.
 */
@Module
public final class AppModule {
    /**
     * Private because every provider is static and the module is never instantiated.
     */
    private AppModule() {
    }

    static String apiEndpoint() {
        // The property is read on each call; if it is not set, the endpoint comes from the Service
        // annotation on AccessPlayClient.
        return System.getProperty("rcapp.api", AccessPlayClient.class.getAnnotation(Service.class).endpoint());
    }

    @Provides
    @Singleton
    static Sessao provideSessao(Context context) {
        // Holding the application context keeps the singleton session from holding on to an
        // activity.
        return new Sessao(context.getApplicationContext());
    }

    @Provides
    @Singleton
    static AccessPlayClient provideAccessPlayClient() {
        return new ApiClientFactory().endpoint(apiEndpoint()).build(AccessPlayClient.class);
    }

    @Provides
    @Singleton
    static Requests provideRequests() {
        return new Retrofit.Builder()
                .baseUrl(apiEndpoint() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .build()
                .create(Requests.class);
    }
}
