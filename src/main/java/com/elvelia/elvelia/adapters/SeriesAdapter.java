/*
 * Binds GetChannelModel.Detail entries into series rows with a title, the coin text and one image
 * shown in two ShapeableImageViews. Tapping a row reports the adapter position and the entry's id
 * through Click.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.GetChannelModel;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHoler> {
    private Context context;
    private List<GetChannelModel.Detail> list;
    private Click click;

    public SeriesAdapter(Context context, List<GetChannelModel.Detail> list, Click click) {
        this.context = context;
        this.list = list;
        this.click = click;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lisr_series, parent, false);
        return new ViewHoler(v);
    }

    @Override
    public void onBindViewHolder(ViewHoler holer, int position) {
        holer.seriesname.setText(list.get(position).getTitle());
        holer.coin.setText(list.get(position).getCoin());
        // The same image URL goes into both the large view and the small view.
        Glide.with(context).load(list.get(position).getImage()).into(holer.roundedImageView);
        Glide.with(context).load(list.get(position).getImage()).into(holer.circleImagge);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHoler extends RecyclerView.ViewHolder {
        TextView seriesname, coin;
        ShapeableImageView roundedImageView, circleImagge;

        public ViewHoler(View v) {
            super(v);
            coin = (TextView) v.findViewById(R.id.tv_coinPrice);
            seriesname = (TextView) v.findViewById(R.id.tv_seriesName);
            circleImagge = (ShapeableImageView) v.findViewById(R.id.cv_seriessmallImage);
            roundedImageView = (ShapeableImageView) v.findViewById(R.id.rv_seriesImage);

            // The listener is set once per holder and reads getAdapterPosition() when tapped, so
            // it follows the row's current position in the adapter.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.onClick(getAdapterPosition(), list.get(getAdapterPosition()).getId());
                }
            });

        }
    }

    public interface Click {

        void onClick(int position, String id);

    }
}
