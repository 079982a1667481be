/*
 * Wraps a Cognito user pool to check sign-in status, sign out and sign in with a password. Each
 * method builds the pool afresh from CognitoSettings using the stored Context. login starts an
 * asynchronous session request, and the SDK calls back for the password. On success the ID token
 * goes to CognitoClientManager and the user's attributes are fetched before the caller's
 * CognitoCallback is told. A failure at any step of that chain reaches the same callback's
 * onFailure.
 */
package br.com.cyroto.rcapp.fmclubeiturama.service;

import android.content.Context;
import android.util.Log;

import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.CognitoSettings;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;

import java.util.Map;

public class CognitoHelper {
    private static String TAG = CognitoHelper.class.getName();
    private Context context;
    /**
     * Both credentials are overwritten on every login call.
     */
    private String senha;
    private String email;

    public CognitoHelper(Context context) {
        this.context = context;
    }

    public boolean isLogged() {
        CognitoUserPool userPool = new CognitoSettings(context).getUserPool();
        CognitoUser cognitoUser = userPool.getCurrentUser();
        Log.d(TAG, "isLogged: " + cognitoUser.getUserId());
        // getCurrentUser returns a user object whether or not anyone is signed in, so only its id
        // tells the two cases apart.
        return (cognitoUser.getUserId() != null);
    }

    public boolean logoff(Sessao sessao) {
        CognitoUserPool userPool = new CognitoSettings(context).getUserPool();
        CognitoUser cognitoUser = userPool.getCurrentUser();
        cognitoUser.signOut();
        Log.d(TAG, "logoff: " + cognitoUser.getUserId());
        // The session flag is cleared whether or not the pool's sign-out took effect; the return
        // value reports the latter.
        sessao.setValue("LOGGED_KEY", false);
        // signOut leaves this object's id; the pool's current user has none once signed out.
        return (userPool.getCurrentUser().getUserId() == null);
    }

    public void login(String email, String senha, final CognitoCallback callback) {
        this.email = email;
        this.senha = senha;
        CognitoUserPool userPool = new CognitoSettings(context).getUserPool();
        // getUser only builds a user object for the given name; nothing is sent until
        // getSessionInBackground below.
        final CognitoUser cognitoUser = userPool.getUser(this.email);

        final AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
                Log.d(TAG, "onSuccess: " + cognitoUserSession.getUsername());
                // The ID token is registered under the user-pool provider key before the details
                // fetch, so it stays registered even if that fetch fails.
                CognitoClientManager.addLogins("cognito-idp.us-east-1.amazonaws.com/YOUR_USER_POOL_ID", cognitoUserSession.getIdToken().getJWTToken());
                cognitoUser.getDetailsInBackground(new GetDetailsHandler() {
                    @Override
                    public void onSuccess(CognitoUserDetails cognitoUserDetails) {
                        // The caller gets the plain attribute map rather than the details object.
                        callback.onSuccess(cognitoUserDetails.getAttributes().getAttributes());
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        Log.e(TAG, "onFailure: User", exception);
                        callback.onFailure(exception);
                    }
                });
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                // The SDK calls this when it needs credentials; the password given to login is
                // paired with the user id the SDK passes in, with no validation data.
                AuthenticationDetails authenticationDetails = new AuthenticationDetails(userId, senha, null);
                authenticationContinuation.setAuthenticationDetails(authenticationDetails);
                // continueTask resumes the sign-in, and the outcome arrives later in onSuccess or
                // onFailure.
                authenticationContinuation.continueTask();
                Log.d(TAG, "getAuthenticationDetails: ");
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure: ", e);
                callback.onFailure(e);
            }
        };

        // login returns at once; every result comes through the callback on the SDK's schedule.
        cognitoUser.getSessionInBackground(authenticationHandler);
    }

    public interface CognitoCallback {
        /**
         * The map is untyped; on success it holds the user's attributes keyed by attribute name.
         */
        void onSuccess(Map atrr);

        void onFailure(Exception exception);
    }
}
