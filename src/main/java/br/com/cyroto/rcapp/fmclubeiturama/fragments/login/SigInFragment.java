/*
 * Collects a listener's data in one form and either creates an account or saves an edit. onCreate
 * picks the mode from the arguments, initViews adapts the form to it, and the save button runs
 * validate before anything is sent. A sign-up takes two chained steps: Cognito signUpInBackground,
 * then, only on its success, listenersPost through envia and navigation to confirmaFragment, with
 * the progress spanning both. An edit skips Cognito, sends listenersPut and then updates the
 * COGNITO_USER map in the session. Both server calls go through envia, which runs the
 * AccessPlayClient call on an io thread and stops the progress on the main thread.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.CognitoSettings;
import br.com.cyroto.rcapp.fmclubeiturama.models.Empty;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Address;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Sign-up of a new listener: a Cognito user (the e-mail is the username), then the listener record
 * on the server, then the confirmation screen. With "editar_cadastro" and "OBJETO_LISTENER" in the
 * arguments it edits that listener instead; the e-mail and password are not edited here.
 */
public class SigInFragment extends Hilt_SigInFragment {
    private static String TAG = SigInFragment.class.getName();

    /**
     * Injected through Hilt_SigInFragment.inject; used for the colors and the COGNITO_USER map.
     */
    @Inject
    Sessao session;
    @Inject
    AccessPlayClient accessPlayClient;

    /**
     * Set in onAttach; the Cognito settings, toasts and connectivity check need it.
     */
    private Context context;

    /**
     * Each layout pairs with the edit text of the same suffix: errors are set on the layout, text
     * is read from the edit text.
     */
    private TextInputLayout layNome, laySobrenome, layEmail, layTelefone, layCpf, layNascimento, layGenero,
            layProfissao, layEndereco, layNumero, layBairro, layCidade, layEstado, layCep, laySenha;
    private TextInputEditText edtNome, edtSobrenome, edtEmail, edtTelefone, edtCpf, edtNascimento, edtGenero,
            edtProfissao, edtEndereco, edtNumero, edtBairro, edtCidade, edtEstado, edtCep, edtSenha;
    private Button btnSalva;

