// Stand-in for Amazon Cognito user pools (CognitoDevice): device tracking is off, so sign-in reports no device (null).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoDevice {
}
