// Stand-in for Amazon Cognito user pools (ForgotPasswordContinuation): where the reset code went; continueTask()
// sends the code and the new password.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

import java.util.function.BiConsumer;

public class ForgotPasswordContinuation {
    private final CognitoUserCodeDeliveryDetails parameters;
    private final BiConsumer<String, String> next;
    private String code;
    private String password;

    /** next receives (verification code, new password). */
    public ForgotPasswordContinuation(CognitoUserCodeDeliveryDetails parameters, BiConsumer<String, String> next) {
        this.parameters = parameters;
        this.next = next;
    }

    public CognitoUserCodeDeliveryDetails getParameters() {
        return parameters;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String code) {
        this.code = code;
    }

    public void continueTask() {
        next.accept(code, password);
    }
}
