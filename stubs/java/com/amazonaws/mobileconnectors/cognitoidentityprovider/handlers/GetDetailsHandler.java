// Stand-in for Amazon Cognito user pools (GetDetailsHandler): callbacks of getDetailsInBackground.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;

public interface GetDetailsHandler {
    void onSuccess(CognitoUserDetails details);

    void onFailure(Exception exception);
}
