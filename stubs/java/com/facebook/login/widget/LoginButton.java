// Stand-in for Facebook Login (LoginButton): a Button that, when tapped, logs in one fixed stand-in Facebook
// user and calls the registered callback's onSuccess.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    public static final String TOKEN = "standin-facebook-token";
    public static final String USER_ID = "standin";
    public static final String USER_NAME = "Ana Facebook";
    public static final String USER_EMAIL = "ana.facebook@example.com";
    public static final String USER_PICTURE = "https://graph.facebook.com/standin/picture";

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Entrar com Facebook");
        setOnClickListener(v -> {
            AccessToken token = new AccessToken(TOKEN, USER_ID);
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) callback.onSuccess(new LoginResult(token));
        });
    }

    /** The stand-in user grants whatever is asked. */
    public void setPermissions(String... permissions) {
    }

    /** The stand-in answers without an activity result, so the fragment is not needed. */
    public void setFragment(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
