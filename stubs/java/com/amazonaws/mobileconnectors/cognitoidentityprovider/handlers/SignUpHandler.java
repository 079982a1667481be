// Stand-in for Amazon Cognito user pools (SignUpHandler): sign-up callbacks (signUpConfirmationState is false
// until the code is confirmed).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

public interface SignUpHandler {
    void onSuccess(CognitoUser user, boolean signUpConfirmationState, CognitoUserCodeDeliveryDetails details);

    void onFailure(Exception exception);
}
