/*
 * Lets a user confirm a Cognito sign-up with their e-mail and a received code, or ask for that
 * code to be sent again. When the view is built, the layout is inflated, the inputs are bound and
 * tinted from the injected session, and then two click listeners are wired. Each listener checks
 * connectivity and the required fields before it starts a background Cognito call. Both calls show
 * progress first and stop it in every callback, then report the outcome in a modal. A confirmed
 * account leads on to R.id.perfilFragment.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.CognitoSettings;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

public class ConfirmaFragment extends Hilt_ConfirmaFragment {
    private static String TAG = ConfirmaFragment.class.getCanonicalName();
    /**
     * Set through ConfirmaFragment_MembersInjector; initViews hands it to ColorsUtils, so it has
     * to be assigned before the view is built.
     */
    @Inject
    Sessao session;

    /**
     * Captured in onAttach; used for the connectivity checks and to build a fresh CognitoSettings
     * for each request.
     */
    private Context context;

    private TextInputLayout layEmail;
    private TextInputLayout layCod;

    private TextInputEditText edtEmail;
    private TextInputEditText edtCod;

    private Button btnConfirma;
    private TextView txtReenvia;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, so it runs once per fragment creation rather than on every rebuild of
        // the view.
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the caller instead of being added
        // to container here.
        View view = inflater.inflate(R.layout.fragment_user_confirma, container, false);
        getParent().setTitulo("Confirmar conta");
        // initViews must run before performActions: the listeners are set on the fields that
        // initViews assigns.
        initViews(view);
        performActions();
        return view;
    }

    /**
     * Checks run in order, so one click sets at most one new error; with both fields empty, only
     * the e-mail error appears.
     */
    private void performActions() {
        btnConfirma.setOnClickListener(view -> {
            // With no connection the listener returns at once, and no request or field error is
            // produced here.
            if (!Utils.internetIsConnected(context)) return;
            if (Utils.isEmpty(edtEmail)) {
                layEmail.setError("Informe o e-mail cadastrado");
            } else if (Utils.isEmpty(edtCod)) {
                layCod.setError("Informe o código recebido");
            } else {
                // Both errors are cleared only when validation passes, just before the request
                // starts.
                layEmail.setError(null);
                layCod.setError(null);
                proccessConfirmation();
            }
        });
        // Resending needs only the e-mail, so the code field is not checked on this path.
        txtReenvia.setOnClickListener(view -> {
            if (!Utils.internetIsConnected(context)) return;
            if (Utils.isEmpty(edtEmail)) {
                layEmail.setError("Informe o e-mail cadastrado");
            } else {
                layEmail.setError(null);
                proccessReenvia();
            }
        });
    }

    /**
     * Reads and trims both fields, builds a user pool, looks up the CognitoUser by login and
     * submits the code. The true argument is the SDK's forcedAliasCreation flag.
     */
    private void proccessConfirmation() {
        String login = edtEmail.getText().toString().trim();
        String code = edtCod.getText().toString().trim();
        getParent().showProgress();
        CognitoUser user = new CognitoSettings(context).getUserPool().getUser(login);
        user.confirmSignUpInBackground(code, true, new GenericHandler() {
            @Override
            public void onSuccess() {
                // Progress is stopped before the modal in both callbacks, so the spinner never
                // stays behind a result message.
                getParent().stopProgress();
                getParent().showModal("Usuário confirmado com sucesso!", () -> {
                    // Navigation is passed as the modal's callback rather than being run directly
                    // after showModal.
                    getParent().navigateTo(R.id.perfilFragment);
                });
            }

            @Override
            public void onFailure(Exception exception) {
                getParent().stopProgress();
                // Every failure gives the same message; the exception is not inspected.
                getParent().showModal("Erro ao realizar a confirmação, usuário ou código inválido, verifique os dados e tente novamente.");
            }
        });
    }

    private void proccessReenvia() {
        String login = edtEmail.getText().toString().trim();
        getParent().showProgress();
        CognitoUser user = new CognitoSettings(context).getUserPool().getUser(login);
        user.resendConfirmationCodeInBackground(new VerificationHandler() {
            @Override
            public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                getParent().stopProgress();
                // The message uses the trimmed login typed by the user, not the destination in the
                // delivery details.
                getParent().showModal("Código enviado com sucesso para " + login + ".");
            }

            @Override
            public void onFailure(Exception exception) {
                getParent().stopProgress();
                getParent().showModal("Erro ao reenviar código, tente novamente mais tarde.");
            }
        });
    }

    private void initViews(View view) {
        layEmail = view.findViewById(R.id.lay_email);
        layCod = view.findViewById(R.id.lay_cod);
        edtEmail = view.findViewById(R.id.edt_email);
        edtCod = view.findViewById(R.id.edt_cod);
        // The confirm button is bound from the btn_salva id.
        btnConfirma = view.findViewById(R.id.btn_salva);
        txtReenvia = view.findViewById(R.id.txt_reenvia);
        ColorsUtils.changeTextInputColor(session, layEmail, edtEmail);
        ColorsUtils.changeTextInputColor(session, layCod, edtCod);
        ColorsUtils.changeButtonColor(session, btnConfirma);
    }
}
