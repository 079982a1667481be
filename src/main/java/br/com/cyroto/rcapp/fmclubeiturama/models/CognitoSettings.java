/*
 * Builds the client for the app's user pool in the US East 1 region from the pool id, app client
 * id and client secret constants.
 */
package br.com.cyroto.rcapp.fmclubeiturama.models;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.regions.Regions;

/** The app's Cognito user pool (where listeners sign up and sign in). */
public class CognitoSettings {
    public static final String USER_POOL_ID = "us-east-1_000000000";
    public static final String CLIENT_ID = "00000000000000000000000000";
    public static final String CLIENT_SECRET = "00000000000000000000000000000000000000000000000000";

    private final Context context;

    public CognitoSettings(Context context) {
        this.context = context;
    }

    public CognitoUserPool getUserPool() {
        // A new pool object on each call, bound to the context given at construction.
        return new CognitoUserPool(context, USER_POOL_ID, CLIENT_ID, CLIENT_SECRET, Regions.US_EAST_1);
    }
}
