/*
 * Hosts every screen and the shared UI helpers that fragments reach through
 * BaseFragment.getParent. onCreate stores RADIO_ID in the session, shows the progress overlay and
 * fetches the station's settings off the main thread. On success, start stores SETTINGS, RADIO and
 * COLORS in the session, wires the mini player and PlayerHolder, and sets the navigation graph. On
 * failure, only an error modal is shown and no graph is ever set. Menu items navigate by their own
 * ids, and their visibility follows whether a COGNITO_USER map is in the session.
 */
package br.com.cyroto.rcapp.fmclubeiturama.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.RCApp;
import br.com.cyroto.rcapp.fmclubeiturama.di.AppComponent;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.BaseFragment;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;
import br.com.cyroto.rcapp.fmclubeiturama.player.PlayerHolder;
import br.com.cyroto.rcapp.fmclubeiturama.views.DialogModal;
import br.com.cyroto.rcapp.fmclubeiturama.views.MiniPlayerView;
import br.com.cyroto.rcapp.fmclubeiturama.views.YoutubeModal;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The app's single activity: toolbar, the screens of the navigation graph, the mini player and a
 * progress overlay. The station's settings are loaded first; the graph, whose start is the player
 * screen, is set only once they are stored.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getName();

    private Toolbar toolbar;
    private View progress;
    private TextView txtProgress;
    private MiniPlayerView miniPlayer;
    private NavController navController;
    private Sessao session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progress = findViewById(R.id.progress_overlay);
        txtProgress = findViewById(R.id.txt_progress);
        miniPlayer = findViewById(R.id.mini_player);
        // The mini player starts hidden; screens decide later whether it shows through
        // showMiniPlayer.
        miniPlayer.show(false);
        // Only the controller is taken here; its graph stays unset until start runs.
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();

        AppComponent component = ((RCApp) getApplication()).getComponent();
        session = component.sessao();
        String radioId = getString(R.string.radio_id);
        // The id goes into the session before the request is made; the request itself uses the
        // local radioId.
        session.set("RADIO_ID", radioId);

        showProgress();
        // The blocking client call runs on an io thread, and start or the error handler runs on
        // the main thread because both touch views.
        Observable.fromCallable(() -> component.accessPlayClient().radioidGet(radioId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::start, e -> {
                    Log.e(TAG, "radioidGet: ", e);
                    // On failure the graph is never set, so later menu taps fall to the default
                    // handling in onOptionsItemSelected.
                    stopProgress();
                    showModal(getString(R.string.erro_servidor));
                });
    }

    private void start(Settings settings) {
        stopProgress();
        session.setObject("SETTINGS", settings);
        session.setObject("RADIO", settings.getRadio());
        session.setObject("COLORS", settings.getColor());
        toolbar.setBackgroundColor(ColorsUtils.toHex6(settings.getColor().getMenu()));
        miniPlayer.setup(settings.getRadio(), session, settings);
        miniPlayer.setOnNavigateToPlayer(() -> navigateTo(R.id.playerFragment));
        miniPlayer.observePlayerState();
        // PlayerHolder gets the stream URL before setGraph, so it is configured before any screen
        // of the graph is created.
        PlayerHolder.INSTANCE.setup(settings.getRadio().getStream());
        navController.setGraph(R.navigation.nav_graph);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of login and profile is visible: login when no COGNITO_USER map is stored,
        // profile when one is.
        boolean logged = session.getMap("COGNITO_USER") != null;
        menu.findItem(R.id.loginFragment).setVisible(!logged);
        menu.findItem(R.id.perfilFragment).setVisible(logged);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each menu item has the id of the screen it opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Until start sets the graph there is no current destination, so the item goes to the
        // default handling instead of navigating.
        if (navController.getCurrentDestination() == null) {
            return super.onOptionsItemSelected(item);
        }
        navigateTo(item.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // The primary navigation fragment of the NavHostFragment's child manager is the screen
        // shown right now.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // A BaseFragment screen handles back itself by popping its stack or finishing the
        // activity; any other fragment gets the default behavior.
        if (shown instanceof BaseFragment) {
            ((BaseFragment) shown).onBackPressedOnFrag();
        } else {
            super.onBackPressed();
        }
    }

    public void setTitulo(String titulo) {
        toolbar.setTitle(titulo);
    }

    public void showMiniPlayer(boolean show) {
        miniPlayer.show(show);
    }

    public void showProgress() {
        showProgress(null);
    }

    /**
     * A null text hides the label and shows only the overlay; showProgress() takes this path.
     */
    public void showProgress(String texto) {
        txtProgress.setText(texto);
        txtProgress.setVisibility(texto == null ? View.GONE : View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Shows are not counted, so one stop hides the overlay however many times showProgress was
     * called.
     */
    public void stopProgress() {
        progress.setVisibility(View.GONE);
    }

    public void showModal(String texto) {
        showModal(texto, null);
    }

    public void showModal(String texto, DialogModal.CallbackOk onOk) {
        DialogModal.show(this, texto, onOk);
    }

    public void showDialog(String texto, DialogModal.CallbackOk onOk) {
        // Adapts a one-action callback to the two-button dialog; choosing "Não" does nothing.
        showDialog(texto, new DialogModal.CallbackBtn() {
            @Override
            public void onOk() {
                onOk.onOk();
            }

            @Override
            public void onNot() {
            }
        });
    }

    public void showDialog(String texto, DialogModal.CallbackBtn callback) {
        // Uses the app name as the title with fixed "Sim" and "Não" labels.
        showDialogCompleto(getString(R.string.app_name), texto, "Sim", "Não", callback);
    }

    public void showDialogCompleto(String titulo, String texto, String ok, String cancel, DialogModal.CallbackBtn callback) {
        DialogModal.showDialog(this, titulo, texto, ok, cancel, callback);
    }

    public void navigateTo(int id) {
        navigateTo(id, null);
    }

    public void navigateTo(int id, Bundle args) {
        navController.navigate(id, args);
    }

    public void backToFirstFragment() {
        // Pops every screen above the player screen and keeps the player screen itself, because
        // inclusive is false.
        navController.popBackStack(R.id.playerFragment, false);
    }

    /**
     * Opens the page in the app's web view, a dialog; onClose runs when it is closed.
     */
    public void showWebView(String titulo, String url, DialogInterface.OnDismissListener onClose) {
        YoutubeModal.getInstance().show(this, titulo, url).setOnDismissListener(onClose);
    }
}
