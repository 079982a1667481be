// Stand-in for Amazon Cognito Sync (Dataset): local key/value records; synchronize() merges them with the
// identity's copy kept in a static map (local values win) and calls back on the calling thread.
package com.amazonaws.mobileconnectors.cognito;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dataset {
    /** identity id + "/" + dataset name -> synced records. */
    private static final Map<String, Map<String, String>> SYNCED = new HashMap<>();

    private final String name;
    private final CognitoCachingCredentialsProvider provider;
    private final Map<String, String> local = new HashMap<>();

    Dataset(String name, CognitoCachingCredentialsProvider provider) {
        this.name = name;
        this.provider = provider;
    }

    public void put(String key, String value) {
        local.put(key, value);
    }

    public String get(String key) {
        return local.get(key);
    }

    public void resolve(List<Record> resolved) {
        for (Record r : resolved) local.put(r.getKey(), r.getValue());
    }

    /**
     * Runs to the end and calls back on the calling thread, and never calls onConflict,
     * onDatasetDeleted or onDatasetsMerged; the SDK synchronizes asynchronously on a background
     * thread and may call those.
     */
    public void synchronize(SyncCallback callback) {
        String identityId = provider.getCachedIdentityId();
        if (identityId == null) {
            callback.onFailure(new DataStorageException("No identity id: the provider has not been refreshed"));
            return;
        }
        List<Record> updated = new ArrayList<>();
        synchronized (SYNCED) {
            Map<String, String> remote = SYNCED.computeIfAbsent(identityId + "/" + name, k -> new HashMap<>());
            for (Map.Entry<String, String> e : remote.entrySet())
                if (!local.containsKey(e.getKey())) updated.add(new Record(e.getKey(), e.getValue()));
            remote.putAll(local);
            local.putAll(remote);
        }
        callback.onSuccess(this, updated);
    }

    public interface SyncCallback {
        void onSuccess(Dataset dataset, List<Record> updatedRecords);

        boolean onConflict(Dataset dataset, List<SyncConflict> conflicts);

        boolean onDatasetDeleted(Dataset dataset, String datasetName);

        boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames);

        void onFailure(DataStorageException dse);
    }
}
