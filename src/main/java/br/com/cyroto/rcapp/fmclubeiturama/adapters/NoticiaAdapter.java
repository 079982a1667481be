/*
 * Binds RSS articles to news rows and reports row taps to the screen. onBindViewHolder fills
 * title, date, HTML description and an optional image, then installs a click listener that passes
 * the bound position and link to customListner. The listener comes from setCustomButtonListner;
 * until it is set, taps do nothing.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prof.rssparser.Article;

import java.util.List;

/**
 * Adapter for the RSS news rows. A tap on a row is reported through customButtonListener with the
 * bound position and the article's link.
 */
public class NoticiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<Article> noticias;
    /**
     * Null until setCustomButtonListner is called; each click checks it, so the listener can be
     * set before or after the rows are bound.
     */
    private customButtonListener customListner;

    public NoticiaAdapter(Activity context, List<Article> noticias) {
        this.context = context;
        this.noticias = noticias;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_noticia_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Article article = noticias.get(position);
        RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;

        vh.txtTitle.setText(Utils.handleNull(article.getTitle()));
        // pubDate is shown as the feed gives it, without reformatting.
        vh.txtDate.setText(Utils.handleNull(article.getPubDate()));
        // The description is HTML in most feeds.
        vh.txtDescricao.setText(Html.fromHtml(Utils.handleNull(article.getDescription())));

        String image = article.getImage();
        // Items without an image keep the row compact instead of showing a placeholder.
        if (image != null && !image.isEmpty()) {
            vh.imgNoticia.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(vh.imgNoticia);
        } else {
            // GONE is set explicitly so a recycled row does not keep an image from an earlier
            // article.
            vh.imgNoticia.setVisibility(View.GONE);
        }

        String link = article.getLink();
        // The listener is replaced on every bind, so a recycled row reports its current article; a
        // null link is passed on as it is.
        vh.itemView.setOnClickListener(view -> {
            if (customListner != null) {
                customListner.onButtonClickListner(position, link);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.noticias.size();
    }

    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private TextView txtDate;
        private TextView txtDescricao;
        private ImageView imgNoticia;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtDescricao = itemView.findViewById(R.id.txt_descricao);
            imgNoticia = itemView.findViewById(R.id.noticia_img);
        }
    }

    /**
     * Receives the position from bind time and the link of the tapped article.
     */
    public interface customButtonListener {
        void onButtonClickListner(int position, String url);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
}
