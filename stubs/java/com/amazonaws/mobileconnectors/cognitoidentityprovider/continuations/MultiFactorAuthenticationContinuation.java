// Stand-in for Amazon Cognito user pools (MultiFactorAuthenticationContinuation): the stand-in pool has no MFA.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class MultiFactorAuthenticationContinuation {
}
