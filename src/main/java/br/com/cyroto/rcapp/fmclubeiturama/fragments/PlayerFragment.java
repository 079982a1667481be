/*
 * Drives the live stream's home screen. onCreate reads the radio, colors and id from the Sessao
 * once, and setFragmentView builds the views. After that, the play button's look comes from the
 * view model's UI state flow, not from the click. While the screen is resumed, a main-thread
 * Handler runs rdsUpdater, which fetches the now/next songs and re-posts itself every
 * RDS_INTERVAL; the latest song is kept in currentSong for the like action. Like and request both
 * check connectivity and getUserInfo, then go through envia, which runs the AccessPlayClient call
 * on an io thread and reports back on the main thread.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.ResponseMsg;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Color;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio;
import br.com.cyroto.rcapp.fmclubeiturama.models.rds.MusicaPlay;
import br.com.cyroto.rcapp.fmclubeiturama.models.rds.RDS;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.LikeSong;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Music;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.MusicalOrders;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolderState;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;
import br.com.cyroto.rcapp.fmclubeiturama.viewmodels.player.PlayerViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the station's logo and name, the play/pause of the live stream, the song playing
 * now and the next one (refreshed every 30 s while shown), and, for a signed-in listener, liking
 * the song and asking for one.
 */
public class PlayerFragment extends Hilt_PlayerFragment {
    private static String TAG = PlayerFragment.class.getName();

    /**
     * Milliseconds between now-playing refreshes: 30000 ms is 30 s. It is used only as the re-post
     * delay in rdsUpdater.
     */
    private static final long RDS_INTERVAL = 30000;

    /**
     * Injected through Hilt_PlayerFragment.inject; onCreate already reads it.
     */
    @Inject
    Sessao session;
    @Inject
    AccessPlayClient accessPlayClient;
    @Inject
    Requests request;

    /**
     * Set in onAttach and used for Glide, toasts, the request dialog and the connectivity check.
     */
    private Context context;
    /**
     * Read once in onCreate and may be null; the name, logo and RDS paths all check it before use.
     */
    private Radio radio;
    private Color colors;
    private String radioId;
    /**
     * Scoped to this fragment by ViewModelProvider(this); only its UI state flow is used here.
     */
    private PlayerViewModel viewModel;

    private ImageView logo;
    private TextView txtMusica, txtProxima;
    private ImageButton btnPlay;
    private ProgressBar playLoading;
    private Button btnCurtir, btnPedir;

    /**
     * "interprete - titulo" of the song playing now, empty while unknown.
     */
    private String currentSong = "";

