/*
 * Keeps one static CognitoSyncManager built on the shared credentials provider; init must run
 * before openOrCreateDataset.
 */
package br.com.cyroto.rcapp.fmclubeiturama.service;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.regions.Regions;

/** Holds the Cognito Sync manager on CognitoClientManager's credentials. */
public class CognitoSyncClientManager {
    private static CognitoSyncManager syncClient;

    /**
     * Calls CognitoClientManager.init first so the credentials exist; unlike that class, each call
     * here builds a new sync manager and replaces the old one.
     */
    public static void init(Context context) {
        CognitoClientManager.init(context);
        syncClient = new CognitoSyncManager(context, Regions.US_EAST_1, CognitoClientManager.getCredentials());
    }

    /**
     * Throws NullPointerException if init has not run, since syncClient is still null.
     */
    public static Dataset openOrCreateDataset(String name) {
        return syncClient.openOrCreateDataset(name);
    }
}
