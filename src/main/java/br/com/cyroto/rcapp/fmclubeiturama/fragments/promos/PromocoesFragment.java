/*
 * Lists a radio's promotions filtered by the "promo_status" argument, and opens a tapped one in
 * PromocaoFragment. onCreate reads the status, setFragmentView starts the load and wires the list,
 * and getPromocoes fetches every promotion on an io thread. It keeps only those whose ending date
 * fits the status, then notifies the adapter. The tapped row's Promotion goes to the detail screen
 * together with the same status, and any status there other than "vigentes" hides the join button.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.PromocoesAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.DateUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Promotion;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Promotions;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class PromocoesFragment extends Hilt_PromocoesFragment {
    private static String TAG = PromocoesFragment.class.getName();

    @Inject
    Sessao session;
    @Inject
    AccessPlayClient accessPlayClient;
    private Context context;
    private RecyclerView recyclerView;
    private PromocoesAdapter adapter;
    /**
     * Shared with PromocoesAdapter and refilled in place. Tap positions index into this same list,
     * so it must not be reassigned.
     */
    private List<Promotion> promotionList = new ArrayList<>();
    /**
     * Only "vigentes" and "encerradas" match a filter branch. Any other value leaves the list
     * empty after loading.
     */
    private String status;
    /** Requests still running for this view, dropped with it. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayList<String> promocoesParticipantes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        status = (String) bundle.get("promo_status");
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reclycler, container, false);
        getParent().setTitulo(getString(R.string.promos));
        String radio_id = session.get("RADIO_ID");

        // The request starts before the adapter exists. This works because observeOn posts onNext
        // to the main thread, so it cannot run until setFragmentView has returned and set the
        // adapter.
        getPromocoes(radio_id);
        recyclerView = view.findViewById(R.id.lista_recycler);
        adapter = new PromocoesAdapter(getParent(), session, promotionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The position refers to promotionList, the same list the adapter displays.
        adapter.setCustomButtonListner((position, button) -> {
            Promotion promotion = promotionList.get(position);
            Bundle args = new Bundle();
            args.putSerializable("PROMOCAO", promotion);
            args.putString("promo_status", status);
            getParent().navigateTo(R.id.promocaoFragment, args);
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void getPromocoes(String radio_id) {
        getParent().showProgress();
        disposables.add(Observable.fromCallable(() -> accessPlayClient.radioidPromotionsGet(radio_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> getParent().stopProgress()).subscribeWith(new DisposableObserver<Promotions>() {
            @Override
            public void onNext(Promotions promotions) {
                getParent().stopProgress();
                // Cleared before each fill, so a repeated load does not duplicate rows. An empty
                // response still notifies the adapter with the empty list after the modal.
                promotionList.clear();
                if (promotions.size() < 1) {
                    getParent().showModal("Nenhuma promoção encontrada");
                } else
                    for (Promotion promotion : promotions) {
                        Date endDate;
                        // An ending date before, equal to, or after today lands in exactly one
                        // branch. Equality counts as "vigentes", so a promotion ending today is
                        // ongoing and is not shown as "encerradas".
                        switch (status) {
                            case "vigentes":
                                endDate = DateUtils.formatString(promotion.getEndingDate());
                                if (DateUtils.getToday().before(endDate) || DateUtils.getToday().equals(endDate)) {
                                    promotionList.add(promotion);
                                }
                                break;
                            case "encerradas":
                                endDate = DateUtils.formatString(promotion.getEndingDate());
                                if (DateUtils.getToday().after(endDate)) {
                                    promotionList.add(promotion);
                                }
                                break;
                        }
                    }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                getParent().stopProgress();
                Log.e(TAG, "onErrorDoInBackground:", e);
                Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view loads again, so what still runs is dropped with its progress.
        disposables.clear();
    }
}
