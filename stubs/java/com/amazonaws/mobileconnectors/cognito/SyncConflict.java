// Stand-in for Amazon Cognito Sync (SyncConflict): a record changed both locally and remotely (the stand-in's
// merge lets local values win, so it raises none).
package com.amazonaws.mobileconnectors.cognito;

public class SyncConflict {
    private final Record local;

    public SyncConflict(Record local) {
        this.local = local;
    }

    public Record resolveWithLocalRecord() {
        return local;
    }
}
