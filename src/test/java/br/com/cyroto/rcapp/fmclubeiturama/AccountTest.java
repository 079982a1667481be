/*
 * Drives the sign-up, confirmation, login, Facebook and profile screens through the running app,
 * each step acting on whatever fragment the navigation host shows. The helpers type into and tap
 * views of that fragment, then run the main looper through waitFor, so the work a click posts is
 * done before the next assertion. modalOf pairs a tap with the alert it opens and dismisses that
 * alert, so flows that end on a modal can go on. The server started by AppTest records request
 * bodies under a name, and CognitoUserPool.lastCodeFor yields the latest confirmation code issued
 * for an address.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.widget.TextView;

import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.ConfirmaFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.EsqueciSenhaFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.NovaSenhaFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.PerfilFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.SigInFragment;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoClientManager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * Shared by signUp, the logins and the assertions, so the server body, the session and the
     * modal texts are all checked against this one address.
     */
    private static final String EMAIL = "bia@example.com";

    /**
     * Looks the id up in the view of the fragment shown now, so callers first wait for the screen
     * that owns the field.
     */
    private void type(int id, String text) {
        ((TextView) shown().getView().findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once; the always-true waitFor then idles the main looper
     * once, so work the click posts has run before the caller asserts.
     */
    private void tap(int id) {
        shown().getView().findViewById(id).performClick();
        waitFor(() -> true);
    }

    private CharSequence error(int id) {
        return ((TextInputLayout) shown().getView().findViewById(id)).getError();
    }

    private void waitShown(Class<?> screen) {
        // Both parts are needed: the navigation host can name the new fragment before its view
        // exists, and type or tap on a null view would fail.
        waitFor(() -> screen.isInstance(shown()) && shown().getView() != null);
    }

    /** The profile showing the server's data, so that its request is answered before the next tap. */
    private void waitProfile() {
        waitShown(PerfilFragment.class);
        waitFor(() -> ((TextView) shown().getView().findViewById(R.id.txt_email)).length() > 0);
    }

    /** Taps, waits for a new modal, returns its message and closes it with its positive button. */
    private String modalOf(int id) {
        // Captured before the tap, so an alert left over from an earlier step is not taken for the
        // new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(id);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(dialog).getMessage().toString();
        // The positive button both closes the alert and runs its handler, which in the flows below
        // can move to another screen; the looper is idled afterwards for that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return text;
    }

    private void fillLogin(String email, String password) {
        type(R.id.edt_email, email);
        type(R.id.edt_senha, password);
    }

    private void signUp(String password) {
        // ids and values pair up by index, fifteen each, with the password last; the values also
        // feed the address checked at the end of the first test.
        int[] ids = {R.id.edt_nome, R.id.edt_sobrenome, R.id.edt_email, R.id.edt_telefone, R.id.edt_cpf, R.id.edt_nascimento,
                R.id.edt_genero, R.id.edt_profissao, R.id.edt_endereco, R.id.edt_numero, R.id.edt_bairro, R.id.edt_cidade,
                R.id.edt_estado, R.id.edt_cep, R.id.edt_senha};
        String[] values = {"Bia", "Souza", EMAIL, "(34) 99999-0000", "123.456.789-00", "01/02/1990", "Feminino", "Professora",
                "Rua A", "10", "Centro", "Ituiutaba", "MG", "38300-000", password};
        for (int i = 0; i < ids.length; i++) type(ids[i], values[i]);
        tap(R.id.btn_salva);
    }

    /** Sign up, confirm and log in by e-mail, with the errors of each screen on the way. */
    @Test
    public void signsUpConfirmsAndLogsIn() {
        start();
        navigate(R.id.loginFragment);
        tap(R.id.txt_cadastro);
        waitShown(SigInFragment.class);
        // Submitting the empty form sets the required-field error on each layout checked below.
        tap(R.id.btn_salva);
        assertEquals("Preencha este campo", error(R.id.lay_nome));
        assertEquals("Preencha este campo", error(R.id.lay_cpf));
        assertEquals("Preencha este campo", error(R.id.lay_senha));
        // Five characters, so only the length rule fails; the earlier required-field errors are
        // cleared now that every field is filled.
        signUp("12345");
        assertEquals("A senha deve ter no mínimo 6 dígitos", error(R.id.lay_senha));
        assertNull(error(R.id.lay_nome));
        assertTrue(server.received("listeners").isEmpty());

        signUp("segredo1");
        waitShown(ConfirmaFragment.class);
        JsonObject posted = server.received("listeners").get(0);
        assertEquals(EMAIL, posted.get("email").getAsString());
        assertEquals("Ituiutaba", posted.getAsJsonObject("address").get("city").getAsString());

        // Not confirmed yet: login says so and offers the confirmation screen.
        navigate(R.id.loginFragment);
        fillLogin(EMAIL, "segredo1");
        // The account exists but is unconfirmed, so the login answers with a modal and, once it
        // closes, moves to the confirmation screen.
        assertEquals("Falha ao fazer login, você precisa confirmar o cadastro antes.", modalOf(R.id.btn_login));
        waitShown(ConfirmaFragment.class);

        tap(R.id.btn_salva);
        assertEquals("Informe o e-mail cadastrado", error(R.id.lay_email));
        String code = CognitoUserPool.lastCodeFor(EMAIL);
        type(R.id.edt_email, EMAIL);
        // Picks a code certain to differ from the one issued: 111111 when the real code is 000000,
        // and 000000 otherwise.
        type(R.id.edt_cod, code.equals("000000") ? "111111" : "000000");
        assertTrue(modalOf(R.id.btn_salva).startsWith("Erro ao realizar a confirmação"));
        // Resending issues a new code, which is why the next line reads lastCodeFor again instead
        // of reusing code.
        assertEquals("Código enviado com sucesso para " + EMAIL + ".", modalOf(R.id.txt_reenvia));
        type(R.id.edt_cod, CognitoUserPool.lastCodeFor(EMAIL));
        assertEquals("Usuário confirmado com sucesso!", modalOf(R.id.btn_salva));
        // Nobody is signed in yet, so the profile hands over to login.
        waitShown(LoginFragment.class);

        tap(R.id.btn_login);
        assertEquals("Preencha este campo", error(R.id.lay_email));
        fillLogin("ninguem@example.com", "segredo1");
        assertEquals("Falha ao fazer login, o usuário não existe.", modalOf(R.id.btn_login));
        assertNull(error(R.id.lay_email));
        fillLogin(EMAIL, "errada1");
        assertEquals("Usuário ou senha incorreto.", modalOf(R.id.btn_login));
        fillLogin(EMAIL, "segredo1");
        // A plain tap here, not modalOf, because a successful login opens the profile rather than
        // a modal.
        tap(R.id.btn_login);
        waitProfile();
        // The session keeps the signed-in user as a map under COGNITO_USER; federate tells an
        // e-mail login from a Facebook one.
        Map user = session().getMap("COGNITO_USER");
        assertEquals(EMAIL, user.get("email"));
        assertEquals("Bia Souza", user.get("name"));
        assertEquals("cognito", user.get("federate"));
        waitFor(() -> texts(shown().getView()).contains("Bia Souza"));
        // Built from the signUp values: Rua A, 10 and Centro on the first line, city and state on
        // the second, then the CEP.
        assertTrue(texts(shown().getView()).contains("Rua A, 10 - Centro\nItuiutaba - MG\nCEP: 38300-000"));
    }

    /** Facebook: the button's user is synced into profileData and signed in; password and photo can't change. */
    @Test
    public void logsInWithFacebook() {
        start();
        navigate(R.id.loginFragment);
        // The tap completes a Facebook login whose user is LoginButton's USER_NAME, USER_EMAIL and
        // USER_PICTURE, and the toast confirms it before the profile opens.
        tap(R.id.login_face);
        assertEquals("Login realizado com sucesso.", ShadowToast.getTextOfLatestToast());
        waitShown(PerfilFragment.class);
        Map user = session().getMap("COGNITO_USER");
        assertEquals("facebook", user.get("federate"));
        assertEquals(LoginButton.USER_NAME, user.get("name"));
        assertEquals(LoginButton.USER_EMAIL, user.get("email"));
        assertEquals(LoginButton.USER_PICTURE, user.get("userUrlFoto"));
        assertTrue(CognitoClientManager.getCredentials().getCachedIdentityId() != null);

        assertEquals("Login feito pelo Facebook, não é possível editar sua senha.", modalOf(R.id.btn_editar_senha));
        assertEquals("Login feito pelo Facebook, não é possível editar sua imagem.", modalOf(R.id.image_user));
    }

    /** Profile: photo, edit, change password, log off; then forgot password and back in with the reset one. */
    @Test
    public void profilePhotoEditPasswordLogOffAndReset() throws Exception {
        start();
        navigate(R.id.loginFragment);
        tap(R.id.txt_cadastro);
        waitShown(SigInFragment.class);
        signUp("segredo1");
        waitShown(ConfirmaFragment.class);
        type(R.id.edt_email, EMAIL);
        type(R.id.edt_cod, CognitoUserPool.lastCodeFor(EMAIL));
        modalOf(R.id.btn_salva);
        waitShown(LoginFragment.class);
        fillLogin(EMAIL, "segredo1");
        tap(R.id.btn_login);
        waitProfile();

        // Photo: camera allowed. A picture stored but not made public, the network gone by then, is an error.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Binding port 0 takes a free port from the system; the socket is closed when the block
        // ends, so nothing listens on that port.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Every AsyncTask now runs on the calling thread with rcapp.s3 pointed at the closed port,
        // and the property is restored after it, so only the work inside the task sees the
        // unreachable address.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            System.setProperty("rcapp.s3", "http://127.0.0.1:" + closed);
            task.run();
            System.setProperty("rcapp.s3", server.base());
        });
        tap(R.id.image_user);
        pickImage(PNG, "image/png");
        waitFor(() -> "Erro ao fazer upload".equals(ShadowToast.getTextOfLatestToast()));
        ShadowPausedAsyncTask.reset();
        assertNull(session().getMap("COGNITO_USER").get("userUrlFoto"));

        // Tried again, the gallery's picture goes to S3 and becomes the picture shown.
        tap(R.id.image_user);
        pickImage(PNG, "image/png");
        waitFor(() -> session().getMap("COGNITO_USER").get("userUrlFoto") != null);
        String url = (String) session().getMap("COGNITO_USER").get("userUrlFoto");
        String key = url.substring(server.base().length() + 1);
        assertTrue(key, key.startsWith("radiocontrole/users/") && key.endsWith(".png"));
        assertArrayEquals(PNG, server.objects().get(key));
        assertEquals("public-read", server.acls().get(key));
        waitForPicture(shown().getView().findViewById(R.id.image_user));

        // Edit: saved with listenersPut, back on the profile with the new name.
        tap(R.id.btn_editar);
        waitShown(SigInFragment.class);
        assertEquals("Bia", ((TextView) shown().getView().findViewById(R.id.edt_nome)).getText().toString());
        assertFalse(shown().getView().findViewById(R.id.edt_email).isEnabled());
        type(R.id.edt_nome, "Beatriz");
        assertEquals("Cadastro atualizado com sucesso!", modalOf(R.id.btn_salva));
        // Index 1 because index 0 is the sign-up body; the update is recorded under the same
        // listeners name.
        JsonObject put = server.received("listeners").get(1);
        assertEquals("Beatriz", put.get("name").getAsString());
        waitShown(PerfilFragment.class);
        waitFor(() -> texts(shown().getView()).contains("Beatriz Souza"));
        assertEquals("Beatriz Souza", session().getMap("COGNITO_USER").get("name"));

        // Change password.
        tap(R.id.btn_editar_senha);
        waitShown(NovaSenhaFragment.class);
        // The rules are checked one at a time in this order: current password given, new one at
        // least six characters, confirmation equal; only then is the current password checked
        // remotely.
        tap(R.id.btn_salva);
        assertEquals("Informe a senha atual", error(R.id.lay_senha_atual));
        type(R.id.edt_senha_atual, "errada1");
        type(R.id.edt_senha_nova, "nova1");
        tap(R.id.btn_salva);
        assertEquals("A senha deve ter no mínimo 6 dígitos", error(R.id.lay_senha_nova));
        type(R.id.edt_senha_nova, "nova123");
        type(R.id.edt_senha_nova_confirma, "outra123");
        tap(R.id.btn_salva);
        assertEquals("A confirmação da senha não corresponde", error(R.id.lay_senha_nova_confirma));
        type(R.id.edt_senha_nova_confirma, "nova123");
        assertEquals("Senha atual incorreta.", modalOf(R.id.btn_salva));
        type(R.id.edt_senha_atual, "segredo1");
        assertEquals("Senha editada com sucesso!", modalOf(R.id.btn_salva));
        waitProfile();

        tap(R.id.btn_logoff);
        waitShown(LoginFragment.class);
        assertNull(session().getMap("COGNITO_USER"));
        fillLogin(EMAIL, "segredo1");
        assertEquals("Usuário ou senha incorreto.", modalOf(R.id.btn_login));

        // Forgot password: a code is sent, then code and new password set it.
        tap(R.id.txt_esqueci);
        waitShown(EsqueciSenhaFragment.class);
        tap(R.id.btn_salva);
        // An empty e-mail is a field error, while an unknown one comes back as a modal with the
        // same text.
        assertEquals("Verifique o e-mail digitado", error(R.id.lay_email));
        type(R.id.edt_email, "ninguem@example.com");
        assertEquals("Verifique o e-mail digitado", modalOf(R.id.btn_salva));
        type(R.id.edt_email, EMAIL);
        tap(R.id.btn_salva);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("O código"));
        assertEquals("O código de verificação foi enviado para b***@example.com via EMAIL.", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_cod, "12345");
        type(R.id.edt_new_senha, "nova456");
        tap(R.id.btn_salva);
        assertEquals("Verifique o código digitado", error(R.id.lay_cod));
        type(R.id.edt_cod, CognitoUserPool.lastCodeFor(EMAIL));
        type(R.id.edt_new_senha, "nova4");
        tap(R.id.btn_salva);
        assertEquals("A senha deve conter no mínimo 6 dígitos.", error(R.id.lay_new_senha));
        type(R.id.edt_new_senha, "nova456");
        tap(R.id.btn_salva);
        waitFor(() -> "Senha alterada com sucesso".equals(ShadowToast.getTextOfLatestToast()));

        // The reset password logs in, and the picture attribute set by the photo comes back.
        navigate(R.id.loginFragment);
        fillLogin(EMAIL, "nova456");
        tap(R.id.btn_login);
        waitProfile();
        // The picture url from the upload is still on the account after log off and reset, so it
        // was kept remotely and not only in the session.
        assertEquals(url, session().getMap("COGNITO_USER").get("userUrlFoto"));
    }
}
