/*
 * Shows podcast categories as cards with an icon and a name. A tap on a card is reported to the
 * single listener set through setCustomButtonListner, with the position and the category id.
 * updateCategories swaps in a whole new list and redraws every row.
 */
package br.com.cyroto.rcapp.fmclubeiturama.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.FontAwesome;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.podcast.Category;

import java.util.List;

public class PodcastCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by updateCategories. getItemCount calls size on it, so it must not be null.
     */
    public List<Category> categories;
    private Activity context;
    private customButtonListener customListner;

    /**
     * notifyDataSetChanged rebinds every visible row, because no per-item changes are computed.
     */
    public void updateCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public PodcastCatAdapter(Activity context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(
                R.layout.card_pods_category_item, parent, false);
        return new RecyclerViewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Category cat = categories.get(position);
        RecyclerViewViewHolder vh = (RecyclerViewViewHolder) holder;
        // Utils.getFontAwesome turns the icon name into text, which is parsed as HTML before it is
        // shown in the FontAwesome view.
        vh.txtView_icon.setText(Html.fromHtml(Utils.getFontAwesome(this.context, cat.getIcon())));
        vh.txtView_title.setText(cat.getName());

        // The id is captured at bind time, so the click reports the category this card was bound
        // to.
        String id = cat.getId();

        vh.itemView.setOnClickListener(view -> {
            // Taps that come before a listener is set are ignored.
            if (customListner != null) {
                customListner.onButtonClickListner(position, id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    static class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

        private FontAwesome txtView_icon;
        private TextView txtView_title;
        private CardView cardView;

        public RecyclerViewViewHolder(View itemView) {
            super(itemView);

            txtView_icon = itemView.findViewById(R.id.txt_icon);
            txtView_title = itemView.findViewById(R.id.txt_title);
            cardView = itemView.findViewById(R.id.card_category);
        }
    }

    /**
     * Callback that receives the tapped card's adapter position and its category id.
     */
    public interface customButtonListener {
        void onButtonClickListner(int position, String catId);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
}
