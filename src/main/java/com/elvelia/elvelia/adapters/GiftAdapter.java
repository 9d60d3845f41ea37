/*
 * Shows gifts in a RecyclerView, one list_coins row per GiftModel.Detail with its thumbnail,
 * primeAccount text and a Star or Gem icon, and hands every field of a tapped gift to the Click
 * callback.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.GiftModel;
import com.elvelia.elvelia.utils.TextLight;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    Click click;
    private Context context;
    List<GiftModel.Detail> list;

    public GiftAdapter(Context context,List<GiftModel.Detail> list,Click click) {
        this.context=context;
        this.list=list;
        this.click=click;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_coins, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception thrown while binding is swallowed, so a failing row keeps whatever the
        // recycled holder last showed.
        try{
        holder.textview.setText(list.get(position).getPrimeAccount());
        // Star icons are tinted yellow. The Gem branch clears the filter because a recycled holder
        // may still carry the Star tint. Other gift types keep the previous icon.
        if(list.get(position).getGift_type().equals("Star")){
            holder.iv_giftCoin.setImageResource(R.drawable.ic_starfilled);
            holder.iv_giftCoin.setColorFilter(context.getResources().getColor(R.color.yellow));
        }else if(list.get(position).getGift_type().equals("Gem")){
            holder.iv_giftCoin.setColorFilter(null);
            holder.iv_giftCoin.setImageResource(R.drawable.icon_gems_nav);
        }
        // Glide loads the thumbnail asynchronously into the row image, tied to the lifecycle of
        // the adapter's context.
        Glide.with(context).load(list.get(position).getThumbImage()).into(holder.imageView);
        }catch (Exception ignored){}
    }
     public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,iv_giftCoin;

        TextLight textview;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_giftImage);
            iv_giftCoin=itemView.findViewById(R.id.iv_giftCoin);
            textview=itemView.findViewById(R.id.textview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every field is read at getLayoutPosition when the tap happens, not at bind
                    // time; getMerePaise fills the callback's price slot.
                    click.OnClick(getLayoutPosition(),list.get(getLayoutPosition()).getMerePaise(),list.get(getLayoutPosition()).getPrimeAccount(),list.get(getLayoutPosition()).getId(),list.get(getLayoutPosition()).getImage(),list.get(getLayoutPosition()).getGift_type(),list.get(getLayoutPosition()).getTitle(),list.get(getLayoutPosition()).getThumbImage());
                }
            });
        }
    }

    public interface Click{
        /**
         * Arguments arrive in the order built by ViewHolder's click listener, with position first
         * and thumbImage last.
         */
        void OnClick(int position, String price, String primeAccount, String id, String image,  String gift_type, String title, String thumbImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