    /**
     * Bound to the main looper, so each getRDS call and the view updates it starts run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself: each run fetches once and then queues itself again 30 s later. onResume
     * starts the chain at once and onPause removes the pending run, so it ticks only while the
     * screen is resumed.
     */
    private final Runnable rdsUpdater = new Runnable() {
        @Override
        public void run() {
            getRDS();
            // Re-posting right after getRDS, not in the response, keeps the period fixed even when
            // the request fails or is skipped.
            handler.postDelayed(this, RDS_INTERVAL);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session values are read only here, so a change made while this fragment lives is seen
        // only after it is recreated.
        radio = session.getObject("RADIO", Radio.class);
        colors = session.getObject("COLORS", Color.class);
        radioId = session.get("RADIO_ID");
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Here rather than in onCreate, so coming back to this screen hides it again.
        getParent().showMiniPlayer(false);
        // Falls back to the generic player title when the session holds no radio.
        getParent().setTitulo(radio != null ? radio.getName() : getString(R.string.player));

        // initViews must run first, because setColors, performActions and the observer below all
        // use the fields it fills.
        initViews(view);
        setColors();
        performActions();

        // Follows every change of the stream, whoever made it (this screen or the mini player).
        FlowLiveDataConversions.asLiveData(viewModel.getUiState()).observe(getViewLifecycleOwner(), this::updatePlayButton);
        return view;
    }

    private void initViews(View view) {
        logo = view.findViewById(R.id.logo_player);
        txtMusica = view.findViewById(R.id.txt_musica);
        txtProxima = view.findViewById(R.id.txt_proxima);
        btnPlay = view.findViewById(R.id.btn_play);
        playLoading = view.findViewById(R.id.play_loading);
        btnCurtir = view.findViewById(R.id.btn_curtir);
        btnPedir = view.findViewById(R.id.btn_pedir);

        // Without a radio, the name and logo stay as the layout defines them.
        if (radio != null) {
            ((TextView) view.findViewById(R.id.txt_nome_radio)).setText(radio.getName());
            if (radio.getLogo() != null && !radio.getLogo().isEmpty()) {
                // Nothing is written to the disk cache, and the bundled logo covers both loading
                // and a failed load.
                Glide.with(context)
                        .load(radio.getLogo())
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(logo);
            }
        }
    }

    private void setColors() {
        ColorsUtils.changeButtonColor(session, btnCurtir);
        ColorsUtils.changeButtonColor(session, btnPedir);
        ColorsUtils.changeProgressTextColor(session, playLoading);
    }

    private void performActions() {
        // Only forwards to the shared player; the icon changes later, when the new state reaches
        // updatePlayButton.
        btnPlay.setOnClickListener(v -> PlayerHolder.INSTANCE.play());
        btnCurtir.setOnClickListener(v -> {
            // Order of checks: offline returns silently, a missing login offers the login dialog,
            // and only then is the song checked. A like while currentSong is empty (before the
            // first RDS reply, or with no song) is refused.
            if (!Utils.internetIsConnected(context)) return;
            Map userInfo = getUserInfo();
            if (userInfo == null) return;
            if (currentSong.isEmpty()) {
                Toast.makeText(context, "Nenhuma música tocando agora.", Toast.LENGTH_SHORT).show();
                return;
            }
            curtirMusica(userInfo);
        });
        btnPedir.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context)) return;
            Map userInfo = getUserInfo();
            if (userInfo == null) return;
            showPedidoDialog(userInfo);
        });
    }

    /**
     * The signed-in user's map, or null after offering the login screen.
     */
    private Map getUserInfo() {
        // A map without "email" counts as signed out, just like no map at all, since email is the
        // one field buildListener always sets.
        Map userInfo = session.getMap("COGNITO_USER");
        if (userInfo == null || userInfo.get("email") == null) {
            // The lambda runs only if the user accepts; in either case null is returned at once.
            getParent().showDialog("Você precisa estar logado para curtir ou pedir uma música. Deseja fazer Login?",
                    () -> getParent().navigateTo(R.id.loginFragment));
            return null;
        }
        return userInfo;
    }

    private Listener buildListener(Map userInfo) {
        Listener listener = new Listener();
        listener.setEmail(String.valueOf(userInfo.get("email")));
        // Name is set only when present; otherwise String.valueOf would turn a missing value into
        // the text "null".
        if (userInfo.get("name") != null) {
            listener.setName(String.valueOf(userInfo.get("name")));
        }
        return listener;
    }

    /**
     * The icon follows PlayerHolder.isPlaying; the spinner replaces the button while buffering.
     */
    private void updatePlayButton(PlayerHolderState state) {
        // btnPlay is null after onDestroyView, so a state arriving without a view is skipped.
        if (btnPlay == null) return;
        // Only buffering swaps the button for the spinner; in every other state the button shows
        // and the spinner is GONE. The icon reads isPlaying from the holder, not from the state.
        boolean buffering = state.getPlayerState() == PlayerHolder.STATE_BUFFERING;
        btnPlay.setVisibility(buffering ? View.INVISIBLE : View.VISIBLE);
        playLoading.setVisibility(buffering ? View.VISIBLE : View.GONE);
        btnPlay.setBackgroundResource(PlayerHolder.INSTANCE.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
        if (colors != null) {
            ColorsUtils.changeIconColor(btnPlay, colors.getFonts());
        }
    }

    private void getRDS() {
        // Without an RDS URL nothing is fetched, currentSong stays empty and liking is refused.
        if (radio == null || radio.getRds() == null || radio.getRds().isEmpty()) return;
        if (!Utils.internetIsConnected(context)) return;
        // enqueue is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, where the views are touched.
        request.getRDS(radio.getRds()).enqueue(new Callback<RDS>() {
            @Override
            public void onResponse(@NonNull Call<RDS> call, @NonNull Response<RDS> response) {
                // A non-2xx reply has a null body and is ignored, so the last shown songs remain.
                RDS rds = response.body();
                // The screen may have been left while the request was on its way.
                if (rds == null || txtMusica == null) return;
                // currentSong is updated together with its label, so a like sends exactly the text
                // on screen.
                currentSong = songText(rds.getMusicaPlay());
                txtMusica.setText(currentSong);
                txtProxima.setText(songText(rds.getMusicaNext()));
            }

            @Override
            public void onFailure(@NonNull Call<RDS> call, @NonNull Throwable t) {
                // Failure only logs; the next tick, 30 s later, tries again.
                Log.e(TAG, "getRDS: ", t);
            }
        });
    }

    /**
     * "interprete - titulo", or just the one that is known.
     */
    private static String songText(MusicaPlay musica) {
        // Examples: interprete " Artist " with titulo "Song" gives "Artist - Song"; a blank
        // interprete with "Song" gives "Song"; both blank gives "".
        if (musica == null) return "";
        String interprete = Utils.handleNull(musica.getInterprete()).trim();
        String titulo = Utils.handleNull(musica.getTitulo()).trim();
        if (interprete.isEmpty()) return titulo;
        if (titulo.isEmpty()) return interprete;
        return interprete + " - " + titulo;
    }

    /**
     * The like names the song by its display text, as currentSong holds it at the moment of the
     * tap.
     */
    private void curtirMusica(Map userInfo) {
        LikeSong likeSong = new LikeSong();
        likeSong.setListener(buildListener(userInfo));
        likeSong.setNameMusic(currentSong);
        likeSong.setRadioId(radioId);
        likeSong.setLike(true);
        // The lambda defers the call so that envia can run it on an io thread.
        envia(() -> accessPlayClient.radioidFavoriteSongPost(radioId, likeSong), "Música curtida!");
    }

    /**
     * Asks for the artist and the song; the song is required.
     */
    private void showPedidoDialog(Map userInfo) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels: at density 2.0 this gives 32 px on the sides and 16 px on
        // top.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);

        EditText edtArtista = new EditText(context);
        edtArtista.setHint("Artista");
        edtArtista.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(edtArtista);

        EditText edtMusica = new EditText(context);
        edtMusica.setHint("Música");
        edtMusica.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(edtMusica);

        new AlertDialog.Builder(context)
                .setTitle("Pedir música")
                .setView(layout)
                .setPositiveButton("Enviar", (dialog, which) -> {
                    // An empty song only shows a toast; the dialog still closes, since
                    // AlertDialog's buttons dismiss it after the listener runs.
                    if (Utils.isEmpty(edtMusica)) {
                        Toast.makeText(context, "Informe a música.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Music music = new Music();
                    // The artist may be empty; both values are trimmed.
                    music.setArtist(edtArtista.getText().toString().trim());
                    music.setName(edtMusica.getText().toString().trim());
                    pedirMusica(userInfo, music);
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    private void pedirMusica(Map userInfo, Music music) {
        MusicalOrders order = new MusicalOrders();
        order.setListener(buildListener(userInfo));
        order.setMusic(music);
        envia(() -> accessPlayClient.radioidMusicalOrdersPost(radioId, order), "Pedido enviado!");
    }

    /**
     * Sends off the main thread and tells the listener how it went.
     */
    private void envia(Callable<ResponseMsg> envio, String sucesso) {
        // Progress is shown before subscribing. fromCallable emits one item or an error, so
        // exactly one of onNext or onError stops it.
        getParent().showProgress();
        // subscribeOn puts the blocking client call on the io pool; observeOn brings the result
        // back to the main thread for the toast and progress.
        Observable.fromCallable(envio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseMsg>() {
                    @Override
                    public void onNext(ResponseMsg responseMsg) {
                        getParent().stopProgress();
                        Toast.makeText(context, sucesso, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getParent().stopProgress();
                        Log.e(TAG, "envia: ", e);
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // post, not postDelayed, so the songs load at once on every resume.
        handler.post(rdsUpdater);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the chain; a request already sent still answers later.
        handler.removeCallbacks(rdsUpdater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so late callbacks can tell the view is gone: updatePlayButton checks btnPlay and
        // onResponse checks txtMusica.
        btnPlay = null;
        txtMusica = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
