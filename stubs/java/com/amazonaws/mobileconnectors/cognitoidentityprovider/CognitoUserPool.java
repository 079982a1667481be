// Stand-in for Amazon Cognito user pools (CognitoUserPool): the pool's users, passwords, attributes, pending
// confirmation codes and signed-in user are kept in the app process (static maps keyed by pool id). Work runs
// on a background thread and handlers are called back on the main looper, as the SDK does.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

public class CognitoUserPool {
    static final class Account {
        String password;
        final Map<String, String> attributes = new HashMap<>();
        boolean confirmed;
        String code;
        int failures;
    }

    static final Object LOCK = new Object();
    private static final Map<String, Map<String, Account>> USERS = new HashMap<>();
    static final Map<String, String> SIGNED_IN = new HashMap<>();
    private static final Map<String, String> LAST_CODES = new HashMap<>();
    private static final Random RANDOM = new Random();

    final String poolId;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        this.poolId = userPoolId;
    }

    /** The signed-in user; its getUserId() is null when nobody is signed in. */
    public CognitoUser getCurrentUser() {
        synchronized (LOCK) {
            return new CognitoUser(this, SIGNED_IN.get(poolId));
        }
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    public void signUpInBackground(String userId, String password, CognitoUserAttributes attributes,
                                   Map<String, String> validationData, SignUpHandler handler) {
        inBackground(() -> {
            CognitoUserCodeDeliveryDetails details;
            synchronized (LOCK) {
                Map<String, Account> users = USERS.computeIfAbsent(poolId, k -> new HashMap<>());
                if (users.containsKey(userId)) throw error("User already exists", "UsernameExistsException");
                Account a = new Account();
                a.password = password;
                a.attributes.putAll(attributes.getAttributes());
                users.put(userId, a);
                details = newCode(userId, a);
            }
            return () -> handler.onSuccess(getUser(userId), false, details);
        }, handler::onFailure);
    }

    /** Test hook: the last confirmation or reset code sent to this user (also logged under tag CognitoStandIn). */
    public static String lastCodeFor(String userId) {
        synchronized (LOCK) {
            return LAST_CODES.get(userId);
        }
    }

    /** Test hook: forgets every user, code and signed-in user. */
    public static void reset() {
        synchronized (LOCK) {
            USERS.clear();
            SIGNED_IN.clear();
            LAST_CODES.clear();
        }
    }

    /** Call with LOCK held. */
    Account account(String userId) {
        Account a = USERS.computeIfAbsent(poolId, k -> new HashMap<>()).get(userId);
        if (a == null) throw error("User does not exist.", "UserNotFoundException");
        return a;
    }

    /** Call with LOCK held. */
    static CognitoUserCodeDeliveryDetails newCode(String userId, Account a) {
        a.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        LAST_CODES.put(userId, a.code);
        Log.i("CognitoStandIn", "code for " + userId + ": " + a.code);
        String email = a.attributes.getOrDefault("email", userId);
        int at = email.indexOf('@');
        return new CognitoUserCodeDeliveryDetails(at > 0 ? email.charAt(0) + "***" + email.substring(at) : email,
                "EMAIL", "email");
    }

    /** The service's failure: message "text (Service: AmazonCognitoIdentityProvider; Status Code: 400; Error Code: code; ...)". */
    static AmazonServiceException error(String text, String code) {
        AmazonServiceException e = new AmazonServiceException(text);
        e.setServiceName("AmazonCognitoIdentityProvider");
        e.setStatusCode(400);
        e.setErrorCode(code);
        e.setRequestId(UUID.randomUUID().toString());
        return e;
    }

    interface Work {
        /** Does the work and returns the callback to post to the main looper. */
        Runnable run();
    }

    static void inBackground(Work work, Consumer<Exception> onFailure) {
        new Thread(() -> {
            Runnable done;
            try {
                done = work.run();
            } catch (RuntimeException e) {
                done = () -> onFailure.accept(e);
            }
            post(done);
        }).start();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
