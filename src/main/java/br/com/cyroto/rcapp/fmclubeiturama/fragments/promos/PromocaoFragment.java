/*
 * Shows one promotion passed in through the fragment arguments and lets a logged-in listener join
 * it. setFragmentView binds the views and fills them from the serialized Promotion in setData.
 * When the session holds a user email, it also asks the participants endpoint whether that email
 * already takes part, so the join button can become a disabled "Participando". Joining takes two
 * steps: a Retrofit call fetches the listener profile by email, and its response builds a
 * Participant that participaPromo posts on an io thread. Progress shown at the start of each chain
 * is stopped in its callbacks, or by the dispose hooks and the cancel branch when the view is
 * destroyed.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.promos;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.PremioAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.ResponseMsg;
import br.com.cyroto.rcapp.fmclubeiturama.models.listener.Listener;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Participant;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Participantes;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.ParticiparPromocao;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Promotion;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.PromotionPrizesItem;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.service.Retrofit.Requests;
import br.com.cyroto.rcapp.fmclubeiturama.views.YoutubeModal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@AndroidEntryPoint
public class PromocaoFragment extends Hilt_PromocaoFragment {
    private static String TAG = PromocaoFragment.class.getName();

    /**
     * Read in setFragmentView for "RADIO_ID" and the "COGNITO_USER" map, and passed to the share
     * helper.
     */
    @Inject
    Sessao session;
    /**
     * Its calls block, so each one is wrapped in Observable.fromCallable and run on Schedulers.io,
     * with results delivered on the main thread.
     */
    @Inject
    AccessPlayClient accessPlayClient;
    /**
     * Source of the getListeners Retrofit call that loads the listener profile for the first join
     * step.
     */
    @Inject
    Requests request;
    private TextView txtTitle, txtInicio, txtFim, txtPremio;
    private ImageView promoImage;
    private ImageButton shareBtn, videoBtn;
    private Button regulamentoBtn, participarBtn;
    /**
     * This list is shared with PremioAdapter, and setData refills it with the promotion's prizes
     * and then notifies the adapter. Keep this same instance and do not reassign it.
     */
    private List<PromotionPrizesItem> prizesItems = new ArrayList<>();
    /**
     * Captured in onAttach, which runs before setFragmentView, so Glide, the toasts, the
     * connectivity checks and the layout manager all get a non-null context.
     */
    private Context context;
    /**
     * Set from the arguments in setData. Its timestamp serves as the promotion id both in the
     * posted Participant and in the participants query.
     */
    private Promotion promotion;
    private RecyclerView recyclerView;
    private PremioAdapter adapter;
    /**
     * When this is null or has no "email" entry, the user is treated as logged out: no participant
     * check runs, and the join click offers the login dialog.
     */
    private Map userInfo;
    private String radioId;
    /**
     * Overwritten by each non-null profile body before its fields are copied into a Participant.
     */
    private Listener listener = new Listener();
    /** Participant requests still running for this view, dropped with it. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The pending profile request, or null when none is running. Both callbacks reset it, so
     * onDestroyView only cancels a call that has not finished.
     */
    private Call<Listener> listenerCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promocao, container, false);
        radioId = session.get("RADIO_ID");
        userInfo = session.getMap("COGNITO_USER");
        getParent().setTitulo("Promoção");
        txtTitle = view.findViewById(R.id.txt_title);
        txtInicio = view.findViewById(R.id.txt_inicio);
        txtFim = view.findViewById(R.id.txt_fim);
        promoImage = view.findViewById(R.id.promo_img);
        shareBtn = view.findViewById(R.id.btn_share);
        videoBtn = view.findViewById(R.id.btn_youtube);
        regulamentoBtn = view.findViewById(R.id.btn_regulamento);
        participarBtn = view.findViewById(R.id.btn_participar);
        txtPremio = view.findViewById(R.id.txt_premios);
        recyclerView = view.findViewById(R.id.rv_premios);
        adapter = new PremioAdapter(getParent(), prizesItems);
        // The context comes from onAttach. The adapter is built with getParent() rather than this
        // context.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is set, because setData refills prizesItems and calls
        // notifyDataSetChanged on that adapter.
        setData();
        if (userInfo != null && userInfo.get("email") != null)
            getInfoParticipant();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // What still runs is dropped with its progress; a new view looks the participant up again.
        disposables.clear();
        // A cancelled call returns early in onFailure and never stops its progress, so the
        // progress is stopped here instead.
        if (listenerCall != null) {
            listenerCall.cancel();
            listenerCall = null;
            getParent().stopProgress();
        }
    }

    /**
     * Expects the arguments to hold a Serializable Promotion under "PROMOCAO" and a status string
     * under "promo_status", as PromocoesFragment puts them.
     */
    private void setData() {
        Bundle bundle = getArguments();
        promotion = (Promotion) bundle.getSerializable("PROMOCAO");
        String promo_status = bundle.getString("promo_status");
        String img = promotion.getImage();
        // An empty image URL shows the sem_imagem drawable. A non-empty one is loaded without
        // Glide's disk cache, so it is fetched again on each visit.
        if (!img.isEmpty()) {
            Glide.with(context).load(img)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(promoImage);
        } else
            promoImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.sem_imagem));
        txtTitle.setText(promotion.getName());
        txtInicio.setText(promotion.getDrawDate());
        txtFim.setText(promotion.getEndingDate());
        // Any status but "vigentes", such as "encerradas", hides the join button while keeping its
        // layout space.
        if (!promo_status.equals("vigentes")) {
            participarBtn.setVisibility(View.INVISIBLE);
        }
        // With null prizes, the list stays empty and txtPremio keeps the visibility set in its
        // layout.
        if (promotion.getPrizes() != null) {
            txtPremio.setVisibility(View.VISIBLE);
            prizesItems.clear();
            prizesItems.addAll(promotion.getPrizes());
            adapter.notifyDataSetChanged();
        }
        videoBtn.setOnClickListener(v -> {
            // When there is no connection, the click does nothing and shows no message.
            if (!Utils.internetIsConnected(context))
                return;
            String link = promotion.getLinkYoutube();
            if (!link.isEmpty()) {
                YoutubeModal.getInstance().show(getParent(), "Video", link);
            } else
                Toast.makeText(context, "Erro abrir link.", Toast.LENGTH_LONG).show();
        });
        shareBtn.setOnClickListener(v -> Utils.showShare(context, session, promotion));
        regulamentoBtn.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context))
                return;
            String link = promotion.getLinkRegulation();
            if (!link.isEmpty()) {
                getParent().showWebView("Regulamento", link, null);
            } else
                Toast.makeText(context, "Erro abrir link.", Toast.LENGTH_LONG).show();
        });
        participarBtn.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context))
                return;
            // A logged-in user starts the two-step join. Otherwise the dialog's callback navigates
            // to the login screen.
            if (userInfo != null && userInfo.get("email") != null)
                getPaticipantFromListener(String.valueOf(userInfo.get("email")));
            else {
                getParent().showDialog("Você precisa estar logado para participar de um sorteio. Deseja fazer Login?",
                        () -> getParent().navigateTo(R.id.loginFragment));
            }
        });
    }

    /**
     * First join step. It loads the profile for the email and hands the built request to
     * participaPromo, which keeps the same progress running until the post ends.
     */
    private void getPaticipantFromListener(String email) {
        if (!Utils.internetIsConnected(context))
            return;
        getParent().showProgress();
        listenerCall = request.getListeners(email);
        listenerCall.enqueue(new Callback<Listener>() {
            @Override
            public void onResponse(Call<Listener> call, Response<Listener> response) {
                // Cleared first, so a later onDestroyView does not cancel a finished call. From
                // here, participaPromo's dispose hook owns the progress.
                listenerCall = null;
                // Retrofit gives a null body for unsuccessful responses, so a non-2xx reply ends
                // the chain here with the server-error toast.
                if (response.body() != null) {
                    listener = response.body();
                    Participant participant = new Participant();
                    participant.setPromotionId(promotion.getTimestamp());
                    participant.setName(listener.getName());
                    participant.setFamilyName(listener.getFamilyName());
                    participant.setBirthdate(listener.getBirthdate());
                    participant.setEmail(listener.getEmail());
                    participant.setFone(listener.getPhoneNumber());
                    participant.setGender(listener.getGender());
                    participant.setCpf(listener.getCpf());
                    participant.setOccupation(listener.getOccupation());
                    participant.setAddress(listener.getAddress());
                    // The cep is copied again from the address into its own field, so the profile
                    // must carry an address.
                    participant.setCep(listener.getAddress().getCep());
                    participant.setRadioId(radioId);
                    ParticiparPromocao participaPromo = new ParticiparPromocao();
                    participaPromo.setParticipant(participant);
                    // Progress is not stopped here, because participaPromo's callbacks stop it.
                    participaPromo(participaPromo);
                } else {
                    getParent().stopProgress();
                    Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Listener> call, Throwable t) {
                // A call cancelled in onDestroyView ends here too, when the screen may be gone.
                if (call.isCanceled()) return;
                listenerCall = null;
                getParent().stopProgress();
                Log.e(TAG, "onFailure: ", t);
                Toast.makeText(context, getString(R.string.erro_servidor) +
                        "\n Erro: " + t, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Second join step. It posts the participant for radioId off the main thread, and only a
     * "success" status turns the button into a disabled "Participando".
     */
    private void participaPromo(ParticiparPromocao participaPromo) {
        disposables.add(Observable.fromCallable(() -> accessPlayClient.radioidParticipantPost(radioId, participaPromo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> getParent().stopProgress()).subscribeWith(new DisposableObserver<ResponseMsg>() {
            @Override
            public void onNext(ResponseMsg responseMsg) {
                getParent().stopProgress();
                // A null or other status stops the progress with no message and leaves the button
                // enabled, so the user can try again.
                if (responseMsg.getStatus() != null && responseMsg.getStatus().equals("success")) {
                    participarBtn.setText("Participando");
                    participarBtn.setEnabled(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                getParent().stopProgress();
                Log.e(TAG, "onError: " + e);
                Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * Marks the button as joined when any participant of this radio and promotion has the session
     * email. The timestamp is sent as a string.
     */
    private void getInfoParticipant() {
        getParent().showProgress();
        disposables.add(Observable.fromCallable(() -> accessPlayClient.radioidParticipantsGet(radioId, String.valueOf(promotion.getTimestamp())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> getParent().stopProgress()).subscribeWith(new DisposableObserver<Participantes>() {
            @Override
            public void onNext(Participantes participantes) {
                getParent().stopProgress();
                // The loop does not stop at a match, and each match sets the same state. The
                // comparison is an exact String.equals, so letter case must agree.
                for (Participant participant : participantes.getParticipants()) {
                    if (participant.getEmail().equals(userInfo.get("email"))) {
                        participarBtn.setText("Participando");
                        participarBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                getParent().stopProgress();
                Log.e(TAG, "onError: " + e);
                Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        }));
    }
}
