/*
 * Shows a list of news articles parsed from the RSS address kept in the session's settings, and
 * opens a tapped article in the host's web view. onCreate loads the settings. setFragmentView
 * starts the fetch and binds a RecyclerView adapter to newsList, and the parser callbacks later
 * refill that same list on the UI thread. The context saved in onAttach must be set before the
 * view is built, since the connectivity check and the layout manager both use it.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.NoticiaAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;

import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NoticiasFragment extends Hilt_NoticiasFragment {

    private static String TAG = NoticiasFragment.class.getCanonicalName();
    @Inject
    Sessao session;

    private RecyclerView recyclerView;
    private NoticiaAdapter newsAdapter;
    /**
     * The adapter holds this same list, so it must be changed in place, never reassigned, for
     * updates to reach the screen.
     */
    private List<Article> newsList = new ArrayList<>();
    private Context context;
    private Settings settings;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Reads the injected session, so injection must already have happened. The settings are
        // read only once, here.
        settings = session.getObject("SETTINGS", Settings.class);
        getParent().showMiniPlayer( true );
    }

    @Override
    public View setFragmentView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Infla o layout para esse fragmento
        View view = inflater.inflate( R.layout.fragment_reclycler, container, false );

        getParent().setTitulo( getString( R.string.news ) );

        // An empty RSS address skips the fetch and shows a modal instead, so the list stays empty.
        if ( !settings.getRss().isEmpty() ) {
            getNews( settings.getRss() );
        } else {
            getParent().showModal( "Nenhuma notícia foi encontrada, tente novamente mais tarde!" );
        }

        recyclerView = view.findViewById( R.id.lista_recycler );
        // The adapter is built on newsList itself, so the callbacks in getNews only fill the list
        // and notify it.
        newsAdapter = new NoticiaAdapter( getParent(), newsList );
        recyclerView.setLayoutManager( new LinearLayoutManager( context ) );
        recyclerView.setAdapter( newsAdapter );

        // The position is ignored; only the article URL is passed to the web view, titled
        // "Notícia".
        newsAdapter.setCustomButtonListner( (position, url) -> {
            getParent().showWebView( "Notícia", url, null );
        } );

        return view;
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        this.context = context;
    }

    /**
     * When the device is offline no request is made and no message is shown, so the list keeps
     * whatever it held before.
     */
    private void getNews( String url ) {
        if ( Utils.internetIsConnected(context) ) {
            getParent().showProgress();
            Parser parser = new Parser();
            parser.execute( url );
            parser.onFinish( new Parser.OnTaskCompleted() {
                @Override
                public void onTaskCompleted( ArrayList<Article> list ) {
                    // The progress indicator and the adapter are changed only inside
                    // runOnUiThread, so these view changes happen on the main thread whatever
                    // thread the parser reports on.
                    getParent().runOnUiThread( () -> {
                        getParent().stopProgress();
                        // Clearing first makes each result replace earlier articles instead of
                        // adding duplicates.
                        newsList.clear();
                        newsList.addAll( list );
                        newsAdapter.notifyDataSetChanged();
                    } );
                }

                @Override
                public void onError() {
                    getParent().runOnUiThread( () -> {
                        getParent().stopProgress();
                        getParent().showModal( "Erro ao carregar notícias, tente novamente mais tarde." );
                    } );
                }
            } );
        }
    }
}
