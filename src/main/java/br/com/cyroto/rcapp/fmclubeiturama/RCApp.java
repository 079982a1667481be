/*
 * Application subclass that prepares FileUtils with the app context and then builds the component
 * that activities and fragments fetch through getComponent.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import android.app.Application;

import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.di.DaggerAppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.FileUtils;

/**
 * Builds the Dagger component once for the whole app.
 */
public class RCApp extends Application {
    /**
     * Set only in onCreate, so getComponent returns null if it is called before the Application
     * has been created.
     */
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        FileUtils.init(this);
        component = DaggerAppComponent.factory().create(this);
    }

    public AppComponent getComponent() {
        return component;
    }
}
