// Stand-in for Amazon Cognito user pools (VerificationHandler): callbacks of a code being sent.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

public interface VerificationHandler {
    void onSuccess(CognitoUserCodeDeliveryDetails details);

    void onFailure(Exception exception);
}
