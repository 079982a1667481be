/*
 * Shows a program schedule split into seven day tabs, Monday to Sunday, and loads its data every
 * time it resumes. The load is a chain of calls: programs, then hosts, then the user's favorites,
 * but only when the stored user map has an email. Each step starts the next from its success
 * callback, and an empty list or an error ends the chain with a message. The last step builds a
 * new day adapter and opens today's tab. The RxJava steps share a CompositeDisposable, and the
 * favorites call is kept in a field, so onPause can stop whatever is still running.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.programs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.FavoriteProgram;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Hosts;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Program;
import br.com.cyroto.rcapp.fmclubeiturama.models.programs.Programs;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramacaoPagerFragment extends Hilt_ProgramacaoPagerFragment {
    private static String TAG = ProgramacaoPagerFragment.class.getName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    /**
     * Stays null when the fragment has no arguments; setupViewPager takes a primitive boolean, so
     * it has to be set before the chain reaches that call.
     */
    private Boolean tipo_favorito;

    @Inject
    Sessao session;
    @Inject
    AccessPlayClient accessPlayClient;
    @Inject
    Requests request;

    /**
     * Raw map read from the session; only its "email" entry is used, to decide whether favorites
     * are fetched.
     */
    private Map userInfo;
    /** The requests of the chain still running, dropped when the screen pauses. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept so onPause can cancel a favorites request that is still in flight.
     */
    private Call<FavoriteProgram> favoritesCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = session.getMap("COGNITO_USER");

        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        Bundle mArgs = getArguments();
        if (mArgs != null) {
            // getBoolean returns false when the key is absent, so a bundle without the flag gives
            // the plain programs view.
            tipo_favorito = mArgs.getBoolean("tipo_favorito");
        }

        setColors();

        return view;
    }

    private void setColors() {
        tabLayout.setTabTextColors(ColorsUtils.setFontColor(session), ColorsUtils.setFontColor(session));
    }

    @Override
    public void onResume() {
        super.onResume();
        String radioID = session.get("RADIO_ID");
        // Every resume, including the direct onResume call the parent makes on a page change, runs
        // the full chain again.
        getProgram(radioID);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume fetches the whole chain again, so what still runs is dropped with its progress.
        disposables.clear();
        if (favoritesCall != null) favoritesCall.cancel();
        getParent().stopProgress();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void getProgram(final String radioID){
        // When offline it returns with no progress and no message, and the tabs already shown stay
        // as they are.
        if(!Utils.internetIsConnected(context)) {
            return;
        }
        // The progress shown here is stopped by whichever step ends the chain, whether with
        // success, an empty list or an error.
        getParent().showProgress();
        // fromCallable runs the blocking client call on an io thread, and the result comes back on
        // the main thread, where the views are touched.
        disposables.add(Observable.fromCallable(() -> accessPlayClient.radioidProgramsGet(radioID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Programs>() {
                    @Override
                    public void onNext(Programs programs) {
                        // An empty list stops the chain with a modal and builds no pager.
                        if(programs.size() < 1) {
                            getParent().stopProgress();
                            getParent().showModal("Nenhuma programação encontrada");
                        }else {
                            // Progress stays visible while the next step runs.
                            getHosts(radioID, programs);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        getParent().stopProgress();
                        Log.e(TAG, "onErrorDoInBackground:", t);
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void getHosts(final String radioID, Programs programas) {
        disposables.add(Observable.fromCallable(() -> accessPlayClient.radioidHostsGet(radioID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Hosts>() {
                    @Override
                    public void onNext(Hosts hosts) {
                        if(hosts.size() < 1) {
                            getParent().stopProgress();
                            getParent().showModal("Nenhuma programação encontrada");
                        }else {
                            // Both a map and a non-null email are needed; without them the pager
                            // is built with favorites set to null.
                            if (userInfo != null && userInfo.get("email") != null) {
                                getFavorites(radioID, String.valueOf(userInfo.get("email")), programas, hosts);
                            } else {
                                getParent().stopProgress();
                                setupViewPager(programas, hosts, null, tipo_favorito);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        getParent().stopProgress();
                        Log.e(TAG, "onErrorDoInBackground:", t);
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void getFavorites(String radioId, String userMail, Programs pojo_programas, Hosts pojo_hosts) {
        // Retrofit's enqueue runs the callbacks below on the main thread on Android, so they can
        // touch views directly.
        favoritesCall = request.favoritesPrograms(radioId, userMail);
        favoritesCall.enqueue(new Callback<FavoriteProgram>() {
            @Override
            public void onResponse(@NonNull Call<FavoriteProgram> call, @NonNull Response<FavoriteProgram> response) {
                Log.d(TAG, "onResponse: " + response.body());
                getParent().stopProgress();
                if(response.body() != null && response.body().getProgramns() != null) {
                    Programs pojo_favoritos = new Programs();
                    for (Program p : response.body().getProgramns()) {
                        // Only exactly empty names are dropped; for example, three favorites with
                        // one "" name give two entries.
                        if (!p.getName().isEmpty())  {
                            pojo_favoritos.add(p);
                        }
                    }
                    setupViewPager(pojo_programas, pojo_hosts, pojo_favoritos, tipo_favorito);
                }else{
                    setupViewPager(pojo_programas, pojo_hosts, null, tipo_favorito);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FavoriteProgram> call, @NonNull Throwable t) {
                // A call cancelled in onPause ends here too, when the screen may be gone.
                if (call.isCanceled()) return;
                getParent().stopProgress();
                Log.e(TAG, "onFailure: ", t);
                // Any other failure still builds the pager with the programs and hosts, only
                // without favorites.
                setupViewPager(pojo_programas, pojo_hosts, null, tipo_favorito);
            }
        });
    }

    private void setupViewPager(Programs programas, Hosts hosts, Programs favoritos, boolean isFavorito) {
        // A new adapter on each load replaces the previous one together with its day fragments.
        ProgramacaoViewPagerAdapter adapter = new ProgramacaoViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(setupDia("segunda", programas, hosts, favoritos, isFavorito), getString(R.string.seg));
        adapter.addFragment(setupDia("terca", programas, hosts, favoritos, isFavorito), getString(R.string.ter));
        adapter.addFragment(setupDia("quarta", programas, hosts, favoritos, isFavorito), getString(R.string.qua));
        adapter.addFragment(setupDia("quinta", programas, hosts, favoritos, isFavorito), getString(R.string.qui));
        adapter.addFragment(setupDia("sexta", programas, hosts, favoritos, isFavorito), getString(R.string.sex));
        adapter.addFragment(setupDia("sabado", programas, hosts, favoritos, isFavorito), getString(R.string.sab));
        adapter.addFragment(setupDia("domingo", programas, hosts, favoritos, isFavorito), getString(R.string.dom));
        viewPager.setAdapter(adapter);

        // Tabs start on Monday; Sunday is the last tab
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // setFirstDayOfWeek does not change DAY_OF_WEEK numbering (Sunday is 1, Monday is 2), so
        // Wednesday gives 4 - 2 = 2, the third tab, and Sunday gives -1, which is moved to 6
        // below.
        int position = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY);
        if (position < 0) {
            position = 6;
        }
        // Moves the tab indicator to today, and setCurrentItem then turns the pager to the same
        // page.
        tabLayout.setScrollPosition(position,0f,true);
        viewPager.setCurrentItem(position);
    }

    private ProgramacaoDiaFragment setupDia(String dia, Programs programas, Hosts host, Programs favoritos, boolean tipo_favorito) {
        ProgramacaoDiaFragment fragment = new ProgramacaoDiaFragment();
        Bundle bundle = new Bundle();
        // The seven day keys are added in the same order as the tab labels, so each key matches
        // its tab position.
        bundle.putString("dia", dia);
        bundle.putSerializable("programas", programas);
        bundle.putSerializable("hosts", host);
        bundle.putSerializable("favoritos", favoritos);
        bundle.putBoolean("tipo_favorito", tipo_favorito);
        fragment.setArguments(bundle);
        return fragment;
    }
}
