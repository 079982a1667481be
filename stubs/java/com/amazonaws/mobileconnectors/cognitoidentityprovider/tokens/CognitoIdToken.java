// Stand-in for Amazon Cognito user pools (CognitoIdToken): the ID token of a session (an opaque stand-in string).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

public class CognitoIdToken {
    private final String token;

    public CognitoIdToken(String token) {
        this.token = token;
    }

    public String getJWTToken() {
        return token;
    }
}
