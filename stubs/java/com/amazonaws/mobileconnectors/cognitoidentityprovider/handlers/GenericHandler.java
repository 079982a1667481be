// Stand-in for Amazon Cognito user pools (GenericHandler): success/failure callbacks.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

public interface GenericHandler {
    void onSuccess();

    void onFailure(Exception exception);
}
