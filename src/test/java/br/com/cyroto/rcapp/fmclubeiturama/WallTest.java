/*
 * Robolectric tests of the wall and of making a new post against the test server. They list posts
 * and play an audio, post text, a picked image or a recorded audio, require sign-in and every
 * permission, and handle an empty wall and a stopped server. The click and answer helpers idle the
 * main looper after each tap, so the app's reaction runs before anything is asserted. tapNewPost
 * answers the permission request directly through onRequestPermissionsResult. newPost chains
 * sign-in, the wall, the permission grant and the choice of post kind, and sendAndBackToWall
 * expects exactly one post body on the server, so it can be used once per test. The ImageDecoder
 * shadow lets a picked image be decoded from a file descriptor.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.ImageDecoder;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.adapters.MuralAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.MuralFragment;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.wall.NewPostFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A tall screen, so that every post of the wall is laid out. */
@Config(qualifiers = "h1600dp", shadows = WallTest.FdImageDecoder.class)
public class WallTest extends AppTest {

    /** Legacy graphics lack Android 15's file-descriptor decoder, which ImageView.setImageURI uses. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
    public static class FdImageDecoder extends ShadowImageDecoder {
        /**
         * Wraps the descriptor in a stream and hands it, with a 4096-byte read buffer, to the
         * stream-based decoder of ShadowImageDecoder; length is not used.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[4096], animated, source);
        }
    }

    /**
     * Null while a fragment has no view yet, which is why newPost waits for a view as well as for
     * the fragment.
     */
    private View view() {
        return shown().getView();
    }

    private RecyclerView list() {
        return view().findViewById(R.id.lista_recycler);
    }

