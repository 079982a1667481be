// Stand-in for Amazon Cognito user pools (ChallengeContinuation): the stand-in pool never raises a challenge.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class ChallengeContinuation {
}
