/*
 * Shows the login screen and signs the user in either by email and password through CognitoHelper
 * or by Facebook, then stores a profile map under the session key "COGNITO_USER" and opens the
 * profile screen. onAttach keeps the context before onCreate starts the Cognito managers.
 * setFragmentView then finds the views, attaches the click handlers and registers the Facebook
 * callback, in that order. The email path runs from fazLogin to getListener, which fetches the
 * listener record over Retrofit. The Facebook path runs from the callback to getUserDetails, which
 * reads the Graph profile and synchronizes it into the "profileData" Cognito dataset on a worker
 * thread. Both paths write maps with the same keys and differ in the "federate" value.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoClientManager;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoHelper;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoSyncClientManager;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;
import br.com.cyroto.rcapp.fmclubeiturama.views.DialogModal;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Hilt_LoginFragment {

    /**
     * Log tag for the sync and request failures below; it holds the fully qualified class name.
     */
    private static String TAG = LoginFragment.class.getName();

    /**
     * Package-visible so that LoginFragment_MembersInjector can assign it directly; getListener
     * uses it to fetch the listener record.
     */
    @Inject
    Requests request;

    /**
     * Package-visible for the same direct assignment. It holds the "COGNITO_USER" map that
     * onCreate reads and both login paths write, and it is passed to ColorsUtils for the input and
     * button colors.
     */
    @Inject
    Sessao session;

    /**
     * Set in onAttach, which runs before onCreate, so initCongito, the connection check and the
     * toasts receive a non-null context.
     */
    private Context context;

    private TextView cadastroBtn, esqueciBtn;
    private TextInputLayout emailLay, senhaLay;
    private TextInputEditText emailEdt, senhaEdt;
    private Button loginBtn;
    private LoginButton loginFace;
    /**
     * Receives the Facebook login result that onActivityResult forwards and hands it to the
     * callback registered in managerFacebook.
     */
    private CallbackManager callbackManager;

    private Map userInfo;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
        // Created here, before setFragmentView registers the Facebook callback on it.
        callbackManager = CallbackManager.Factory.create();
        userInfo = session.getMap("COGNITO_USER");
        // Runs after onAttach has set context, which both Cognito managers receive.
        initCongito();
    }

    /**
     * initViews must run before performActions and managerFacebook, because both use the views it
     * looks up.
     */
    @Override
    public View setFragmentView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_login, container, false);
        getParent().setTitulo(getString(R.string.login));

        initViews(v);
        performActions();

        managerFacebook();

        return v;
    }

    private void initViews(View v) {
        cadastroBtn = v.findViewById(R.id.txt_cadastro);
        esqueciBtn = v.findViewById(R.id.txt_esqueci);
        emailLay = v.findViewById(R.id.lay_email);
        senhaLay = v.findViewById(R.id.lay_senha);
        emailEdt = v.findViewById(R.id.edt_email);
        senhaEdt = v.findViewById(R.id.edt_senha);
        loginBtn = v.findViewById(R.id.btn_login);
        loginFace = v.findViewById(R.id.login_face);
        // Asking for the "email" permission lets the Graph request in getUserDetails return the
        // email that becomes the userId.
        loginFace.setPermissions("email");
        // Makes the Facebook login result come back to this fragment, where onActivityResult
        // forwards it to callbackManager.
        loginFace.setFragment(this);

        ColorsUtils.changeTextInputColor(session, emailLay, emailEdt);
        ColorsUtils.changeTextInputColor(session, senhaLay, senhaEdt);
        ColorsUtils.changeButtonColor(session, loginBtn);
    }

    /**
     * CognitoClientManager.getCredentials and CognitoSyncClientManager.openOrCreateDataset are
     * later called statically by the Facebook path, so this initialization must run first.
     */
    private void initCongito() {
        CognitoSyncClientManager.init(context);
        CognitoClientManager.init(context);
    }

    private void performActions() {
        loginBtn.setOnClickListener(v -> {
            // With no connection, the click returns before validation and leaves any earlier error
            // messages as they were.
            if(!Utils.internetIsConnected(context))
                return;

            String email = emailEdt.getText().toString();
            String senha = senhaEdt.getText().toString();
            // Both fields are checked separately, so both errors can show at once, and each check
            // clears its own stale error. Example: with the email filled and the password empty,
            // only the password is marked and no login starts.
            if(email.isEmpty()) {
                emailLay.setError("Preencha este campo");
            } else emailLay.setError(null);

            if(senha.isEmpty()) {
                senhaLay.setError("Preencha este campo");
            } else senhaLay.setError(null);

            if (!email.isEmpty() && !senha.isEmpty()) {
                fazLogin(email, senha);
            }
        });
        esqueciBtn.setOnClickListener(v -> getParent().navigateTo(R.id.esqueciSenhaFragment));

        cadastroBtn.setOnClickListener(v -> getParent().navigateTo(R.id.sigInFragment));
    }

    /**
     * On success the Facebook token is added to the Cognito logins and the profile sync starts;
     * cancel and error only show a toast.
     */
    private void managerFacebook() {
        loginFace.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The toast appears as soon as Facebook returns, before the profile has been
                // synchronized.
                Toast.makeText(context, "Login realizado com sucesso.", Toast.LENGTH_LONG).show();

                // The credentials are cleared before the Facebook token is added under
                // "graph.facebook.com", the provider name Cognito uses for Facebook logins.
                CognitoClientManager.getCredentials().clear();
                CognitoClientManager.addLogins("graph.facebook.com", AccessToken.getCurrentAccessToken().getToken());
                getUserDetails(loginResult);
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "Login pelo Facebook cancelado.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(context, getString(R.string.erro_servidor) + " Detalhes do erro: " + e, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Progress shown here is stopped first in both callbacks. On success, the user map from
     * CognitoHelper goes to getListener, which reads its "email" entry; on failure, the formatted
     * message text chooses the dialog.
     */
    private void fazLogin(String email, String senha) {
        getParent().showProgress();
        CognitoHelper cognitoHelper = new CognitoHelper(context);
        cognitoHelper.login(email, senha, new CognitoHelper.CognitoCallback() {
            @Override
            public void onSuccess(Map callbackUserInfo) {
                getParent().stopProgress();
                getListener(callbackUserInfo);
            }

            @Override
            public void onFailure(Exception e) {
                getParent().stopProgress();
                String excep = Utils.formatException(e);
                // Messages are matched by exact text, trailing spaces included. A message that
                // matches no case shows the server error with the exception.
                switch (excep) {
                    case "Incorrect username or password. ":
                        getParent().showModal("Usuário ou senha incorreto.");
                        break;

                    case "User is not confirmed. ":
                        // Confirming navigates to the confirmation screen. Both buttons stop the
                        // progress again, although onFailure has already stopped it.
                        getParent().showDialog("Falha ao fazer login, você precisa confirmar o cadastro antes.", new DialogModal.CallbackBtn() {
                            @Override
                            public void onOk() {
                                getParent().stopProgress();
                                getParent().navigateTo(R.id.confirmaFragment);
                            }

                            @Override
                            public void onNot() {
                                getParent().stopProgress();
                            }
                        });
                        break;

                    case "User does not exist. ":
                        getParent().showModal("Falha ao fazer login, o usuário não existe.");
                        break;

                    // This text has one trailing space and no period, unlike the other cases.
                    case "Password attempts exceeded ":
                        getParent().showModal("Tentativas excedidas de login, tente novamente mais tarde.");
                        break;

                    default:
                        // The details come from the exception itself, not from the formatted text
                        // that the cases compare.
                        getParent().showModal(getString(R.string.erro_servidor) + "Detalhes erro: " + e);
                        break;
                }
            }
        });
    }

    /**
     * Builds the session profile for a Cognito login from the listener record for userInfo's
     * "email", which must be present. If the response body is null, the session is not written and
     * the server error is shown.
     */
    public void getListener(Map userInfo){
        // Progress is stopped first in both Retrofit callbacks, before any dialog or navigation.
        // The parameter userInfo hides the field of the same name.
        getParent().showProgress("Sincronizando perfil");
        request.getListeners(userInfo.get("email").toString()).enqueue(new Callback<Listener>() {
            @Override
            public void onResponse(Call<Listener> call, Response<Listener> response) {
                getParent().stopProgress();

                if(response.body() != null){
                    Listener listener = response.body();

                    Map map = new HashMap();
                    // The email serves as both userId and email. The name joins the first and
                    // family names with one space, so "First" and "Last" give "First Last".
                    map.put("userId", userInfo.get("email").toString());
                    map.put("email", userInfo.get("email").toString());
                    map.put("name", listener.getName() + " " + listener.getFamilyName());
                    map.put("phone", listener.getPhoneNumber());
                    // Marks this as a Cognito login; the Facebook path stores "facebook" under the
                    // same key.
                    map.put("federate", "cognito");
                    // The picture is copied only when the user map holds "custom:custom.picture",
                    // so the session map may lack "userUrlFoto".
                    if(userInfo.get("custom:custom.picture") != null)
                        map.put("userUrlFoto", userInfo.get("custom:custom.picture").toString());

                    // Replaces the map under the key that onCreate reads, then moves to the
                    // profile screen.
                    session.setMap("COGNITO_USER", map);
                    getParent().navigateTo(R.id.perfilFragment);
                } else {
                    getParent().showModal(getString(R.string.erro_servidor));
                }
            }

            @Override
            public void onFailure(Call<Listener> call, Throwable t) {
                getParent().stopProgress();
                // Network and parse failures end here; the throwable's text is logged and also
                // shown to the user.
                Log.e(TAG, "onFailure: ", t);

                getParent().showModal(getString(R.string.erro_servidor) + "\n Erro: " + t);
            }
        });
    }

    /*
    NAVEGA PARA A TELA DO APLICATIVO COM O PERFIL DE USUÁRIO
     */
    public void getUserDetails(LoginResult loginResult) {
        // Requests the profile of the token's user; the lambda below runs when the Graph response
        // arrives.
        getParent().showProgress("Sincronizando perfil");
        GraphRequest request;
        request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (JSONObject json, GraphResponse response) -> {
                    Log.d(TAG, "onCompleted: " + json.toString());

                    // "picture" arrives as an object that holds "data", which holds "url"; each
                    // level is parsed again from its string form. If parsing throws, the stack
                    // trace is printed and data stays null.
                    JSONObject data = null;
                    try {
                        JSONObject dataJson = new JSONObject(json.get("picture").toString());
                        data = new JSONObject(dataJson.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Copied to a final local because data is reassigned above, and the worker
                    // thread's lambda can capture only an effectively final variable.
                    final JSONObject finalData = data;
                    // The refresh, the dataset writes and the sync run on a new thread; screen
                    // updates return to the UI thread through runOnUiThread.
                    new Thread(() -> {
                        // Refreshes the credentials after onSuccess added the Facebook token, then
                        // opens the "profileData" dataset.
                        CognitoClientManager.getCredentials().refresh();
                        Dataset dataset = CognitoSyncClientManager.openOrCreateDataset("profileData");
                        try {
                            dataset.put("name", String.valueOf(json.get("name")));
                            dataset.put("email", String.valueOf(json.get("email")));
                            // The phone is always stored empty, so Facebook sessions get "" under
                            // "phone".
                            dataset.put("phone_number", "");
                            dataset.put("custom:custom.picture", finalData.getString("url"));
                        } catch (JSONException e) {
                            getParent().runOnUiThread(() -> {
                                getParent().stopProgress();
                                getParent().showModal("A sincronização falhou. Erro: " + e);
                            });
                            e.printStackTrace();
                            // Nothing is synchronized after a failed put.
                            return;
                        }
                        // Synchronizes the local values with the remote dataset; the callbacks
                        // below handle the outcome.
                        dataset.synchronize(new Dataset.SyncCallback() {
                            @Override
                            public void onSuccess(Dataset dataset, List<Record> updatedRecords) {
                                Log.d(TAG, "Sync success" + dataset);
                                // Builds the session map from the dataset values after the sync,
                                // with the email as userId and "facebook" as the federate value.
                                Map map = new HashMap();
                                map.put("userId", dataset.get("email"));
                                map.put("email", dataset.get("email"));
                                map.put("name", dataset.get("name"));
                                map.put("phone", dataset.get("phone_number"));
                                map.put("federate", "facebook");
                                if(dataset.get("custom:custom.picture") != null)
                                    map.put("userUrlFoto", dataset.get("custom:custom.picture"));
                                session.setMap("COGNITO_USER", map);

                                getParent().runOnUiThread(() -> {
                                    getParent().stopProgress();
                                    getParent().navigateTo(R.id.perfilFragment);
                                });
                            }

                            @Override
                            public boolean onConflict(Dataset dataset, List<SyncConflict> conflicts) {
                                Log.d(TAG, "Conflict");
                                List<Record> resolved = new ArrayList<Record>();
                                for (SyncConflict conflict : conflicts) {
                                    resolved.add(conflict.resolveWithLocalRecord());
                                }
                                dataset.resolve(resolved);
                                return true;
                            }

                            @Override
                            public boolean onDatasetDeleted(Dataset dataset, String datasetName) {
                                Log.d(TAG, "Dataset deleted");
                                return false;
                            }

                            @Override
                            public boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames) {
                                Log.d(TAG, "Datasets merged");
                                return true;
                            }

                            @Override
                            public void onFailure(DataStorageException dse) {
                                Log.e(TAG, "Sync fails", dse);
                                getParent().stopProgress();
                                getParent().showModal("A sincronização falhou, tente fazer login novamente.");
                            }
                        });
                    }).start();
                }
        );

        // Of these fields, the callback reads only name, email and picture; the picture is
        // requested at 300 by 300 pixels.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday,address,picture.width(300).height(300)");
        request.setParameters(parameters);
        // Sends the request without blocking; the lambda above runs once the response arrives.
        request.executeAsync();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
