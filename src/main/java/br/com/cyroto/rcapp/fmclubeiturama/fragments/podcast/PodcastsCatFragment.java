/*
 * Builds the category list screen and wires it to a view model that outlives view rebuilds.
 * onCreate gets the view model, and setFragmentView makes the list and subscribes to the view
 * model's categories and error. It then starts a load only when nothing is held yet and the device
 * is online. Both observers stop the progress indicator that the load started. The context from
 * onAttach feeds the layout manager, the connectivity check and the toast.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.podcast;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.PodcastCatAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Podcast categories of the radio. The view model loads them; a tap opens PodcastsFragment with
 * the category id as "PODCAST_CAT".
 */
public class PodcastsCatFragment extends Hilt_PodcastsCatFragment {
    private static String TAG = PodcastsCatFragment.class.getName();

    private Context context;
    private RecyclerView recyclerView;
    private PodcastCatAdapter adapter;
    private PodcastsCatViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
        // Scoped to this fragment, so the loaded categories survive a view rebuild but not the
        // fragment itself; the factory comes from Hilt_PodcastsCatFragment's injected map.
        viewModel = new ViewModelProvider(this).get(PodcastsCatViewModel.class);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reclycler, container, false);
        getParent().setTitulo(getString(R.string.podcasts));

        recyclerView = v.findViewById(R.id.lista_recycler);
        // Starts empty; showCategories fills it once the view model posts a list.
        adapter = new PodcastCatAdapter(getParent(), new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // catId is the tapped category's id, passed on as a String; position is not used.
        adapter.setCustomButtonListner((position, catId) -> {
            Bundle bundle = new Bundle();
            bundle.putString("PODCAST_CAT", catId);
            getParent().navigateTo(R.id.podcastsFragment, bundle);
        });

        // Bound to the view's lifecycle, so observers from a rebuilt view replace the old ones; a
        // list already held is delivered again once the view starts.
        viewModel.getCategories().observe(getViewLifecycleOwner(), this::showCategories);
        // A failed load clears the progress shown below and gives a generic server-error toast;
        // the exception itself only goes to the log.
        viewModel.getError().observe(getViewLifecycleOwner(), e -> {
            getParent().stopProgress();
            Log.e(TAG, "onError: ", e);
            Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
        });

        // Loaded once per view model; coming back to this screen shows what it already has.
        if (viewModel.getCategories().getValue() == null && Utils.internetIsConnected(context)) {
            getParent().showProgress();
            viewModel.loadPodcasts();
        }
        return v;
    }

    /**
     * onPodcasts never posts null, so isEmpty needs no guard; an empty list still reaches the
     * adapter after the modal.
     */
    private void showCategories(List<Category> categories) {
        getParent().stopProgress();
        if (categories.isEmpty()) {
            getParent().showModal("Nenhum podcast encontrado");
        }
        adapter.updateCategories(categories);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so this is set by the time setFragmentView uses it;
        // offline, no load starts and the list stays empty without a message.
        this.context = context;
    }
}
