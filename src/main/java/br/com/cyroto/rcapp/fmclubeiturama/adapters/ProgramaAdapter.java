/*
 * Shows one day's program schedule and handles three actions per row: a weekly reminder alarm, a
 * favorite toggle and sharing. Reminders are registered with AlarmManager under a request code
 * built from the program id and day. The same key is recorded in the session list
 * programasNotificar. Favoriting needs a user with an email in the session's COGNITO_USER map and
 * goes through ProgramacaoDiaFragment.setListenerRadio, whose result sets the heart. The bell's
 * state lives in the button's tag and the heart's in the holder's favoriteState, and both are set
 * on each bind from the Programa's flags.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.activities.MainActivity;
import br.com.cyroto.rcapp.fmclubeiturama.fragments.programs.ProgramacaoDiaFragment;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.DateUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.alarm.AlarmReceiver;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programa;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programs;
import br.com.cyroto.rcapp.fmclubeiturama.service.S3Util;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;
import br.com.cyroto.rcapp.fmclubeiturama.views.DialogOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProgramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set to the current time by setNotification before it compares a program's start with it.
     */
    final Calendar now = Calendar.getInstance();
    /**
     * Log tag used by didClickFavorito.
     */
    private static final String TAG = ProgramaAdapter.class.getName();
    private List<Programa> programas;
    private ArrayList<String> programasNotificar = null;
    private Context context;
    private Fragment fragment;
    private Sessao session;
    private Programs programs;
    private MainActivity mainActivity;
    /**
     * Read once in the constructor. A login that happens after this adapter is built is not seen
     * here.
     */
    private Map userInfo;
    private Requests request;
    /**
     * Radio id from the session, used to build the presenter photo URL.
     */
    private String radioId;

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException.
     */
    public ProgramaAdapter(Requests request, Activity context, Sessao session, Fragment fragment, List<Programa> programas, Programs programs) {
        this.context = context;
        this.programas = programas;
        this.programs = programs;
        this.fragment = fragment;
        this.session = session;
        // Holds program id concatenated with day, one entry per active reminder. Every day page has
        // an adapter, so it is read again before each change and written back to the session after it.
        this.programasNotificar = session.getListString("programasNotificar");
        this.mainActivity = (MainActivity) context;
        this.request = request;
        this.userInfo = session.getMap("COGNITO_USER");
        this.radioId = session.get("RADIO_ID");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_programa_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Programa programa = programas.get(position);
        final RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;

        vh.horaInicioPrograma.setText(Utils.handleNull(programa.getHour()));
        // The start-time color is applied from session settings by ColorsUtils.
        ColorsUtils.changeTextViewColor(session, vh.horaInicioPrograma);
        vh.nomePrograma.setText(Utils.handleNull(programa.getName()));

        // getPhotoLocutor must be non-null. An empty value shows the default user image with no
        // network load.
        if(programa.getPhotoLocutor().isEmpty()){
            vh.getFotoLocutorPrograma().setImageResource(R.drawable.user);
        } else {
            // Example: with radioId 7 and photo a.jpg, the URL is the public base plus
            // /radiocontrole/radios/7/a.jpg. The user image shows while the load runs.
            Glide.with(context)
                    .load(S3Util.publicUrl() + "/radiocontrole/radios/" + radioId + "/" + programa.getPhotoLocutor())
                    .placeholder(R.drawable.user)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(vh.fotoLocutorPrograma);
        }

        // Recycled holders may have hidden this view, so both branches set its visibility.
        if(programa.getNameLocutor().isEmpty()){
            vh.nomeLocutorPrograma.setVisibility(View.GONE);
        } else {
            vh.nomeLocutorPrograma.setText(programa.getNameLocutor());
            vh.nomeLocutorPrograma.setVisibility(View.VISIBLE);
        }

        // A tag of naoNotificar marks an active reminder. btnNotificar must always carry a tag,
        // because didTouchNotificar calls equals on it. A program without a start time has no
        // date, so it gets no bell.
        if (programa.getNotificar()) {
            vh.btnNotificar.setImageResource(R.drawable.ic_bell_filled);
            vh.btnNotificar.setTag("naoNotificar");
        } else {
            vh.btnNotificar.setImageResource(R.drawable.ic_bell);
            vh.btnNotificar.setTag("notificar");
        }
        vh.btnNotificar.setVisibility(programa.getDate() == null ? View.INVISIBLE : View.VISIBLE);

        vh.btnNotificar.setOnClickListener((v) -> didTouchNotificar(vh, programa));

        vh.btnCompartilhar.setOnClickListener((v) -> Utils.showShare(context, session, programa));

        // favoriteState starts as null in a new holder. Setting it here means didClickFavorito can
        // unbox it safely later.
        if (programa.getFavorite()) {
            setupFavIcon(vh, FavStatus.SELECTED);
        } else {
            setupFavIcon(vh, FavStatus.NORMAL);
        }

        vh.btnFavoritar.setOnClickListener((v) -> {
            // Without a user map, or with no email in it, a dialog offers to navigate to the login
            // screen.
            if(userInfo == null || userInfo.get("email") == null) {
                mainActivity.showDialog("Você precisa estar logado para favoritar um programa. Deseja fazer Login?", () -> mainActivity.navigateTo(R.id.loginFragment));
            } else {
                didClickFavorito(vh, programa);
            }
        });
    }

    /**
     * The heart shows a spinner until the callback runs. On success the state flips based on
     * favoriteState. On failure the row shows the state it had before.
     */
    private void didClickFavorito(RecyclerViewViewHolder vh, Programa programa) {
        // LOADING does not change favoriteState, so the callback still reads the state from before
        // the tap.
        setupFavIcon(vh, FavStatus.LOADING);
        Log.d(TAG, "didClickFavorito request: " + request);
        ProgramacaoDiaFragment.setListenerRadio(request, fragment, programa, programs, result -> {
            if (result) {
                // Example: a favorite row (true) whose request succeeds becomes NORMAL, and
                // favoriteState becomes false.
                if (vh.favoriteState) {
                    setupFavIcon(vh, FavStatus.NORMAL);
                } else {
                    setupFavIcon(vh, FavStatus.SELECTED);
                }
            } else {
                setupFavIcon(vh, vh.favoriteState ? FavStatus.SELECTED : FavStatus.NORMAL);
            }
        });
    }

    /**
     * The three states of the heart. The two settled states also set the holder's favoriteState.
     */
    public enum FavStatus {
        NORMAL,
        LOADING,
        SELECTED
    }

    /**
     * LOADING hides the heart button, so it cannot be tapped again while a request is pending.
     */
    private void setupFavIcon(RecyclerViewViewHolder vh, FavStatus status) {
        switch (status) {
            case NORMAL:
                vh.btnFavoritar.setImageResource(R.drawable.ic_coracao);
                vh.btnFavoritar.setVisibility(View.VISIBLE);
                vh.progressBarFav.setVisibility(View.GONE);
                vh.favoriteState = false;
                break;

            case SELECTED:
                vh.btnFavoritar.setImageResource(R.drawable.ic_coracao_filled);
                vh.btnFavoritar.setVisibility(View.VISIBLE);
                vh.progressBarFav.setVisibility(View.GONE);
                vh.favoriteState = true;
                break;

            case LOADING:
                vh.btnFavoritar.setVisibility(View.GONE);
                vh.progressBarFav.setVisibility(View.VISIBLE);
                break;
        }
    }


    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private TextView horaInicioPrograma;
        private TextView nomePrograma;
        private TextView nomeLocutorPrograma;
        private ImageButton btnNotificar;
        private ImageButton btnFavoritar;
        private ImageButton btnCompartilhar;
        private ImageView fotoLocutorPrograma;
        private ProgressBar progressBarFav;
        /**
         * Null until setupFavIcon first runs with NORMAL or SELECTED.
         */
        private Boolean favoriteState;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);

            horaInicioPrograma = itemView.findViewById(R.id.horaInicioPrograma);
            nomePrograma = itemView.findViewById(R.id.nomePrograma);
            fotoLocutorPrograma = itemView.findViewById(R.id.fotoLocutorPrograma);
            nomeLocutorPrograma = itemView.findViewById(R.id.nomeLocutorPrograma);
            btnNotificar = itemView.findViewById(R.id.btnNotificar);
            btnFavoritar = itemView.findViewById(R.id.btnFavoritar);
            btnCompartilhar = itemView.findViewById(R.id.btnCompartilhar);
            progressBarFav = itemView.findViewById(R.id.progress_fav);

        }

        public ImageView getFotoLocutorPrograma() {
            return fotoLocutorPrograma;
        }
    }


    @Override
    public int getItemCount() {
        return this.programas.size();
    }

    /**
     * Any tag other than notificar cancels. Extras do not count when PendingIntents are compared,
     * so each reminder's request code is made from its program id and day, the same key that
     * programasNotificar holds, and cancelling removes only that program's alarm.
     */
    private void didTouchNotificar(final RecyclerViewViewHolder vh, final Programa programa) {

        // The intent has the same component and request code as the one built in setUpAlarm, so
        // cancel matches the alarm registered there. FLAG_IMMUTABLE is required by newer Android
        // versions.
        if (!vh.btnNotificar.getTag().equals("notificar")) {
            Intent myIntent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (programa.getId() + programa.getDay()).hashCode(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            vh.btnNotificar.setImageResource(R.drawable.ic_bell);
            vh.btnNotificar.setTag("notificar");
            // Removing inside a for-each is safe only because break ends the loop at once. Without
            // it the next iteration would throw ConcurrentModificationException, and only the
            // first matching key is dropped.
            programasNotificar = session.getListString("programasNotificar");
            for (String notificar :
                    programasNotificar) {
                // Keys are string concatenations. For example, id 42 and day 3 give the key 423.
                if (notificar.equals(programa.getId() + programa.getDay())) {
                    programasNotificar.remove(notificar);
                    break;
                }
            }
            session.setListString("programasNotificar", programasNotificar);
        } else {
            // The user picks a lead time from getOpcoes, and setNotification receives that value
            // as minutes.
            DialogOptions.getInstance().showModal(
                    context,
                    "Com quantos minutos antes quer ser notificado?",
                    "*Você só será notificado se o app estiver aberto ou em segundo plano.",
                    getOpcoes(),
                    (value) -> setNotification(vh, programa, value));
        }
    }

    /**
     * now is refreshed before the comparison. If the start has already passed, the program's own
     * Calendar is moved forward by one week, in place and only once.
     */
    private void setNotification(RecyclerViewViewHolder vh, Programa programa, long value) {
        now.setTimeInMillis(System.currentTimeMillis());
        if (programa.getDate().getTime().before(now.getTime())) {
            programa.getDate().add(Calendar.DAY_OF_MONTH, 7);
        }
        // Minutes become milliseconds by multiplying by 60000. Example: a 20:00 start with a
        // 15-minute lead gives a trigger at 19:45. If that moment has already passed, AlarmManager
        // fires at once.
        setUpAlarm((programa.getId() + programa.getDay()).hashCode(), programa.getDate().getTimeInMillis() - (value * 60000), "O programa " + programa.getName() + " que você marcou um lembrete começa às " + programa.getHour() + ".");
        vh.btnNotificar.setImageResource(R.drawable.ic_bell_filled);
        vh.btnNotificar.setTag("naoNotificar");
        programasNotificar = session.getListString("programasNotificar");
        programasNotificar.add(programa.getId() + programa.getDay());
        session.setListString("programasNotificar", programasNotificar);
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
     * code, so setting a reminder again updates its message.
     */
    private void setUpAlarm(int requestCode, long timeForAlarm, String message) {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("message", message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With RTC_WAKEUP the alarm uses wall-clock time and wakes the device. It then repeats
        // weekly, on the program's day, at the same time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        // Confirms the trigger time that was passed to AlarmManager, formatted by DateUtils.
        mainActivity.showModal("Alarme configurado e ativado para:\n " + DateUtils.longToDate(timeForAlarm));
    }

    /**
     * The LinkedHashMap iterates in insertion order: 5, 15, 30, 60. Keys are lead times in
     * minutes, and values are the labels from string resources.
     */
    private LinkedHashMap<Integer, String> getOpcoes() {
        LinkedHashMap<Integer, String> opcoes = new LinkedHashMap<>();
        opcoes.put(5, context.getString(R.string.min05));
        opcoes.put(15, context.getString(R.string.min15));
        opcoes.put(30, context.getString(R.string.min30));
        opcoes.put(60, context.getString(R.string.min60));

        return opcoes;
    }
}
