/*
 * Lists the radio programs of one weekday and lets the user mark a program as a favorite on the
 * server. onCreate reads the day, the program and host lists, the favorites and the
 * favorites-screen flag from the arguments. It also stores the radio id and the user map in static
 * fields. setFragmentView turns either the favorites or all programs into Programa rows through
 * setupData and setupProgram. setListenerRadio and sendFavorite are static and read those static
 * fields, so some instance's onCreate must have run first. Marking a favorite makes two chained
 * requests: register the listener, then post the favorite. Each path reports through CallbackFav
 * exactly once.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.ProgramaAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.ResponseMsg;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.RadioListener;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.FavoritarPrograma;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.FavoriteProgram;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Host;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Hosts;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Program;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programa;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programs;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramacaoDiaFragment extends Hilt_ProgramacaoDiaFragment {

    private static String TAG = ProgramacaoDiaFragment.class.getCanonicalName();
    private Context context;
    private String diaSemana;
    private Programs favorites;
    private Programs programs;
    private Hosts hosts;
    /**
     * Set only when arguments exist. setFragmentView and setupProgram unbox it, so the fragment
     * needs its arguments.
     */
    private Boolean isFavorite;

    /**
     * Each entry joins a day name with a program id. It is loaded from Sessao in setFragmentView
     * before setupData runs, because setupProgram loops over it.
     */
    private ArrayList<String> programasNotificar = null;
    private ProgramaAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Static so the static favorite calls can reach them; those calls see the values from the most
     * recent onCreate.
     */
    private static String radioId;
    private static Map userInfo;

    @Inject
    Requests request;

    @Inject
    Sessao session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
        Bundle args = getArguments();
        if (null != args) {
            diaSemana = (String) args.get("dia");
            programs = (Programs) args.getSerializable("programas");
            hosts = (Hosts) args.getSerializable("hosts");
            favorites = (Programs) args.getSerializable("favoritos");
            // getBoolean returns false when the key is absent.
            isFavorite = args.getBoolean("tipo_favorito");
        }
        radioId = session.get("RADIO_ID");
        userInfo = session.getMap("COGNITO_USER");
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reclycler, container, false);
        // Must be read before the adapter line below, since setupData goes through setupProgram,
        // which reads this list.
        programasNotificar = session.getListString("programasNotificar");
        recyclerView = v.findViewById(R.id.lista_recycler);
        // Rows come from favorites on the favorites screen and from all programs otherwise. The
        // full programs list is passed to the adapter in both cases.
        adapter = new ProgramaAdapter(request, getParent(), session, this, setupData(isFavorite ? favorites : programs), programs);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Builds one row for each program that airs on diaSemana. Each row is dated to that weekday:
     * Monday to Saturday fall in the Calendar's current week, and Sunday is today or the next
     * Sunday. The rows are then sorted by start time. A null list gives an empty result.
     */
    private List<Programa> setupData(Programs programsList) {
        List<Programa> list = new ArrayList<>();
        if (null != programsList) {
            for (Program program : programsList) {
                // New calendars for each program, because setupProgram sets the hour and minute on
                // the calendar it receives and stores it in the row.
                Calendar segunda = Calendar.getInstance();
                segunda.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                Calendar terca = Calendar.getInstance();
                terca.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                Calendar quarta = Calendar.getInstance();
                quarta.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                Calendar quinta = Calendar.getInstance();
                quinta.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                Calendar sexta = Calendar.getInstance();
                sexta.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                Calendar sabado = Calendar.getInstance();
                sabado.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                Calendar domingo = Calendar.getInstance();
                int dayOfWeek = domingo.get(Calendar.DAY_OF_WEEK);
                // SUNDAY is 1. For a Wednesday (4), 1 - 4 = -3, plus 7 gives 4 days ahead, which
                // is the coming Sunday. On a Sunday the result is 0, so the date stays today.
                int daysUntilSunday = Calendar.SUNDAY - dayOfWeek;
                if (daysUntilSunday < 0) {
                    daysUntilSunday += 7; // Avança até o próximo domingo
                }
                domingo.add(Calendar.DAY_OF_YEAR, daysUntilSunday);

                // A diaSemana that matches no case adds no row. A null diaSemana makes the String
                // switch throw NullPointerException.
                switch (diaSemana) {
                    case "segunda":
                        if (program.getMon()) {
                            list.add(setupProgram("segunda", program, segunda));
                        }
                        break;
                    case "terca":
                        if (program.getTue()) {
                            list.add(setupProgram("terca", program, terca));
                        }
                        break;
                    case "quarta":
                        if (program.getWed()) {
                            list.add(setupProgram("quarta", program, quarta));
                        }
                        break;
                    case "quinta":
                        if (program.getThu()) {
                            list.add(setupProgram("quinta", program, quinta));
                        }
                        break;
                    case "sexta":
                        if (program.getFri()) {
                            list.add(setupProgram("sexta", program, sexta));
                        }
                        break;
                    case "sabado":
                        if (program.getSat()) {
                            list.add(setupProgram("sabado", program, sabado));
                        }
                        break;
                    case "domingo":
                        if (program.getSun()) {
                            list.add(setupProgram("domingo", program, domingo));
                        }
                        break;
                }
            }
            if (list.size() > 0) {
                // All items share one day, so this orders them by start time. Items without a
                // start time have no date and come last.
                Collections.sort(list, Comparator.comparing(Programa::getDate, Comparator.nullsLast(Comparator.naturalOrder())));
            }
        }
        return list;
    }

    /**
     * Copies a Program into a display row. Host details come from the hosts list on the normal
     * screen, or from the program's own host on the favorites screen. The row is marked as a
     * favorite when its id appears in favorites. The date and the notify flag are filled only for
     * a start time written with a colon.
     */
    private Programa setupProgram(String dia, Program program, Calendar date) {
        Programa programaItem = new Programa();
        programaItem.setHour(program.getStartTime());
        programaItem.setName(program.getName());

        if (!isFavorite) {
            // The first host whose id equals the program's hostId is used. If none matches, the
            // host fields stay unset.
            for (Host host : hosts) {
                if (host.getId().equals(program.getHostId())) {
                    programaItem.setPhotoLocutor(host.getPicture());
                    programaItem.setNameLocutor(host.getName());
                    programaItem.setIdLocutor(host.getId());
                    break;
                }
            }
        } else {
            // On the favorites screen each program carries its own host, and it is used without a
            // null check.
            Host host = program.getHost();
            programaItem.setPhotoLocutor(host.getPicture());
            programaItem.setNameLocutor(host.getName());
            programaItem.setIdLocutor(host.getId());
        }

        if (null != favorites) {
            for (Program item : favorites) {
                if (item.getId().equals(program.getId())) {
                    programaItem.setFavorite(true);
                }
            }
        }

        String startTime = program.getStartTime();
        // A start time without a colon leaves the date unset, and the sort in setupData puts such
        // rows last. An empty or null programasNotificar leaves the notify flag unset as well.
        if (!startTime.isEmpty() && startTime.contains(":")) {
            String[] split = startTime.split(":");
            // For example, "08:30" gives hour 8 and minute 30, and the seconds are set to 0. A
            // part that is not a number throws NumberFormatException.
            int hour = Integer.parseInt(split[0]);
            int minute = Integer.parseInt(split[1]);

            date.set(Calendar.HOUR_OF_DAY, hour);
            date.set(Calendar.MINUTE, minute);
            date.set(Calendar.SECOND, 0);

            programaItem.setDate(date);

            // Cada entrada combina o dia (letras) com o id do programa (dígitos)
            for (String programaNotificar : programasNotificar) {
                // For example, an entry "segunda12" yields day "segunda" and id 12. The row is
                // flagged only when both match the program. The break stops the loop at the match,
                // so a later entry cannot reset the flag to false. An entry with no digits makes
                // parseLong throw.
                String diaNotificar = programaNotificar.replaceAll("[^A-Za-z]+", "");
                String id = programaNotificar.replaceAll("\\D+", "");
                long idLong = Long.parseLong(id);
                if (diaNotificar.equals(dia) && idLong == program.getId()) {
                    programaItem.setNotificar(true);
                    break;
                } else {
                    programaItem.setNotificar(false);
                }
            }
        }
        programaItem.setId(program.getId());
        programaItem.setDay(dia);

        return programaItem;
    }

    /**
     * Registers the current user as a listener of the radio, identified by the email in the user
     * map. Only an HTTP 200 goes on to sendFavorite. Any other status, or a transport failure,
     * reports false.
     */
    public static void setListenerRadio(Requests request, Fragment fragment, Programa programa, Programs programs, CallbackFav callbackFav) {
        RadioListener listener = new RadioListener();
        listener.setId(String.valueOf(userInfo.get("email")));
        listener.setRadioId(radioId);
        // The name is optional. Without this check, String.valueOf would turn a missing value into
        // the text "null".
        if (null != userInfo.get("name")) {
            listener.setName(String.valueOf(userInfo.get("name")));
        }

        Call<String> callListener = request.setRadioListener(radioId, listener);
        callListener.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "onResponse: " + response.body());
                if (response.code() == 200) {
                    sendFavorite(request, fragment, programa, programs, callbackFav);
                } else {
                    callbackFav.isFavorite(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                callbackFav.isFavorite(false);
            }
        });
    }

    /**
     * Finds the entry in programs whose id matches the row and sets on it a Host rebuilt from the
     * row's host fields. It then posts that program as the user's favorite for the radio. If no id
     * matches, a new empty Program is posted.
     */
    private static void sendFavorite(Requests request, Fragment fragment, Programa programa, Programs programs, CallbackFav callback) {
        Program program = new Program();
        for (Program p : programs) {
            if (p.getId().equals(programa.getId())) {
                Host host = new Host();
                host.setId(programa.getIdLocutor());
                host.setName(programa.getNameLocutor());
                host.setPicture(programa.getPhotoLocutor());
                // This changes the element inside the caller's programs list, not a copy.
                p.setHost(host);
                program = p;
                break;
            }
        }
        FavoriteProgram favorite = new FavoriteProgram();
        favorite.setRadioId(radioId);
        favorite.setListenerId(String.valueOf(userInfo.get("email")));
        favorite.setProgram(program);

        FavoritarPrograma favoritarProg = new FavoritarPrograma();
        favoritarProg.setFavoriteProgram(favorite);

        Call<ResponseMsg> call = request.radioidFavoriteProgram(radioId, favoritarProg);
        call.enqueue(new Callback<ResponseMsg>() {
            @Override
            public void onResponse(Call<ResponseMsg> call, Response<ResponseMsg> response) {
                ResponseMsg res = response.body();
                // Only a body whose status is exactly "success" counts. A null body, which
                // Retrofit returns for non-2xx responses, reports false.
                if (res != null && res.getStatus() != null && res.getStatus().equals("success")) {
                    callback.isFavorite(true);
                } else {
                    callback.isFavorite(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseMsg> call, Throwable t) {
                callback.isFavorite(false);
            }
        });
    }

    /**
     * Receives the result of a favorite request: true only when the server confirmed it.
     */
    public interface CallbackFav {
        void isFavorite(boolean isFavorite);
    }
}
