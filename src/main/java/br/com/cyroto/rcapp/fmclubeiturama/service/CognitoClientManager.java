package br.com.cyroto.rcapp.fmclubeiturama.service;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's Cognito Identity credentials provider (the identity pool's AWS credentials, used by S3 and
 * Cognito Sync). The Cognito Identity endpoint is the setting "rcapp.cognito".
 */
public class CognitoClientManager {
    public static final String IDENTITY_POOL_ID = "us-east-1:00000000-0000-0000-0000-000000000000";

    private static CognitoCachingCredentialsProvider credentials;
    private static Context builtFor;

    /** Builds the provider once per application. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (credentials != null && builtFor == app) return;
        AmazonCognitoIdentityClient identity = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        identity.setRegion(Region.getRegion(Regions.US_EAST_1));
        identity.setEndpoint(System.getProperty("rcapp.cognito", "https://cognito-identity.us-east-1.amazonaws.com"));
        credentials = new CognitoCachingCredentialsProvider(app, null, IDENTITY_POOL_ID, null, null, identity, null);
        builtFor = app;
    }

    public static CognitoCachingCredentialsProvider getCredentials() {
        return credentials;
    }

    /** Adds a login (provider name -> token) to the provider's logins. */
    public static void addLogins(String provider, String token) {
        Map<String, String> logins = credentials.getLogins() == null ? new HashMap<>() : new HashMap<>(credentials.getLogins());
        logins.put(provider, token);
        credentials.setLogins(logins);
    }
}
