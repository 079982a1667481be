/*
 * Lets a signed-in user write a wall post for the radio stored in the session. A post is text, an
 * image or a recorded audio clip, chosen by the "tipo_post" argument. View setup hides the
 * sections the chosen kind does not use. A picked image arrives through onActivityResult, and
 * audio moves through a record/stop/play/delete cycle kept in the record button's tag. On send,
 * didTouchEnviar fills the author from the session user and routes by kind; attachments are
 * uploaded first, the post is created only in the upload callback, and an upload error logs the
 * user out.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.FileUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Post;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.CognitoHelper;
import br.com.cyroto.rcapp.fmclubeiturama.service.S3Util;
import br.com.cyroto.rcapp.fmclubeiturama.service.UploadTransferService;
import br.com.cyroto.rcapp.fmclubeiturama.views.DialogModal;

import com.facebook.login.LoginManager;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

@AndroidEntryPoint
public class NewPostFragment extends Hilt_NewPostFragment {
    private static String TAG = NewPostFragment.class.getName();
    private ImageView imageView;
    private Button galeriaBtn;
    private Button enviarBtn;
    private Context context;
    /**
     * Local path of the picked image, set in onActivityResult; it stays null until an image is
     * chosen, and enviarImagem refuses to send while it is null.
     */
    private String filePath;
    /**
     * Set when recording starts and cleared when the user confirms deletion; enviarAudio needs it
     * non-null.
     */
    private String audioFilePath;
    /**
     * Overwritten by every getS3Path call, so only the last built name is kept.
     */
    private String fileName;
    private LinearLayout layAudio;
    /**
     * One of "tipo_audio", "tipo_texto" or "tipo_imagem", taken from the arguments; it decides
     * both which sections are shown and which send path runs.
     */
    private String tipoPost;
    private LinearLayout layImagem;
    private FloatingActionButton btnRecord;
    private Chronometer tempoAudio;
    /**
     * True between a successful recorder start and its stop; enviarAudio refuses to send while it
     * is true, so a file still being written is not uploaded.
     */
    private Boolean isRecording = false;
    private TextInputEditText editTexto;
    private TextInputLayout layTexto;
    /**
     * Session user map read in onCreate; didTouchEnviar reads "email", "name" and the optional
     * "userUrlFoto" from it.
     */
    private Map userInfo;
    private String radioId;
    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;

    @Inject
    Sessao session;

    @Inject
    AccessPlayClient accessPlayClient;

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The injected session is already set by this point, so the radio id and the user are read
        // once and kept for the fragment's lifetime.
        radioId = session.get("RADIO_ID");
        userInfo = session.getMap("COGNITO_USER");
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novo_post, container, false);
        getParent().setTitulo("Novo post");
        getParent().showMiniPlayer(true);

        initViews(view);

        // Colors are applied after initViews because that is where both button fields are
        // assigned.
        ColorsUtils.changeButtonColor(session, enviarBtn);
        ColorsUtils.changeButtonColor(session, galeriaBtn);

        return view;
    }

    private void initViews(View view) {
        layTexto = view.findViewById(R.id.lay_post);
        editTexto = view.findViewById(R.id.edt_post);
        // tipo imagem
        layImagem = view.findViewById(R.id.lay_imagem);
        imageView = view.findViewById(R.id.post_image);
        galeriaBtn = view.findViewById(R.id.btn_galeria);
        galeriaBtn.setOnClickListener(v -> openPicker());
        // tipo audio
        layAudio = view.findViewById(R.id.lay_audio);
        tempoAudio = view.findViewById(R.id.tempo_audio);
        btnRecord = view.findViewById(R.id.record_audio);
        btnRecord.setOnClickListener(v -> didTouchRecord());

        enviarBtn = view.findViewById(R.id.btn_enviar);
        // Sending goes ahead only when Utils.internetIsConnected returns true; otherwise the click
        // does nothing here.
        enviarBtn.setOnClickListener(v -> {
            if (Utils.internetIsConnected(context)) {
                didTouchEnviar();
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            tipoPost = bundle.getString("tipo_post");
        }

        // Each kind hides the sections it doesn't use. An image post keeps the text field visible,
        // because enviarImagem sends its text as a caption. A value outside the three cases hides
        // nothing.
        switch (tipoPost) {
            case "tipo_audio":
                layImagem.setVisibility(View.GONE);
                layTexto.setVisibility(View.GONE);
                break;
            case "tipo_texto":
                layImagem.setVisibility(View.GONE);
                layAudio.setVisibility(View.GONE);
                break;
            case "tipo_imagem":
                layAudio.setVisibility(View.GONE);
                break;
        }
    }

    private void openPicker() {
        // The picker crops to a 1:1 square, compresses to about 1024 KB and caps the result at
        // 1080x1080; the chosen file comes back through onActivityResult.
        ImagePicker.Companion.with(this)
                .crop(1f, 1f)
                .compress(1024)
                .maxResultSize(1080, 1080)
                .start();
    }

    private void didTouchRecord() {
        // The tag drives the states: "record" to "stop" to "play" to "deletar". From "deletar",
        // confirming returns to "record" and cancelling returns to "play".
        if (btnRecord.getTag().equals("record")) {
            // gravando o audio
            audioFilePath = FileUtils.createFileName() + "AudioRecording.m4a";

            // MediaRecorder needs its source, then format, then encoder and output file, all set
            // before prepare; changing this order makes the recorder reject the calls.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(audioFilePath);

            // The shared player is paused before the microphone starts capturing.
            PlayerHolder.INSTANCE.pause();

            try {
                // The flag is raised before prepare and lowered again in the catch; on failure the
                // tag stays "record", so the user can tap again to retry.
                isRecording = true;
                mediaRecorder.prepare();
                mediaRecorder.start();
                tempoAudio.setBase(SystemClock.elapsedRealtime());
                tempoAudio.start();
                btnRecord.setTag("stop");
                btnRecord.setImageResource(R.drawable.ic_stop);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                isRecording = false;
                Toast.makeText(context, "Erro: " + e, Toast.LENGTH_LONG).show();
            }

        } else if (btnRecord.getTag().equals("stop")) {
            // parando o audio
            btnRecord.setTag("play");
            btnRecord.setImageResource(R.drawable.ic_play_white);
            tempoAudio.stop();
            // After release the recorder can't be reused; the next recording builds a new one.
            mediaRecorder.stop();
            mediaRecorder.release();
            isRecording = false;

        } else if (btnRecord.getTag().equals("play")) {
            // reproduzir o audio gravado; a player from an earlier playback is released first
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setDataSource(audioFilePath);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaPlayer.start();
            btnRecord.setTag("deletar");
            btnRecord.setImageResource(R.drawable.ic_delete);
            isRecording = false;

        } else if (btnRecord.getTag().equals("deletar")) {
            // deletar o audio
            getParent().showDialogCompleto("Deletar",
                    "Você tem certeza que deseja deletar esta gravação?", "Sim", "Cancelar", new DialogModal.CallbackBtn() {
                        @Override
                        public void onOk() {
                            // Resets the chronometer and returns to recording; with audioFilePath
                            // null, enviarAudio refuses to send until a new clip exists.
                            tempoAudio.setBase(SystemClock.elapsedRealtime());
                            btnRecord.setTag("record");
                            btnRecord.setImageResource(R.drawable.ic_microphone);
                            audioFilePath = null;
                            mediaRecorder = null;
                        }

                        @Override
                        public void onNot() {
                            // Cancelling returns to "play", so the same recording can be heard
                            // again.
                            btnRecord.setTag("play");
                            btnRecord.setImageResource(R.drawable.ic_play_white);
                        }
                    });

        }
    }

    private void didTouchEnviar() {
        Post post = new Post();
        // The author id is the user's email; a picture is set only when the session user has one.
        post.setAuthorId(userInfo.get("email").toString());
        post.setAuthorName(userInfo.get("name").toString());
        if (userInfo.get("userUrlFoto") != null)
            post.setAuthorPicture(userInfo.get("userUrlFoto").toString());

        switch (tipoPost) {
            case "tipo_texto":
                enviarTexto(post);
                break;
            case "tipo_imagem":
                enviarImagem(post);
                break;
            case "tipo_audio":
                enviarAudio(post);
                break;
        }
    }

    private void enviarTexto(Post post) {
        // A text post needs non-empty text; the error shows on the input layout and is cleared
        // once the text is valid.
        if (Utils.isEmpty(editTexto)) {
            layTexto.setError("Campo obrigatório");
        } else {
            layTexto.setError(null);

            post.setType("text");
            post.setContent(editTexto.getText().toString());

            sendPost(post);
        }
    }

    private void enviarImagem(Post post) {
        if (filePath != null) {
            post.setType("image");
            // The caption can be empty; only the image itself is required.
            post.setContent(editTexto.getText().toString());
            // This provisional URL is replaced in sendFile's success callback by one built from
            // the name the upload returns.
            post.setAttachment(getS3Path(filePath));

            sendFile(filePath, post);
        } else {
            getParent().showModal("Você precisa selecionar uma imagem para enviar");
        }
    }

    private void enviarAudio(Post post) {
        // A clip must exist and recording must have stopped; tapping send mid-recording shows the
        // modal.
        if (audioFilePath != null && !isRecording) {
            post.setType("audio");
            post.setAttachment(getS3Path(audioFilePath));
            sendFile(audioFilePath, post);
        } else {
            getParent().showModal("Você precisa gravar um áudio para enviar");
        }
    }

    /**
     * Builds the public URL of the wall folder plus a seconds timestamp and the original
     * extension. For example, 5000123 ms and "a.m4a" give
     * ".../radiocontrole/radios/<radioId>/wall/5000.m4a". A name without a dot gets no extension.
     */
    private String getS3Path(String filePath) {
        File file = new File(filePath);
        fileName = Long.toString(System.currentTimeMillis() / 1000) + (file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf(".")) : "");
        return S3Util.publicUrl() + "/radiocontrole/radios/" + radioId + "/wall/" + fileName;
    }

    private void sendFile(String filePath, final Post post) {
        // Disabling the button blocks duplicate sends. Only sendPost's onError turns it back on;
        // the upload-error path leads to logout instead.
        getParent().showProgress("Anexando arquivo...");
        enviarBtn.setEnabled(false);

        // This folder must match the one getS3Path and the success URL use, or the attachment
        // points at the wrong object.
        String dir = "radiocontrole/radios/" + radioId + "/wall";
        UploadTransferService service = new UploadTransferService();
        service.sendFile(dir, filePath, context, result -> {
            // Only the ERROR constant counts as a failure; any other result is taken as the
            // uploaded file's name.
            if (result.equals(UploadTransferService.ERROR)) {
                getParent().stopProgress();
                // makeLogOff runs when the user dismisses the modal.
                getParent().showModal("Ocorreu um erro ao fazer upload, pois a sessão de login expirou.\nFaça login e tente novamente", this::makeLogOff);
            } else {
                getParent().stopProgress();
                // The upload names the file itself, a second later than getS3Path if the clock ticked.
                post.setAttachment(S3Util.publicUrl() + "/" + dir + "/" + result);
                sendPost(post);
            }
        });
    }

    private void makeLogOff() {
        // logoff do cognito
        CognitoHelper helper = new CognitoHelper(context);
        helper.logoff(session);
        // logoff no facebook
        LoginManager.getInstance().logOut();
        // limpando o usuario logado da sessao
        session.setMap("COGNITO_USER", null);
        userInfo = null;

        getParent().navigateTo(R.id.loginFragment);
    }

    private void sendPost(Post post) {
        getParent().showProgress("Criando publicação...");

        // fromCallable runs the blocking API call on the IO scheduler and hands the result to the
        // main thread for the UI; an exception from the call reaches onError.
        Observable.fromCallable(() -> accessPlayClient.radioidPostsPost(radioId, post))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Post>() {
                    @Override
                    public void onNext(Post postResponse) {
                        getParent().stopProgress();
                        // For audio posts the shared player is paused again before the success
                        // modal.
                        if (tipoPost.equals("tipo_audio"))
                            PlayerHolder.INSTANCE.pause();

                        // The modal's action returns to the previous screen; the send button stays
                        // disabled after a success.
                        getParent().showModal("Publicação criada com sucesso.", () -> onBackPressedOnFrag());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getParent().stopProgress();
                        // Shows the server-error text followed by the exception, then re-enables
                        // sending so the user can retry.
                        Toast.makeText(context, getString(R.string.erro_servidor) + e, Toast.LENGTH_LONG).show();
                        enviarBtn.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On success, the URI's path becomes the upload source. ImagePicker.RESULT_ERROR shows the
        // library's error message, and any other code, such as a cancel, shows the cancel toast.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            filePath = data.getData().getPath();

            imageView.setImageURI(uri);
            imageView.setVisibility(View.VISIBLE);
            // The new label tells the user a second pick replaces the current image.
            galeriaBtn.setText("Alterar imagem");

        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(context, ImagePicker.Companion.getError(data), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Task Cancelada", Toast.LENGTH_LONG).show();
        }
    }

}
