// Stand-in for Amazon Cognito user pools (CognitoUser): one user of the in-process pool; sign-in, details,
// confirmation, codes, password reset and change, attribute updates.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import static com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool.LOCK;
import static com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool.SIGNED_IN;
import static com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool.error;
import static com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool.inBackground;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;

import java.util.ArrayList;
import java.util.UUID;

public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void signOut() {
        synchronized (LOCK) {
            if (userId != null && userId.equals(SIGNED_IN.get(pool.poolId))) SIGNED_IN.remove(pool.poolId);
        }
    }

    /** Asks the handler for the password, then checks it in continueTask() and signs the user in. */
    public void getSessionInBackground(AuthenticationHandler handler) {
        // Always asks the handler for the password and checks only that; the SDK first returns a
        // cached, still-valid session without calling getAuthenticationDetails.
        AuthenticationContinuation continuation = new AuthenticationContinuation(details -> inBackground(() -> {
            CognitoUserSession session;
            synchronized (LOCK) {
                CognitoUserPool.Account a = pool.account(userId);
                // After five failures the lock lasts until a password reset sets failures back to
                // zero; Cognito's lockout after repeated failures is temporary.
                if (a.failures >= 5) throw error("Password attempts exceeded", "NotAuthorizedException");
                if (!a.password.equals(details.getPassword())) {
                    a.failures++;
                    throw error("Incorrect username or password.", "NotAuthorizedException");
                }
                if (!a.confirmed) throw error("User is not confirmed.", "UserNotConfirmedException");
                a.failures = 0;
                SIGNED_IN.put(pool.poolId, userId);
                session = new CognitoUserSession(userId, new CognitoIdToken("standin-id-token-" + UUID.randomUUID()));
            }
            return () -> handler.onSuccess(session, null);
        }, handler::onFailure));
        CognitoUserPool.post(() -> handler.getAuthenticationDetails(continuation, userId));
    }

    public void getDetailsInBackground(GetDetailsHandler handler) {
        inBackground(() -> {
            CognitoUserAttributes attributes = new CognitoUserAttributes();
            synchronized (LOCK) {
                signedIn().attributes.forEach(attributes::addAttribute);
            }
            return () -> handler.onSuccess(new CognitoUserDetails(attributes));
        }, handler::onFailure);
    }

    /**
     * forcedAliasCreation is ignored because this pool has no aliases; in the SDK it decides
     * whether confirming may take an email or phone alias from another user.
     */
    public void confirmSignUpInBackground(String code, boolean forcedAliasCreation, GenericHandler handler) {
        inBackground(() -> {
            synchronized (LOCK) {
                useCode(pool.account(userId), code).confirmed = true;
            }
            return handler::onSuccess;
        }, handler::onFailure);
    }

    public void resendConfirmationCodeInBackground(VerificationHandler handler) {
        inBackground(() -> {
            CognitoUserCodeDeliveryDetails details;
            synchronized (LOCK) {
                details = CognitoUserPool.newCode(userId, pool.account(userId));
            }
            return () -> handler.onSuccess(details);
        }, handler::onFailure);
    }

    /** Sends a code and calls getResetCode; the continuation's continueTask() checks it and sets the password. */
    public void forgotPasswordInBackground(ForgotPasswordHandler handler) {
        inBackground(() -> {
            CognitoUserCodeDeliveryDetails details;
            synchronized (LOCK) {
                details = CognitoUserPool.newCode(userId, pool.account(userId));
            }
            ForgotPasswordContinuation continuation = new ForgotPasswordContinuation(details, (code, password) ->
                    inBackground(() -> {
                        synchronized (LOCK) {
                            CognitoUserPool.Account a = useCode(pool.account(userId), code);
                            a.password = password;
                            a.failures = 0;
                        }
                        return handler::onSuccess;
                    }, handler::onFailure));
            return () -> handler.getResetCode(continuation);
        }, handler::onFailure);
    }

    public void changePasswordInBackground(String oldPassword, String newPassword, GenericHandler handler) {
        inBackground(() -> {
            synchronized (LOCK) {
                CognitoUserPool.Account a = signedIn();
                if (!a.password.equals(oldPassword)) throw error("Incorrect username or password.", "NotAuthorizedException");
                a.password = newPassword;
            }
            return handler::onSuccess;
        }, handler::onFailure);
    }

    public void updateAttributesInBackground(CognitoUserAttributes attributes, UpdateAttributesHandler handler) {
        inBackground(() -> {
            synchronized (LOCK) {
                signedIn().attributes.putAll(attributes.getAttributes());
            }
            // Always reports an empty list and sends no code, where the SDK may report codes sent
            // to verify changed attributes.
            return () -> handler.onSuccess(new ArrayList<>());
        }, handler::onFailure);
    }

    /** Call with LOCK held: this user's account, if this user is the pool's signed-in user. */
    private CognitoUserPool.Account signedIn() {
        if (userId == null || !userId.equals(SIGNED_IN.get(pool.poolId)))
            throw error("User is not authenticated", "NotAuthorizedException");
        return pool.account(userId);
    }

    /** Call with LOCK held. */
    private static CognitoUserPool.Account useCode(CognitoUserPool.Account a, String code) {
        if (a.code == null || !a.code.equals(code))
            throw error("Invalid verification code provided, please try again.", "CodeMismatchException");
        a.code = null;
        return a;
    }
}
