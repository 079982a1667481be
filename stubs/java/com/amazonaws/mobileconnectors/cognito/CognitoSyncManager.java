// Stand-in for Amazon Cognito Sync (CognitoSyncManager): opens datasets of the provider's identity; the synced
// copies live in the app process.
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

public class CognitoSyncManager {
    private final CognitoCachingCredentialsProvider provider;

    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
        this.provider = provider;
    }

    public Dataset openOrCreateDataset(String name) {
        return new Dataset(name, provider);
    }
}