    /** The wall's row showing the text, or null. */
    private View row(String text) {
        // Only laid-out rows are searched; the tall qualifier above keeps every post laid out.
        for (int i = 0; i < list().getChildCount(); i++)
            if (texts(list().getChildAt(i)).contains(text)) return list().getChildAt(i);
        return null;
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A dismissed dialog gives null, so a wait for a message is not met by an earlier dialog that
     * is still the latest one.
     */
    private String dialogText() {
        return dialog() == null || !dialog().isShowing() ? null : shadowOf(dialog()).getMessage().toString();
    }

    private void answer(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper lets the click's posted work, such as a new dialog or navigation,
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        view().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openWall() {
        start();
        navigate(R.id.muralFragment);
        // Ana Paula's post is in the wall's data, so her row shows that the list has loaded.
        waitFor(() -> row("Ana Paula") != null);
    }

    /** Taps the floating button and answers the permission request. */
    private void tapNewPost(boolean... grants) {
        click(R.id.plus_btn_floating);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // A true grant becomes 0 (PERMISSION_GRANTED) and anything else -1 (PERMISSION_DENIED);
        // missing entries are denied, so tapNewPost(true, false) on two permissions gives {0, -1}.
        for (int i = 0; i < asked.length; i++) results[i] = i < grants.length && grants[i] ? 0 : -1;
        // Reuses the request code the activity asked with, so the activity treats the result as
        // the answer to its own request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed in, the wall's new-post dialog: 0 text, 1 image, 2 audio. */
    private View newPost(int kind) {
        signIn("maria@example.com", "Maria Souza");
        openWall();
        tapNewPost(true, true);
        shadowOf(dialog()).clickOnItem(kind);
        waitFor(() -> shown() instanceof NewPostFragment && view() != null);
        return view();
    }

    /** Sends, waits for the success message, dismisses it and waits for the wall showing the new post. */
    private JsonObject sendAndBackToWall(String rowText) {
        click(R.id.btn_enviar);
        // The success message comes after the upload and the post, so the wait covers both.
        waitFor(() -> "Publicação criada com sucesso.".equals(dialogText()));
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shown() instanceof MuralFragment && list() != null && row(rowText) != null);
        List<JsonObject> posts = server.received("posts");
        // Exactly one post body, so this helper can only check the first post a test sends.
        assertEquals(1, posts.size());
        assertEquals("maria@example.com", posts.get(0).get("authorId").getAsString());
        assertEquals("Maria Souza", posts.get(0).get("authorName").getAsString());
        return posts.get(0);
    }

    @Test
    public void wallListsThePostsAndPlaysAnAudio() {
        String audio = server.base() + "/radiocontrole/radios/fmclubeiturama/wall/1717408800.m4a";
        // The shadow MediaPlayer can only prepare a source it has media info for; 5000 ms is the
        // duration it reports for this audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        openWall();
        System.out.println("[wall] " + texts(list()));
        assertTrue(texts(row("Ana Paula")).contains("Bom dia, FM Clube! Ouvindo daqui do trabalho."));
        assertEquals(View.VISIBLE, row("João Pedro").findViewById(R.id.post_image).getVisibility());
        assertEquals(View.GONE, row("Ana Paula").findViewById(R.id.btn_play_audio).getVisibility());

        row("Lúcia Reis").findViewById(R.id.btn_play_audio).performClick();
        MuralAdapter adapter = (MuralAdapter) list().getAdapter();
        waitFor(() -> adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying());
        MediaPlayer player = adapter.mediaPlayer;
        assertEquals(DataSource.toDataSource(audio), shadowOf(player).getDataSource());

        // Leaving the wall has to release the adapter's player: the field becomes null and the old
        // player ends in END.
        navigate(R.id.playerFragment);
        assertNull(adapter.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void textPostReachesTheServerAndTheWall() {
        View v = newPost(0);
        assertEquals(View.GONE, v.findViewById(R.id.lay_imagem).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lay_audio).getVisibility());
        click(R.id.btn_enviar);
        // Sending with an empty text marks the field as required.
        assertEquals("Campo obrigatório", ((TextInputLayout) v.findViewById(R.id.lay_post)).getError().toString());
        ((EditText) v.findViewById(R.id.edt_post)).setText("Alô, rádio!");
        JsonObject post = sendAndBackToWall("Alô, rádio!");
        assertEquals("text", post.get("type").getAsString());
        assertEquals("Alô, rádio!", post.get("content").getAsString());
        assertTrue(texts(row("Alô, rádio!")).contains("Maria Souza"));
    }

    @Test
    public void imagePostUploadsThePickedImageThenPosts() {
        View v = newPost(1);
        click(R.id.btn_enviar);
        assertEquals("Você precisa selecionar uma imagem para enviar", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        // A rejected send reaches the server with no post.
        assertTrue(server.received("posts").isEmpty());

        click(R.id.btn_galeria);
        // A pick with no data is shown as a cancelled task and leaves the image hidden.
        pickImage(null, "image/png");
        assertEquals("Task Cancelada", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v.findViewById(R.id.post_image).getVisibility());
        click(R.id.btn_galeria);
        pickImage(PNG, "image/png");
        waitFor(() -> v.findViewById(R.id.post_image).getVisibility() == View.VISIBLE);
        ((EditText) v.findViewById(R.id.edt_post)).setText("Minha foto");

        JsonObject post = sendAndBackToWall("Minha foto");
        assertEquals("image", post.get("type").getAsString());
        assertUploaded(post.get("attachment").getAsString(), ".png", PNG);
        // The wall row loads the uploaded image from the server.
        waitForPicture(row("Minha foto").findViewById(R.id.post_image));
    }

    /** The attachment URL names the object stored in the stand-in S3, readable by all. */
    private void assertUploaded(String url, String ext, byte[] bytes) {
        String prefix = server.base() + "/radiocontrole/radios/fmclubeiturama/wall/";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(ext));
        // The key is the URL's path after the base without its leading slash, which is how the
        // server's object and ACL maps are keyed.
        String key = url.substring(server.base().length() + 1);
        assertArrayEquals(bytes, server.objects().get(key));
        // Every upload must be stored readable by all.
        assertEquals("public-read", server.acls().get(key));
    }

    @Test
    public void audioPostRecordsPlaysAndSends() throws Exception {
        View v = newPost(2);
        // An audio post has no text field.
        assertEquals(View.GONE, v.findViewById(R.id.lay_post).getVisibility());
        click(R.id.btn_enviar);
        assertEquals("Você precisa gravar um áudio para enviar", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);

        byte[] bytes = record(true);
        // While recording is still on, the app has no finished audio, so it refuses to send.
        click(R.id.btn_enviar); // still recording
        assertEquals("Você precisa gravar um áudio para enviar", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        click(R.id.record_audio); // stop
        click(R.id.record_audio); // play
        // The fragment keeps its player in a private field, read through reflection.
        assertTrue(((MediaPlayer) field(shown(), "mediaPlayer")).isPlaying());

        click(R.id.record_audio); // delete? no: the recording stays
        answer(AlertDialog.BUTTON_NEGATIVE);
        // The button's tag holds its mode; after the deletion is declined it is back to "play".
        assertEquals("play", v.findViewById(R.id.record_audio).getTag());
        click(R.id.record_audio);
        click(R.id.record_audio); // delete? yes: nothing left to send
        answer(AlertDialog.BUTTON_POSITIVE);
        click(R.id.btn_enviar);
        assertEquals("Você precisa gravar um áudio para enviar", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);

        bytes = record(false);
        // An audio post has no text, so its row is found by the author's name.
        JsonObject post = sendAndBackToWall("Maria Souza");
        assertEquals("audio", post.get("type").getAsString());
        assertUploaded(post.get("attachment").getAsString(), ".m4a", bytes);
    }

    /** Taps record, writes what the microphone would have made at the recorder's path, then maybe taps stop. */
    private byte[] record(boolean keepRecording) throws Exception {
        click(R.id.record_audio);
        // The fragment's private recorder is read through reflection to get its state and output
        // path.
        MediaRecorder recorder = (MediaRecorder) field(shown(), "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        String path = shadowOf(recorder).getOutputPath();
        // nanoTime makes the bytes differ on each recording, so the upload check matches this
        // recording and not an earlier, deleted one.
        byte[] bytes = ("audio " + System.nanoTime()).getBytes();
        Files.write(new File(path).toPath(), bytes);
        // Registers the written file with the shadow player, with 3000 ms as its duration, so
        // playing the recording can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        if (!keepRecording) click(R.id.record_audio);
        return bytes;
    }

    @Test
    public void newPostNeedsSignInAndEveryPermission() {
        openWall();
        // Both permissions are granted, so only the missing sign-in stops the new post.
        tapNewPost(true, true);
        assertEquals("Você precisa estar logado para criar um post. Deseja fazer Login?", dialogText());
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shown() instanceof LoginFragment);

        signIn("maria@example.com", "Maria Souza");
        navigate(R.id.muralFragment);
        waitFor(() -> row("Ana Paula") != null);
        AlertDialog before = dialog();
        // With one permission denied, no new dialog may open: the latest dialog is still the one
        // from before, and the wall stays shown.
        tapNewPost(true, false);
        assertEquals("Permissões negadas", ShadowToast.getTextOfLatestToast());
        assertEquals(before, dialog());
        assertTrue(shown() instanceof MuralFragment);
    }

    @Test
    public void emptyWallAndFailingServer() {
        // With no posts key at all, the wall shows its empty-wall message and an empty list.
        server.radio("fmclubeiturama").remove("posts");
        start();
        navigate(R.id.muralFragment);
        waitFor(() -> "Nenhum post encontrado".equals(dialogText()));
        assertEquals(0, list().getAdapter().getItemCount());

        // With the server stopped, opening the wall again must end in the server-error toast.
        server.stop();
        navigate(R.id.muralFragment);
        waitFor(() -> activity.getString(R.string.erro_servidor).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
