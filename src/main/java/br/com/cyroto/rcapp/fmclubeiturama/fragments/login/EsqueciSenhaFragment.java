/*
 * Runs a two-step Cognito password reset driven by one button. The first click sends a
 * forgot-password request for the typed e-mail. Its getResetCode callback stores the continuation,
 * reveals the code and new-password section, relabels the button and flips the step flag. The
 * second click validates the code and password lengths and feeds them to the stored continuation,
 * whose outcome returns to the same handler. Progress is shown before each request and stopped in
 * every callback.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.CognitoSettings;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

public class EsqueciSenhaFragment extends Hilt_EsqueciSenhaFragment {
    private static final String TAG = EsqueciSenhaFragment.class.getCanonicalName();

    /**
     * Captured in onAttach; used for connectivity checks, CognitoSettings and Toasts.
     */
    private Context context;

    /**
     * Set through EsqueciSenhaFragment_MembersInjector and read by ColorsUtils in initViews.
     */
    @Inject
    Sessao session;
    private Button salvar;
    private LinearLayout resetLay;
    private TextInputLayout emailLay;
    private TextInputLayout codLay;
    private TextInputLayout senhaLay;
    private TextInputEditText emailEdt;
    private TextInputEditText codEdt;
    private TextInputEditText senhaEdt;
    /**
     * Step flag: false until getResetCode delivers a continuation. initViews resets it, so a
     * rebuilt view starts again at step one.
     */
    private Boolean secondClickBtn;
    /**
     * Assigned only in getForgot, which also sets the step flag, so step two always finds it set.
     */
    private ForgotPasswordContinuation forgotPasswordContinuation;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_esqueci_senha, container, false);
        getParent().setTitulo(getString(R.string.esqueci_senha));
        initViews(view);
        setupViews();
        // One listener serves both steps; secondClickBtn decides which branch runs.
        salvar.setOnClickListener(view1 -> {
            if (!Utils.internetIsConnected(context)) return;

            if (!secondClickBtn) {
                String email = emailEdt.getText().toString().trim();

                // The e-mail is only checked for emptiness; Cognito reports unknown users through
                // onFailure.
                if (email.isEmpty()) {
                    emailLay.setError("Verifique o e-mail digitado");
                } else {
                    emailLay.setError(null);
                    getParent().showProgress();
                    // The result arrives in forgotPasswordHandler, either getResetCode or
                    // onFailure.
                    new CognitoSettings(context)
                                    .getUserPool().getUser(email)
                                            .forgotPasswordInBackground(forgotPasswordHandler);
                }

            } else {

                String code = codEdt.getText().toString().trim();
                String senha = senhaEdt.getText().toString().trim();

                // The password is checked only after the code passes. For example, "12345" is
                // rejected as a code, while "123456" moves on to the password check.
                if (code.length() < 6) {
                    codLay.setError("Verifique o código digitado");
                } else {
                    codLay.setError(null);

                    if (senha.length() < 6) {
                        senhaLay.setError("A senha deve conter no mínimo 6 dígitos.");
                    } else {
                        senhaLay.setError(null);
                        getParent().showProgress();

                        // The password and code must be set on the continuation before
                        // continueTask resumes the flow; the result comes back through onSuccess
                        // or onFailure.
                        forgotPasswordContinuation.setPassword(senha);
                        forgotPasswordContinuation.setVerificationCode(code);
                        forgotPasswordContinuation.continueTask();
                    }
                }
            }


        });

        return view;
    }

    private void initViews(View view) {

        // Reset here, before any listener exists, so the first click always takes the request
        // branch.
        secondClickBtn = false;

        resetLay = view.findViewById(R.id.lay_recupera);
        emailLay = view.findViewById(R.id.lay_email);
        codLay = view.findViewById(R.id.lay_cod);
        senhaLay = view.findViewById(R.id.lay_new_senha);
        emailEdt = view.findViewById(R.id.edt_email);
        codEdt = view.findViewById(R.id.edt_cod);
        senhaEdt = view.findViewById(R.id.edt_new_senha);
        salvar = view.findViewById(R.id.btn_salva);

        ColorsUtils.changeTextInputColor(session, emailLay, emailEdt);
        ColorsUtils.changeTextInputColor(session, codLay, codEdt);
        ColorsUtils.changeTextInputColor(session, senhaLay, senhaEdt);
        ColorsUtils.changeButtonColor(session, salvar);
    }

    /**
     * Puts the screen in its step-one state; it must run after initViews, because it uses the
     * views bound there.
     */
    private void setupViews() {
        resetLay.setVisibility(View.GONE);
        salvar.setText("Enviar código");
    }

    /**
     * Shared by both steps: the same instance receives the first request's reset-code callback and
     * the continuation's final result.
     */
    final ForgotPasswordHandler forgotPasswordHandler = new ForgotPasswordHandler() {
        @Override
        public void onSuccess() {
            getParent().stopProgress();
            Toast.makeText(context, "Senha alterada com sucesso", Toast.LENGTH_LONG).show();
        }

        @Override
        public void getResetCode(ForgotPasswordContinuation forgotPasswordContinuation) {
            getParent().stopProgress();
            // Progress is stopped before switching the screen to step two.
            getForgot(forgotPasswordContinuation);
        }

        @Override
        public void onFailure(Exception e) {
            getParent().stopProgress();
            // A failure in either step is reported against the e-mail field and in a modal.
            emailLay.setError("Verifique o e-mail digitado");
            getParent().showModal("Verifique o e-mail digitado");
        }
    };

    /**
     * Builds the notice from the destination and delivery medium in the continuation's parameters,
     * then switches the screen to step two.
     */
    private void getForgot(ForgotPasswordContinuation continuation) {
        forgotPasswordContinuation = continuation;
        String st = "O código de verificação foi enviado para " + continuation.
                getParameters().getDestination() + " via " +
                continuation.getParameters().getDeliveryMedium() + ".";
        Toast.makeText(context, st, Toast.LENGTH_SHORT).show();
        resetLay.setVisibility(View.VISIBLE);
        salvar.setText("Salvar senha");
        // The flag is set last, after the continuation is stored and the fields are visible, so
        // the next click has everything it needs.
        secondClickBtn = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
