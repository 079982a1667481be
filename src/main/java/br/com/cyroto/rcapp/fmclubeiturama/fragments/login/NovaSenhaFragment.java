/*
 * Lets a signed-in user change the Cognito password by entering the current password and the new
 * one twice. onCreate reads the session's "COGNITO_USER" map, and setFragmentView finds the views
 * and attaches the button handler. A click that passes validation calls proccessEnvia, which asks
 * the user pool to change the password for the stored email. The success handler shows a modal
 * that leads to the profile screen; the failure handler maps the formatted exception text to a
 * message.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.CognitoSettings;
import br.com.cyroto.rcapp.fmclubeiturama.views.DialogModal;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import javax.inject.Inject;

public class NovaSenhaFragment extends Hilt_NovaSenhaFragment {
    private static String TAG = NovaSenhaFragment.class.getName();

    /**
     * Package-visible so that NovaSenhaFragment_MembersInjector can assign it; onCreate reads it,
     * so it must be set before then.
     */
    @Inject
    Sessao session;

    private Context context;

    private TextInputLayout laySenhaAtual, laySenhaNova, layConfimaSenha;
    private TextInputEditText edtSenhaAtual, edtSenhaNova, edtConfimaSenha;
    private Button btnConfirma;

    /**
     * The stored user map; proccessEnvia reads its "email" entry as the user pool user name.
     */
    private Map userInfo;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = session.getMap("COGNITO_USER");
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_nova_senha, container, false);
        getParent().setTitulo("Editar senha");
        initViews(v);

        performActions();
        return v;
    }

    /**
     * Only the first failing rule shows a message, and all three errors are cleared just before
     * sending.
     */
    private void performActions() {
        btnConfirma.setOnClickListener(v -> {
            if(!Utils.internetIsConnected(context))
                return;

            if(Utils.isEmpty(edtSenhaAtual)) {
                laySenhaAtual.setError("Informe a senha atual");
            } else if(edtSenhaNova.getText().toString().length() < 6) {
                laySenhaNova.setError("A senha deve ter no mínimo 6 dígitos");
                laySenhaAtual.setError(null);
            } else if(edtConfimaSenha.getText().toString().length() < 6) {
                layConfimaSenha.setError("A senha deve ter no mínimo 6 dígitos");
                laySenhaNova.setError(null);
            } else if(!edtConfimaSenha.getText().toString().equals(edtSenhaNova.getText().toString())) {
                layConfimaSenha.setError("A confirmação da senha não corresponde");
            } else {
                laySenhaAtual.setError(null);
                layConfimaSenha.setError(null);
                laySenhaNova.setError(null);
                proccessEnvia();
            }
        });
    }

    /**
     * Progress shown here is stopped in both handlers, after their isAdded check.
     */
    private void proccessEnvia() {
        String user = (String) userInfo.get("email");

        getParent().showProgress();
        // A new CognitoSettings is built from the attached context on each call to reach the user
        // pool.
        CognitoSettings cognitoSettings = new CognitoSettings(context);
        cognitoSettings.getUserPool().getUser(user).changePasswordInBackground(edtSenhaAtual.getText().toString(),
                edtSenhaNova.getText().toString(), new GenericHandler() {

                    @Override
                    public void onSuccess() {
                        // The answer can come after the screen was left.
                        if (!isAdded()) return;
                        getParent().stopProgress();
                        getParent().showModal("Senha editada com sucesso!", () -> getParent().navigateTo(R.id.perfilFragment));
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        if (!isAdded()) return;
                        getParent().stopProgress();
                        String excep = Utils.formatException(exception);
                        // The cases match the formatted text exactly, and the not-authenticated
                        // case has both a leading and a trailing space. Any other text shows the
                        // server error with the exception.
                        switch (excep) {
                            case "Incorrect username or password. ":
                                getParent().showModal("Senha atual incorreta.");
                                // Besides the modal, marks the current-password field so the user
                                // sees which input to fix.
                                laySenhaAtual.setError("A senha digitada não confere com sua senha atual");
                                break;

                            case "User is not confirmed. ":
                                getParent().showDialog("Falha ao fazer login, você precisa confirmar sua conta antes.", new DialogModal.CallbackBtn() {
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

                            case " User is not authenticated ":
                                getParent().showModal("Algum erro ocorreu, tente fazer login novamente");
                                break;

                            default:
                                getParent().showModal(getString(R.string.erro_servidor) + "Detalhes erro: " + exception);
                                break;
                        }
                        // Logged after every failure case, including the default one.
                        Log.d(TAG, "onFailure: " + exception);
                    }
                });
    }

    private void initViews(View v) {
        laySenhaAtual = v.findViewById(R.id.lay_senha_atual);
        laySenhaNova = v.findViewById(R.id.lay_senha_nova);
        layConfimaSenha = v.findViewById(R.id.lay_senha_nova_confirma);

        edtSenhaAtual = v.findViewById(R.id.edt_senha_atual);
        edtSenhaNova = v.findViewById(R.id.edt_senha_nova);
        edtConfimaSenha = v.findViewById(R.id.edt_senha_nova_confirma);

        btnConfirma = v.findViewById(R.id.btn_salva);

        ColorsUtils.changeTextInputColor(session, laySenhaAtual, edtSenhaAtual);
        ColorsUtils.changeTextInputColor(session, laySenhaNova, edtSenhaNova);
        ColorsUtils.changeTextInputColor(session, layConfimaSenha, edtConfimaSenha);
        ColorsUtils.changeButtonColor(session, btnConfirma);
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the context that the connection check and CognitoSettings use.
        super.onAttach(context);
        this.context = context;
    }
}
