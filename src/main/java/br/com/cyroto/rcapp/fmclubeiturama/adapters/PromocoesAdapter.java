/*
 * Binds promotions to cards and reports taps on each card's button. onBindViewHolder fills name
 * and dates, loads the image or a fallback drawable, colors the button through ColorsUtils using
 * the session, and installs a listener that passes the bound position and the button to
 * customListner. Taps do nothing until setCustomButtonListner supplies a listener.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.Promotion;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Adapter for promotion cards: image, name, draw and end dates, and a button reported through
 * customButtonListener with the bound position.
 */
public class PromocoesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    /**
     * Used only to color the button on each bind.
     */
    private Sessao session;
    private List<Promotion> promocoes;
    private customButtonListener customListner;

    public PromocoesAdapter(Activity context, Sessao session, List<Promotion> promocoes) {
        this.context = context;
        this.session = session;
        this.promocoes = promocoes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_promocao_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Promotion promotion = promocoes.get(position);
        final RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;

        vh.txtTitle.setText(Utils.handleNull(promotion.getName()));
        // The draw date goes into txtInicio and the ending date into txtFim, both shown as the
        // strings received.
        vh.txtInicio.setText(Utils.handleNull(promotion.getDrawDate()));
        vh.txtFim.setText(Utils.handleNull(promotion.getEndingDate()));

        String url = promotion.getImage();
        // An empty URL shows the sem_imagem drawable instead.
        if (url != null && !url.isEmpty()) {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(vh.promoImage);
        } else {
            // The explicit fallback stops a recycled card from keeping the previous promotion's
            // image.
            vh.promoImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.sem_imagem));
        }

        // Applied on every bind, so recycled cards get the color too.
        ColorsUtils.changeButtonColor(session, vh.btnVer);
        vh.btnVer.setOnClickListener(v -> {
            if (customListner != null) {
                // The button itself is passed along with the position captured at bind time.
                customListner.onButtonClickListner(position, vh.btnVer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.promocoes.size();
    }

    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private ImageView promoImage;
        private TextView txtTitle;
        private TextView txtInicio;
        private TextView txtFim;
        private Button btnVer;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);
            promoImage = itemView.findViewById(R.id.promo_img);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtInicio = itemView.findViewById(R.id.txt_inicio);
            txtFim = itemView.findViewById(R.id.txt_fim);
            btnVer = itemView.findViewById(R.id.btn_ver);
        }
    }

    /**
     * Receives the position from bind time and the tapped button.
     */
    public interface customButtonListener {
        void onButtonClickListner(int position, Button button);
    }

    /**
     * A later call replaces the listener; existing rows see the new one because each click reads
     * the field.
     */
    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
}
