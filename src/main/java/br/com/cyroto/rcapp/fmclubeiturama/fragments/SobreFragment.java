/*
 * Builds the contacts screen: the radio's logo, name and location from the session object stored
 * under "RADIO", above a list of social links taken from the stored "SETTINGS". onCreate reads
 * both objects and filters the social list before any view exists. initViews then fills the
 * widgets, and each list tap is turned into an Intent. The context saved in onAttach is the one
 * Glide and the layout manager use.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.SobreAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ExtUtilsKt;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Radio;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Social;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SobreFragment extends Hilt_SobreFragment {

    private static String TAG = SobreFragment.class.getCanonicalName();
    @Inject
    Sessao session;

    private ImageView logo;
    private TextView txtRadioNome, txtRadioLocal;
    private Radio radio;

    private RecyclerView recyclerView;
    private SobreAdapter socialAdapter;
    private List<Social> socialList = new ArrayList<>();
    private Context context;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        radio = session.getObject( "RADIO", Radio.class );
        Settings mSettings = session.getObject("SETTINGS", Settings.class);
        // The settings' social list is passed through removeNoneSocials, and the returned list is
        // what the adapter receives.
        socialList = mSettings.getSocial();
        socialList = ExtUtilsKt.removeNoneSocials( socialList );
        getParent().showMiniPlayer( true );
    }


    @Override
    public View setFragmentView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_sobre, container, false );
        getParent().setTitulo( "Contatos" );


        initViews( view );

        return view;
    }

    private void initViews(View view) {
        logo = view.findViewById(R.id.logo_player);
        // With no stored radio, the logo and the two text views keep what the layout defines; the
        // social list is still built.
        if (radio != null) {
            // DiskCacheStrategy.NONE keeps Glide from writing the logo to disk, so each visit
            // loads it again from its source.
            Glide.with(context)
                    .load(radio.getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(logo);

            txtRadioNome = view.findViewById(R.id.txt_nome_radio);
            txtRadioNome.setText(radio.getName());
            txtRadioLocal = view.findViewById(R.id.txt_local_radio);
            txtRadioLocal.setText(radio.getLocation());
        }

        recyclerView = view.findViewById( R.id.lista_social );
        // The adapter also gets the session and the host, so it can read stored data and use the
        // host's context on its own.
        socialAdapter = new SobreAdapter( session, getParent(), socialList );
        recyclerView.setLayoutManager( new LinearLayoutManager( context ) );
        recyclerView.setAdapter( socialAdapter );

        // Despite its name, the third argument carries an Intent action, and it decides which kind
        // of intent is launched.
        socialAdapter.setCustomButtonListner( (position, link, image) -> {
            // For ACTION_SENDTO the link is treated as an e-mail address. It goes into EXTRA_EMAIL
            // as a one-element array, with a mailto: data URI and a fixed subject line.
            if (image.equals(Intent.ACTION_SENDTO)) {
                startActivity(new Intent(image)
                        .setType("message/rfc822")
                        .setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{link})
                        .putExtra(Intent.EXTRA_SUBJECT, "Contato realizado através do aplicativo Rádio Controle")
                );
            } else {
                // Any other action is launched with the link parsed as the intent's data URI.
                startActivity( new Intent( image, Uri.parse( link ) ) );
            }
        } );
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        // onAttach runs before onCreate in the fragment lifecycle, so this context is set before
        // initViews uses it.
        this.context = context;
    }
}
