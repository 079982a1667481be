// Stand-in for Amazon Cognito Sync (Record): one key/value of a dataset.
package com.amazonaws.mobileconnectors.cognito;

public class Record {
    private final String key;
    private final String value;

    public Record(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
