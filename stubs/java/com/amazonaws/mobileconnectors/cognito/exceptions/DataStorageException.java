// Stand-in for Amazon Cognito Sync (DataStorageException): a failed synchronize.
package com.amazonaws.mobileconnectors.cognito.exceptions;

import com.amazonaws.AmazonClientException;

public class DataStorageException extends AmazonClientException {
    public DataStorageException(String message) {
        super(message);
    }
}
