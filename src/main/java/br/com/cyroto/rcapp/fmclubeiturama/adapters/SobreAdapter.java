/*
 * Binds the radio's contact entries to rows with an icon and a name. onBindViewHolder renders the
 * icon through Utils.getFontAwesome as HTML, picks the intent action from the entry's type, and
 * installs a click listener that passes position, link and action to customListner. Taps do
 * nothing until setCustomButtonListner has set a listener.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.FontAwesome;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Social;

import java.util.List;

/**
 * Adapter for the radio's contacts. A tap is reported through customButtonListener with the link
 * and the intent action that opens it: ACTION_SENDTO with the address for an e-mail contact,
 * ACTION_VIEW with the URL for any other.
 */
public class SobreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Sessao session;
    private Activity context;
    private List<Social> socials;
    private customButtonListener customListner;

    public SobreAdapter(Sessao session, Activity context, List<Social> socials) {
        this.session = session;
        this.context = context;
        this.socials = socials;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_social_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Social social = socials.get(position);
        RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;

        // The value getFontAwesome returns for the icon name is rendered as HTML in the
        // FontAwesome view.
        vh.txtIcon.setText(Html.fromHtml(Utils.getFontAwesome(this.context, social.getIcon())));
        vh.txtTitle.setText(Utils.handleNull(social.getName()));

        final String link = social.getLink();
        // Calling equals on the literal means a null type gives ACTION_VIEW instead of throwing;
        // only the exact type "email" gives ACTION_SENDTO.
        final String action = "email".equals(social.getType()) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;

        // Link and action are captured at bind time; the listener is replaced on each bind, so
        // recycled rows report their current entry.
        vh.itemView.setOnClickListener(view -> {
            if (customListner != null) {
                customListner.onButtonClickListner(position, link, action);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.socials.size();
    }

    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private FontAwesome txtIcon;
        private TextView txtTitle;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);
            txtIcon = itemView.findViewById(R.id.txt_icon);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * Receives the position from bind time, the link (an address for e-mail) and the intent
     * action to open it with.
     */
    public interface customButtonListener {
        void onButtonClickListner(int position, String link, String image);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
}
