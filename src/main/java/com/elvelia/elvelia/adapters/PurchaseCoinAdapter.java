/*
 * Lists purchasable packages from CoinModel.Detail and formats each row by its title. "Gems" rows
 * show a pack icon chosen by coin amount, the coin count plus any bonus with thousands separators,
 * and a price. "monthly" rows show only a price. All other rows show a price and a fixed feature
 * list chosen by that price. Prices come from HomeActivity.multiCurrency when it has one entry per
 * list item; otherwise they come from the model with a dollar sign. Taps on the row or the price
 * report position, price and coin to Click.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PurchaseCoinAdapter extends RecyclerView.Adapter<PurchaseCoinAdapter.ViewHolder> {

    private Context context;
    private List<CoinModel.Detail> listcoin;
    private Click click;
    private String currentPackage;
    private String currentMonthlySupport;
    private String monthlyExp;

    public PurchaseCoinAdapter(Context context, List<CoinModel.Detail> listcoin, Click click) {
        this.context = context;
        this.listcoin = listcoin;
        this.click = click;
        // The context must be an Activity; a plain Context makes these casts throw
        // ClassCastException.
        currentPackage = CommonUtils.subscription(((Activity) context));
        currentMonthlySupport = CommonUtils.monthly(((Activity) context));
        monthlyExp = CommonUtils.monthlyExp(((Activity) context));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_purchasecoins, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PurchaseCoinAdapter.ViewHolder holder, int position) {
        // Only these seven coin strings set an icon; any other value leaves whatever image the
        // recycled holder already had.
        switch (listcoin.get(position).getCoin()) {
            case "100":
                holder.imageView.setImageResource(R.drawable.ic_dimond_one);
                break;
            case "300":
                holder.imageView.setImageResource(R.drawable.ic_diamonds_two);
                break;
            case "500":
                holder.imageView.setImageResource(R.drawable.ic_dimond_three);
                break;
            case "1000":
                holder.imageView.setImageResource(R.drawable.ic_diamond_four);
                break;
            case "3000":
                holder.imageView.setImageResource(R.drawable.ic_dimond_five);
                break;
            case "5000":
                holder.imageView.setImageResource(R.drawable.ic_dimond_six);
                break;
            case "10100":
                holder.imageView.setImageResource(R.drawable.ic_dimond_seven);
                break;
        }
        // Titles are matched case-sensitively, so "gems" falls through to the last branch.
        if (listcoin.get(position).getTitle().equals("Gems")) {
            if (listcoin.get(position).getBonusCoins().equals("0")) {
                // For example, coin "1000" shows "1,000 Gems"; parseInt throws
                // NumberFormatException on non-numeric text.
                holder.coinvalue.setText(longToStringNoDecimal(Integer.parseInt(listcoin.get(position).getCoin())) + " Gems");
            } else {
                // The bonus is added before formatting: coin "1000" with bonus "100" shows "1,100
                // Gems".
                holder.coinvalue.setText(longToStringNoDecimal(Integer.parseInt(listcoin.get(position).getCoin()) + Integer.parseInt(listcoin.get(position).getBonusCoins())) + " Gems");
            }
            // The localized price list is used only when its size matches listcoin, so index
            // position refers to the same package in both.
            if (HomeActivity.multiCurrency.size() == listcoin.size()) {
                holder.price.setText(HomeActivity.multiCurrency.get(position));
            } else
                holder.price.setText("$" + listcoin.get(position).getPrice());
        } else if (listcoin.get(position).getTitle().equals("monthly")) {
            if (HomeActivity.multiCurrency.size() == listcoin.size()) {
                holder.price.setText(HomeActivity.multiCurrency.get(position));
            } else
                holder.price.setText("$" + listcoin.get(2 - position).getPrice());
        } else {
            holder.price.setText("$" + listcoin.get(2 - position).getPrice());
            holder.coinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            // The feature text depends on the mirrored entry's price string: "3.99" gives one
            // feature, "7.99" gives two, and any other price gives all three.
            if (listcoin.get(2 - position).getPrice().equals("3.99")) {
                holder.coinvalue.setText("1. Ads Free");
            } else if (listcoin.get(2 - position).getPrice().equals("7.99")) {
                holder.coinvalue.setText("1. Exclusive Content\n2. Early Releases");
            } else
                holder.coinvalue.setText("1. Ads Free\n2. Exclusive Content\n3. Early Releases");
            holder.coinvalue.setLines(4);
        }

        // Both branches make the same call; the Click parameters named title and coin receive the
        // price and the coin string.
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listcoin.get(position).getTitle().equals("Gems")) {
                    click.onClick(position, listcoin.get(position).getPrice(), listcoin.get(position).getCoin());
                } else {
                    click.onClick(position, listcoin.get(position).getPrice(), listcoin.get(position).getCoin());
                }

            }
        });
    }

    /**
     * Groups digits with US separators and no decimals: 10100 becomes "10,100" and 500 stays
     * "500".
     */
    public static String longToStringNoDecimal(long value) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###");

        return formatter.format(value);
    }

    @Override
    public int getItemCount() {
        return listcoin.size();
    }

    public interface Click {
        public void onClick(int position, String title, String coin);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, price, coinvalue;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (TextView) itemView.findViewById(R.id.bt_coinPrice);
            coinvalue = (TextView) itemView.findViewById(R.id.tv_coinValue);
            imageView = (ImageView) itemView.findViewById(R.id.iv_dimond);
            // Whole-row taps send the same data as price taps, but read the position at tap time
            // via getLayoutPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onClick(getLayoutPosition(), listcoin.get(getLayoutPosition()).getPrice(), listcoin.get(getLayoutPosition()).getCoin());
                }
            });
        }
    }
}
