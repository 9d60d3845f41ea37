/*
 * Turns a list of CoinModel.Detail support plans into rows that show an image, a title, a monthly
 * price in the user's stored currency and a total of beads. Tapping a row sends its position,
 * price, coin and id back through Click. onBindViewHolder reads the currency settings from
 * App.getSharedpref() on every bind. For the INR, JPY and KRW cases it writes the regional price
 * into the item's price, so the price the click later reports is the one the row showed.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.utils.App;

import java.text.DecimalFormat;
import java.util.List;

public class PurchaseSupportAdapter extends RecyclerView.Adapter<PurchaseSupportAdapter.ViewHolder> {
    private Context context;
    /**
     * The bind step and the click listener both read this list, and the bind step also changes the
     * items' prices.
     */
    private List<CoinModel.Detail> listcoin;
    private Click click;
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat zeroDecimalFormat = new DecimalFormat("0");

    public PurchaseSupportAdapter(Context context, List<CoinModel.Detail> listcoin, Click click) {
        this.context = context;
        this.listcoin = listcoin;
        this.click = click;
    }

    @Override
    public PurchaseSupportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_streamer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchaseSupportAdapter.ViewHolder holder, int position) {
        // Glide loads the image with the adapter's context rather than the parent view's context.
        Glide.with(context).load(listcoin.get(position).getImage()).into(holder.img_monthly_support);
        holder.tv_monthly_support_name.setText(listcoin.get(position).getTitle());
        try {
            // Regional pricing is used only when "str_usd_current" is present and not empty. In
            // every other case the row shows a dollar sign with the base price, for example "$" +
            // price + "/" + the mo string.
            if (App.getSharedpref().getString("str_usd_current") != null) {
                if (!App.getSharedpref().getString("str_usd_current").isEmpty()) {
                    // A null currency code makes this switch throw a NullPointerException. The
                    // catch below absorbs it, so the price label is not set for this bind.
                    switch (App.getSharedpref().getString("str_currency_code")) {
                        case "USD":
                            holder.tv_monthly_support_upgrade.setText(App.getSharedpref().getString("str_currency_symbol") + " " + listcoin.get(position).getPrice() + "/" + context.getString(R.string.mo));
                            break;
                        case "INR":
                        case "\u20b9":
                            // Writing the regional price back into the model means the price
                            // reported on click matches the label. Once overwritten, the base
                            // price is gone for that item for as long as the list lives.
                            listcoin.get(position).setPrice(listcoin.get(position).getPriceIndia());
                            holder.tv_monthly_support_upgrade.setText(App.getSharedpref().getString("str_currency_symbol") + " " + listcoin.get(position).getPriceIndia() + "/" + context.getString(R.string.mo));
                            break;
                        case "JPY":
                            listcoin.get(position).setPrice(listcoin.get(position).getPriceJapnese());
                            holder.tv_monthly_support_upgrade.setText(App.getSharedpref().getString("str_currency_symbol") + " " + listcoin.get(position).getPriceJapnese() + "/" + context.getString(R.string.mo));
                            break;
                        case "KRW":
                            listcoin.get(position).setPrice(listcoin.get(position).getPriceKorean());
                            holder.tv_monthly_support_upgrade.setText(App.getSharedpref().getString("str_currency_symbol") + " " + listcoin.get(position).getPriceKorean() + "/" + context.getString(R.string.mo));
                            break;
                        // Any code not listed falls back to a dollar sign and the base price, even
                        // if a different symbol is stored.
                        default:
                            holder.tv_monthly_support_upgrade.setText("$" + listcoin.get(position).getPrice() + "/" + context.getString(R.string.mo));
                            break;
                    }
                } else {
                    holder.tv_monthly_support_upgrade.setText("$" + listcoin.get(position).getPrice() + "/" + context.getString(R.string.mo));
                }
            } else {
                holder.tv_monthly_support_upgrade.setText("$" + listcoin.get(position).getPrice() + "/" + context.getString(R.string.mo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Left-to-right evaluation adds the two parsed ints before joining the string, so coin
        // "100" and bonus "20" show "120 " followed by the text. A non-numeric value throws a
        // NumberFormatException here, outside the try.
        holder.tvBeadsInfo.setText(
                Integer.parseInt(listcoin.get(position).getCoin()) + Integer.parseInt(listcoin.get(position).getBonusCoins())
                        + " " + context.getResources().getString(R.string.monthly_beads_given_to_streamer));
    }

    @Override
    public int getItemCount() {
        return listcoin.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_monthly_support;
        TextView tv_monthly_support_name;
        TextView tv_monthly_support_upgrade;
        TextView tvBeadsInfo;

        public ViewHolder(final View itemView) {
            super(itemView);

            img_monthly_support = itemView.findViewById(R.id.img_monthly_support);
            tv_monthly_support_name = itemView.findViewById(R.id.tv_monthly_support_name);
            tv_monthly_support_upgrade = itemView.findViewById(R.id.tv_monthly_support_upgrade);
            tvBeadsInfo = itemView.findViewById(R.id.tvBeadsInfo);
            // The listener is attached once per holder and reads getLayoutPosition() when tapped,
            // so it reports the row's current position rather than the one it was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onClick(getLayoutPosition(), listcoin.get(getLayoutPosition()).getPrice(), listcoin.get(getLayoutPosition()).getCoin(), listcoin.get(getLayoutPosition()).getId());
                }
            });
        }
    }

    /**
     * The receiver gets price, coin and id as the raw strings stored on the item.
     */
    public interface Click {

        void onClick(int position, String price, String coin, String id);

    }
}
