// Stand-in for Amazon Cognito user pools (AuthenticationContinuation): takes the sign-in details; continueTask() checks them.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.function.Consumer;

public class AuthenticationContinuation {
    private final Consumer<AuthenticationDetails> next;
    private AuthenticationDetails details;

    public AuthenticationContinuation(Consumer<AuthenticationDetails> next) {
        this.next = next;
    }

    public void setAuthenticationDetails(AuthenticationDetails details) {
        this.details = details;
    }

    public void continueTask() {
        next.accept(details);
    }
}