    /**
     * Settled only after the check in onCreate. When true, listenerEditado is non-null, which
     * setData and buildListener rely on.
     */
    private boolean editarCadastro = false;
    private Listener listenerEditado;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Both keys are optional; with no arguments the screen is a sign-up.
            editarCadastro = args.getBoolean("editar_cadastro", false);
            listenerEditado = (Listener) args.getSerializable("OBJETO_LISTENER");
        }
        // Editing needs the listener to edit; without it the screen is a plain sign-up.
        if (listenerEditado == null) editarCadastro = false;
        // The mini player stays visible on this form.
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_cadastro, container, false);
        getParent().setTitulo(editarCadastro ? "Editar cadastro" : getString(R.string.cadastro));
        initViews(view);
        // Runs after initViews, since setData writes into the fields that initViews finds.
        if (editarCadastro) setData(listenerEditado);
        performActions();
        return view;
    }

    private void initViews(View view) {
        layNome = view.findViewById(R.id.lay_nome);
        laySobrenome = view.findViewById(R.id.lay_sobrenome);
        layEmail = view.findViewById(R.id.lay_email);
        layTelefone = view.findViewById(R.id.lay_telefone);
        layCpf = view.findViewById(R.id.lay_cpf);
        layNascimento = view.findViewById(R.id.lay_nascimento);
        layGenero = view.findViewById(R.id.lay_genero);
        layProfissao = view.findViewById(R.id.lay_profissao);
        layEndereco = view.findViewById(R.id.lay_endereco);
        layNumero = view.findViewById(R.id.lay_numero);
        layBairro = view.findViewById(R.id.lay_bairro);
        layCidade = view.findViewById(R.id.lay_cidade);
        layEstado = view.findViewById(R.id.lay_estado);
        layCep = view.findViewById(R.id.lay_cep);
        laySenha = view.findViewById(R.id.lay_senha);

        edtNome = view.findViewById(R.id.edt_nome);
        edtSobrenome = view.findViewById(R.id.edt_sobrenome);
        edtEmail = view.findViewById(R.id.edt_email);
        edtTelefone = view.findViewById(R.id.edt_telefone);
        edtCpf = view.findViewById(R.id.edt_cpf);
        edtNascimento = view.findViewById(R.id.edt_nascimento);
        edtGenero = view.findViewById(R.id.edt_genero);
        edtProfissao = view.findViewById(R.id.edt_profissao);
        edtEndereco = view.findViewById(R.id.edt_endereco);
        edtNumero = view.findViewById(R.id.edt_numero);
        edtBairro = view.findViewById(R.id.edt_bairro);
        edtCidade = view.findViewById(R.id.edt_cidade);
        edtEstado = view.findViewById(R.id.edt_estado);
        edtCep = view.findViewById(R.id.edt_cep);
        edtSenha = view.findViewById(R.id.edt_senha);

        btnSalva = view.findViewById(R.id.btn_salva);

        ColorsUtils.changeTextInputColor(session, layNome, edtNome);
        ColorsUtils.changeTextInputColor(session, laySobrenome, edtSobrenome);
        ColorsUtils.changeTextInputColor(session, layEmail, edtEmail);
        ColorsUtils.changeTextInputColor(session, layTelefone, edtTelefone);
        ColorsUtils.changeTextInputColor(session, layCpf, edtCpf);
        ColorsUtils.changeTextInputColor(session, layNascimento, edtNascimento);
        ColorsUtils.changeTextInputColor(session, layGenero, edtGenero);
        ColorsUtils.changeTextInputColor(session, layProfissao, edtProfissao);
        ColorsUtils.changeTextInputColor(session, layEndereco, edtEndereco);
        ColorsUtils.changeTextInputColor(session, layNumero, edtNumero);
        ColorsUtils.changeTextInputColor(session, layBairro, edtBairro);
        ColorsUtils.changeTextInputColor(session, layCidade, edtCidade);
        ColorsUtils.changeTextInputColor(session, layEstado, edtEstado);
        ColorsUtils.changeTextInputColor(session, layCep, edtCep);
        ColorsUtils.changeTextInputColor(session, laySenha, edtSenha);
        ColorsUtils.changeButtonColor(session, btnSalva);

        if (editarCadastro) {
            // The e-mail is the account's username, and the password has its own screen.
            edtEmail.setEnabled(false);
            laySenha.setVisibility(View.GONE);
        }
    }

    private void setData(Listener listener) {
        edtNome.setText(Utils.handleNull(listener.getName()));
        edtSobrenome.setText(Utils.handleNull(listener.getFamilyName()));
        edtEmail.setText(Utils.handleNull(listener.getEmail()));
        edtTelefone.setText(Utils.handleNull(listener.getPhoneNumber()));
        edtCpf.setText(Utils.handleNull(listener.getCpf()));
        edtNascimento.setText(Utils.handleNull(listener.getBirthdate()));
        edtGenero.setText(Utils.handleNull(listener.getGender()));
        edtProfissao.setText(Utils.handleNull(listener.getOccupation()));
        // Without an address, the six address fields stay empty, and buildListener will send an
        // Address of empty strings.
        Address address = listener.getAddress();
        if (address != null) {
            edtEndereco.setText(Utils.handleNull(address.getAddress()));
            edtNumero.setText(Utils.handleNull(address.getNumber()));
            edtBairro.setText(Utils.handleNull(address.getDistrict()));
            edtCidade.setText(Utils.handleNull(address.getCity()));
            edtEstado.setText(Utils.handleNull(address.getState()));
            edtCep.setText(Utils.handleNull(address.getCep()));
        }
    }

    private void performActions() {
        btnSalva.setOnClickListener(v -> {
            // Offline, the tap does nothing. validate runs next, so all errors show together
            // before anything is sent.
            if (!Utils.internetIsConnected(context)) return;
            if (!validate()) return;
            // The mode picks the path: an edit sends only the record, while a sign-up first
            // creates the Cognito account with the typed password.
            if (editarCadastro) {
                atualizaCadastro(buildListener());
            } else {
                cadastra(buildListener(), edtSenha.getText().toString());
            }
        });
    }

    /**
     * Marks every empty required field at once and clears the others' errors. The password is
     * required, with at least 6 characters, only on sign-up.
     */
    private boolean validate() {
        // &= rather than && so that every required() runs and each empty field gets its error, not
        // only the first.
        boolean ok = required(layNome, edtNome);
        ok &= required(laySobrenome, edtSobrenome);
        ok &= required(layEmail, edtEmail);
        ok &= required(layTelefone, edtTelefone);
        ok &= required(layCpf, edtCpf);
        ok &= required(layNascimento, edtNascimento);
        // Example: "12345" passes required() but has length 5 < 6, so the form fails with the
        // length error. The length is counted untrimmed. Gender, occupation and address are never
        // required.
        if (!editarCadastro) {
            if (!required(laySenha, edtSenha)) {
                ok = false;
            } else if (edtSenha.getText().toString().length() < 6) {
                laySenha.setError("A senha deve ter no mínimo 6 dígitos");
                ok = false;
            }
        }
        return ok;
    }

    private boolean required(TextInputLayout layout, TextInputEditText editText) {
        if (Utils.isEmpty(editText)) {
            layout.setError("Preencha este campo");
            return false;
        }
        // Clearing the error on a filled field removes a message left by an earlier failed save.
        layout.setError(null);
        return true;
    }

    private Listener buildListener() {
        Listener listener = new Listener();
        listener.setName(text(edtNome));
        listener.setFamilyName(text(edtSobrenome));
        // In edit mode the e-mail comes from the original record, not from the disabled field, so
        // the sent e-mail always matches the one being edited.
        listener.setEmail(editarCadastro ? listenerEditado.getEmail() : text(edtEmail));
        listener.setPhoneNumber(text(edtTelefone));
        listener.setCpf(text(edtCpf));
        listener.setBirthdate(text(edtNascimento));
        listener.setGender(text(edtGenero));
        listener.setOccupation(text(edtProfissao));

        // A new Address is always attached, even when every address field is empty.
        Address address = new Address();
        address.setAddress(text(edtEndereco));
        address.setNumber(text(edtNumero));
        address.setDistrict(text(edtBairro));
        address.setCity(text(edtCidade));
        address.setState(text(edtEstado));
        address.setCep(text(edtCep));
        listener.setAddress(address);
        return listener;
    }

    private static String text(TextInputEditText editText) {
        // Null text becomes "", and surrounding spaces are dropped, so "  Ana " is sent as "Ana".
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Cognito wants the phone in E.164; a number typed without a country code is taken as
     * Brazilian, e.g. "(34) 99999-0000" gives "+5534999990000".
     */
    private static String phoneE164(String phone) {
        // Non-digits are stripped first; a leading '+' means a country code is already there.
        // Example: "+44 20 7946 0000" gives "+442079460000".
        String digits = phone.replaceAll("[^0-9]", "");
        return phone.trim().startsWith("+") ? "+" + digits : "+55" + digits;
    }

    private void cadastra(Listener listener, String senha) {
        CognitoUserAttributes attributes = new CognitoUserAttributes();
        // Only these four become Cognito attributes; CPF, birth date and the rest go only into the
        // server record.
        attributes.addAttribute("email", listener.getEmail());
        attributes.addAttribute("name", listener.getName());
        attributes.addAttribute("family_name", listener.getFamilyName());
        attributes.addAttribute("phone_number", phoneE164(listener.getPhoneNumber()));

        getParent().showProgress();
        // The username is the e-mail; no validation data is sent.
        new CognitoSettings(context).getUserPool().signUpInBackground(listener.getEmail(), senha, attributes, null,
                new SignUpHandler() {
                    @Override
                    public void onSuccess(CognitoUser user, boolean signUpConfirmationState, CognitoUserCodeDeliveryDetails details) {
                        // The progress stays up until the listener record is saved too.
                        salvaListener(listener);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        getParent().stopProgress();
                        Log.e(TAG, "signUp: ", exception);
                        String excep = Utils.formatException(exception);
                        // Matched on the message prefix from Utils.formatException. Any other
                        // failure shows its own text, trimmed.
                        if (excep.startsWith("User already exists")) {
                            layEmail.setError("E-mail já cadastrado");
                            getParent().showModal("Este e-mail já está cadastrado.");
                        } else {
                            getParent().showModal(excep.trim());
                        }
                    }
                });
    }

    private void salvaListener(Listener listener) {
        // Reached only from Cognito's onSuccess, so the record is sent for an account that now
        // exists; confirming it happens afterwards on confirmaFragment.
        envia(() -> accessPlayClient.listenersPost(listener), () -> {
            Toast.makeText(context, "Cadastro realizado! Confirme com o código enviado para o seu e-mail.",
                    Toast.LENGTH_LONG).show();
            getParent().navigateTo(R.id.confirmaFragment);
        });
    }

    private void atualizaCadastro(Listener listener) {
        // The progress starts here, just as sign-up starts it before the Cognito call; envia
        // itself only stops it.
        getParent().showProgress();
        envia(() -> accessPlayClient.listenersPut(listener), () -> {
            atualizaSessao(listener);
            // Back navigation waits for the modal's action, so the user sees the result first.
            getParent().showModal("Cadastro atualizado com sucesso!", () -> onBackPressedOnFrag());
        });
    }

    /**
     * Sends the listener record off the main thread; the progress shown before stops either way.
     */
    private void envia(Callable<Empty> envio, Runnable depois) {
        // fromCallable yields one item or an error, so exactly one of onNext or onError stops the
        // progress. subscribeOn moves the blocking call to the io pool, and observeOn returns to
        // the main thread for the UI.
        Observable.fromCallable(envio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Empty>() {
                    @Override
                    public void onNext(Empty empty) {
                        getParent().stopProgress();
                        depois.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getParent().stopProgress();
                        Log.e(TAG, "envia: ", e);
                        getParent().showModal(getString(R.string.erro_servidor));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps the signed-in user's name and phone, which posts and requests use, in step with the
     * edit.
     */
    @SuppressWarnings("unchecked")
    private void atualizaSessao(Listener listener) {
        Map userInfo = session.getMap("COGNITO_USER");
        // With no signed-in map there is no session to update.
        if (userInfo == null) return;
        // Stored as one full name: "Ana" and "Silva" give "Ana Silva".
        userInfo.put("name", listener.getName() + " " + listener.getFamilyName());
        userInfo.put("phone", listener.getPhoneNumber());
        // Saved back under the same key, so later reads see the new name and phone.
        session.setMap("COGNITO_USER", userInfo);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
