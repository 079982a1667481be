// Stand-in for Facebook Graph (GraphRequest): the "me" request answers the stand-in user's id, name, email and
// picture, calling back on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.widget.LoginButton;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The stand-in answers the same fields whatever is asked. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject me = new JSONObject()
                        .put("id", LoginButton.USER_ID)
                        .put("name", LoginButton.USER_NAME)
                        .put("email", LoginButton.USER_EMAIL)
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", LoginButton.USER_PICTURE)));
                callback.onCompleted(me, new GraphResponse(me));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
