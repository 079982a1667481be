/*
 * Shows the signed-in listener's profile and lets them log off, open the edit-registration or
 * change-password screens, or replace their photo. onCreate reads the session map "COGNITO_USER"
 * into userInfo and sets up the Cognito clients. setFragmentView then binds the views, wires the
 * clicks and fetches the Listener by email to fill the text fields. A photo change runs from the
 * camera-permission launcher to the image picker, then onActivityResult, the upload, a Cognito
 * attribute update, and finally a session write and image reload. userInfo is shared by the click
 * handlers, setupImage and updateCognito, and makeLogOff clears it.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.CognitoSettings;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoClientManager;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoHelper;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoSyncClientManager;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;
import br.com.cyroto.rcapp.fmclubeiturama.service.S3Util;
import br.com.cyroto.rcapp.fmclubeiturama.service.UploadTransferService;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.login.LoginManager;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerfilFragment extends Hilt_PerfilFragment {
    private Button btnLogOff;
    private Context context;
    private static final String TAG = PerfilFragment.class.getName();
    private Button btnEditar;
    private Button btnEditarSenha;
    /**
     * Raw map taken from the session under "COGNITO_USER". The keys read here are "email",
     * "federate" and "userUrlFoto". It is set to null on log-off.
     */
    private Map userInfo;
    private TextView txtNome, txtEmail, txtNascimento, txtTelefone, txtCpf, txtEndereco, txtGenero, txtProfissao;

    /**
     * Profile returned by the server. It stays null until fetchListener gets a non-null body, and
     * it is passed as a Serializable to the edit screen.
     */
    private Listener listener;
    private ImageView imageUser;

    @Inject
    Sessao session;

    @Inject
    Requests request;

    private final static int RC_IMAGE_PERMS = 132;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. It asks only for CAMERA, and a grant goes straight to
     * openPicker.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    openPicker();
                } else {
                    // Permission denied: only inform the user
                    Toast.makeText(context, "Permissões negadas", Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Order matters here: views are bound before the click listeners that use them are attached.
     * fetchListener runs last and fills the fields asynchronously, after the view has been
     * returned.
     */
    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_perfil, container, false);

        // Toolbar
        getParent().setTitulo(getString(R.string.perfil));

        initView(view);
        performActions();
        fetchListener();

        return view;
    }

    private void initView(View view) {
        btnLogOff = view.findViewById(R.id.btn_logoff);
        btnEditar = view.findViewById(R.id.btn_editar);
        btnEditarSenha = view.findViewById(R.id.btn_editar_senha);

        txtNome = view.findViewById(R.id.txt_nome);
        txtNascimento = view.findViewById(R.id.txt_nascimento);
        txtCpf = view.findViewById(R.id.txt_cpf);
        txtEmail = view.findViewById(R.id.txt_email);
        txtTelefone = view.findViewById(R.id.txt_telefone);
        txtGenero = view.findViewById(R.id.txt_genero);
        txtProfissao = view.findViewById(R.id.txt_profissao);
        txtEndereco = view.findViewById(R.id.txt_endereco);
        imageUser = view.findViewById(R.id.image_user);

        // Each button is tinted from colours held in the session.
        ColorsUtils.changeButtonColor(session, btnLogOff);
        ColorsUtils.changeButtonColor(session, btnEditar);
        ColorsUtils.changeButtonColor(session, btnEditarSenha);
    }

    private void performActions() {
        btnLogOff.setOnClickListener(v -> makeLogOff());
        // Does nothing when offline. Otherwise it opens the sign-in screen with the
        // "editar_cadastro" flag and the current listener, which is still null if the fetch has
        // not finished.
        btnEditar.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context)) return;
            Bundle bundle = new Bundle();
            bundle.putBoolean("editar_cadastro", true);
            bundle.putSerializable("OBJETO_LISTENER", listener);
            getParent().navigateTo(R.id.sigInFragment, bundle);
        });
        btnEditarSenha.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context)) return;
            // Accounts whose "federate" entry is "facebook" get a modal instead of the password
            // screen. A missing entry counts as a normal account.
            String federate = (String) userInfo.get("federate");
            if (federate != null && federate.equals("facebook")) {
                getParent().showModal("Login feito pelo Facebook, não é possível editar sua senha.");
            } else {
                getParent().navigateTo(R.id.novaSenhaFragment);
            }
        });
        // Applies the same connectivity and Facebook checks as the password button before starting
        // the photo flow.
        imageUser.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context)) return;
            String federate = (String) userInfo.get("federate");
            if (federate != null && federate.equals("facebook")) {
                getParent().showModal("Login feito pelo Facebook, não é possível editar sua imagem.");
            } else {
                clickOnImage();
            }
        });
    }

    /**
     * Back returns to the first fragment instead of the previous one.
     */
    @Override
    public void onBackPressedOnFrag() {
        super.onBackPressedOnFrag();
        getParent().backToFirstFragment();
    }

    /**
     * Ends the Cognito session, then the Facebook login, then clears the stored map and the local
     * copy, and only after that navigates to the login screen.
     */
    private void makeLogOff(){
        CognitoHelper helper = new CognitoHelper(context);
        helper.logoff(session);
        LoginManager.getInstance().logOut();
        session.setMap("COGNITO_USER", null);
        userInfo = null;
        getParent().navigateTo(R.id.loginFragment);
    }

    private void clickOnImage() {
        onRequest();
    }

    /**
     * Called only after a non-null Listener has arrived. First and last names are joined with one
     * space, so "Ana" and "Silva" give "Ana Silva".
     */
    private void setData() {
        String name = !listener.getName().isEmpty() ? listener.getName() : "";
        String lastName = !listener.getFamilyName().isEmpty() ? listener.getFamilyName() : "";
        txtNome.setText(name + " " + lastName);

        String email = !listener.getEmail().isEmpty() ? listener.getEmail() : "";
        txtEmail.setText(email);

        String telefone = !listener.getPhoneNumber().isEmpty() ? listener.getPhoneNumber() : "";
        txtTelefone.setText(telefone);

        String cpf = !listener.getCpf().isEmpty() ? listener.getCpf() : "";
        txtCpf.setText(cpf);

        String dataNacisemto = !listener.getBirthdate().isEmpty() ? listener.getBirthdate() : "";
        txtNascimento.setText(dataNacisemto);

        String occupation = !listener.getOccupation().isEmpty() ? listener.getOccupation() : "";
        txtProfissao.setText(occupation);

        String gender = !listener.getGender().isEmpty() ? listener.getGender() : "";
        txtGenero.setText(gender);

        // The address block is written only when the street is non-empty. For example, street "Rua
        // A", number 10, district "Centro", city "Cidade", state "UF" and CEP "00000-000" produce
        // "Rua A, 10 - Centro", a newline, "Cidade - UF", a newline, and "CEP: 00000-000".
        if (!listener.getAddress().getAddress().isEmpty()) {
            String endereco = listener.getAddress().getAddress();
            String numeroEndereco = ", " + listener.getAddress().getNumber();
            String bairro = " - " + listener.getAddress().getDistrict();
            String municipio = "\n" + listener.getAddress().getCity();
            String estado = " - " + listener.getAddress().getState();
            String cep = "\nCEP: " + listener.getAddress().getCep();
            txtEndereco.setText(endereco + numeroEndereco + bairro + municipio + estado + cep);
        }

        // The photo comes from userInfo, not from the fetched Listener.
        setupImage();
    }

    /**
     * Leaves the view unchanged when "userUrlFoto" is absent. With disk caching off, each load
     * fetches the URL again, and the placeholder shows until it arrives.
     */
    private void setupImage() {
        if (userInfo.get("userUrlFoto") != null) {
            Glide.with(this)
                    .load(String.valueOf(userInfo.get("userUrlFoto")))
                    .placeholder(R.drawable.user)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageUser);
        }
    }

    /**
     * Both Cognito client managers are initialised with the attached context on every onCreate.
     */
    private void initCongito() {
        CognitoSyncClientManager.init(context);
        CognitoClientManager.init(context);
    }

    /**
     * The context is kept for toasts, connectivity checks and Cognito setup.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Reads the session map before the view is built, so fetchListener and the click handlers see
     * userInfo.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = session.getMap("COGNITO_USER");
        getParent().showMiniPlayer(true);
        initCongito();
    }

    /**
     * Offline, it returns silently and leaves the fields blank. With an email it shows progress
     * and requests the Listener; a null body leaves the fields untouched, and a failure shows the
     * server error with the throwable's text. Without a stored user or email, it shows a modal and
     * logs off.
     */
    private void fetchListener() {
        if (!Utils.internetIsConnected(context)) return;
        if (userInfo != null && userInfo.get("email") != null) {
            String email = (String) userInfo.get("email");

            getParent().showProgress();
            request.getListeners(email).enqueue(new Callback<Listener>() {
                @Override
                public void onResponse(@NonNull Call<Listener> call, @NonNull Response<Listener> response) {
                    getParent().stopProgress();
                    if (response.body() != null) {
                        listener = response.body();
                        setData();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<Listener> call, @NonNull Throwable t) {
                    getParent().stopProgress();
                    Log.e(TAG, "onFailure: ", t);
                    getParent().showModal(getString(R.string.erro_servidor) + "\n Erro: " + t);
                }
            });
        } else {
            getParent().showModal("Usuário não encontrado!");
            makeLogOff();
        }
    }

    /**
     * Writes the public S3 URL into the attribute "custom:custom.picture" for the user named by
     * the stored email. For fileName "abc.jpg" the URL is S3Util.publicUrl() followed by
     * "/radiocontrole/users/abc.jpg".
     */
    private void updateCognito(final String fileName) {
        if (userInfo.get("email") != null) {
            String userName = String.valueOf(userInfo.get("email"));

            CognitoUserAttributes userAttributes = new CognitoUserAttributes();
            userAttributes.addAttribute("custom:custom.picture", S3Util.publicUrl() + "/radiocontrole/users/" + fileName);

            CognitoSettings cognitoSettings = new CognitoSettings(context);
            CognitoUserPool userPool = cognitoSettings.getUserPool();
            CognitoUser cognitoUser = userPool.getUser(userName);
            cognitoUser.updateAttributesInBackground(userAttributes, new UpdateAttributesHandler() {
                @Override
                public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {
                    // On success the same URL is saved in userInfo and the session before the
                    // image is reloaded. Any failure is treated as an expired login, and the
                    // modal's action logs the user off.
                    userInfo.put("userUrlFoto", S3Util.publicUrl() + "/radiocontrole/users/" + fileName);
                    session.setMap("COGNITO_USER", userInfo);
                    getParent().stopProgress();
                    setupImage();
                }
                @Override
                public void onFailure(Exception exception) {
                    Log.e(TAG, "onFailure: ", exception);
                    getParent().stopProgress();
                    getParent().showModal("A sincronização da sua imagem falhou, pois a sessão de login expirou.\nFaça login e tente novamente", () -> makeLogOff());
                }
            });
        }
    }

    /**
     * Receives the image picker's result. It ignores the request code and acts only on RESULT_OK
     * with non-null data, passing the file path of the returned URI on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final String path = data.getData().getPath();
                handleImageToSend(path);
            }
        }
    }

    /**
     * Uploads into the "radiocontrole/users" folder. The callback gets either the stored file name
     * or the UploadTransferService.ERROR marker, and only a real name goes on to the Cognito
     * update.
     */
    private void handleImageToSend(String path) {
        getParent().showProgress("Enviando imagem...");
        new UploadTransferService().sendFile("radiocontrole/users", path, context, fileName -> {
            if (fileName.equals(UploadTransferService.ERROR)) {
                getParent().stopProgress();
                Toast.makeText(context, "Erro ao fazer upload", Toast.LENGTH_SHORT).show();
            } else {
                updateCognito(fileName);
            }
        });
    }

    /**
     * Forces a square 1:1 crop, a compression limit of 1024 and at most 1080×1080 pixels. The
     * result returns through onActivityResult.
     */
    private void openPicker() {
        ImagePicker.Companion.with(this)
                .crop(1f, 1f)
                .compress(1024)
                .maxResultSize(1080, 1080)
                .start();
    }

    /**
     * The photo flow asks only for the camera permission, through the registered launcher.
     */
    private void onRequest() {
        requestPermissionLauncher.launch(Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Needs camera and storage access together. If all are held it opens the picker; otherwise it
     * shows a rationale dialog, and EasyPermissions calls this method again once every permission
     * is granted under RC_IMAGE_PERMS.
     */
    @AfterPermissionGranted(RC_IMAGE_PERMS)
    private void runCameraPermissions() {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(context, perms)) {
            openPicker();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_IMAGE_PERMS, perms)
                            .setRationale("This app needs access to your camera so you can take pictures.")
                            .setPositiveButtonText("Permitir")
                            .setNegativeButtonText("Cancelar")
                            .setTheme(R.style.semi_bold)
                            .build()
            );
        }
    }
}
