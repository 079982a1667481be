/*
 * Lists the prizes of a promotion. Each card shows the prize name and an image that Glide loads
 * from the prize URL, or a bundled no-image drawable when the URL is empty.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.promotion.PromotionPrizesItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The list is used as given, and getItemCount reads its size directly.
 */
public class PremioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private List<PromotionPrizesItem> premios;

    public PremioAdapter(Activity context, List<PromotionPrizesItem> premios) {
        this.context = context;
        this.premios = premios;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_premio_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final PromotionPrizesItem premio = premios.get(position);
        final RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;

        vh.txtTitle.setText(Utils.handleNull(premio.getPrizeName()));

        // isEmpty is called on this value directly, so getPrizeImage must return a non-null
        // string.
        final String url = premio.getPrizeImage();
        if(!url.isEmpty()){
            // DiskCacheStrategy.NONE keeps loaded images off the disk, so a load that misses
            // Glide's memory cache fetches the URL again.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(vh.getImgPremio());
        } else {
            // An empty URL skips Glide. AppCompatResources resolves the drawable, including vector
            // drawables on older API levels.
            vh.getImgPremio().setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.sem_imagem));
        }

    }

    @Override
    public int getItemCount() {
        return this.premios.size();
    }

    /**
     * The image view is reached through getImgPremio, and the title is read as a field.
     */
    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private ImageView imgPremio;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);
            imgPremio = itemView.findViewById(R.id.premio_img);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }

        public ImageView getImgPremio() {
            return imgPremio;
        }
    }
}
