/*
 * Shows purchasable coin packs in a RecyclerView, one list_purchasecoins row per CoinModel.Detail,
 * and reports taps through the Click callback. onBindViewHolder chooses the row content from the
 * item's title. "Gems" rows show the gem count plus bonus and a country price. "monthly" rows take
 * prices from the static HomeActivity.multiCurrency list when it lines up with this list. Any
 * other title is drawn as a priced feature list. Subscription values are read once in the
 * constructor through CommonUtils, which requires the context to be an Activity.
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

public class GemsCoinAdapter extends RecyclerView.Adapter<GemsCoinAdapter.ViewHolder> {
    private Context context;
    private Click click;
    private List<CoinModel.Detail> listcoin;
    private String monthlyExp;
    private String currentPackage;
    private String currentMonthlySupport;
    DecimalFormat df = new DecimalFormat("0");
    /**
     * When true, binding collapses the last row if the list length leaves one item over a multiple
     * of three; a null value would throw on unboxing in onBindViewHolder.
     */
    Boolean isGemAdapter;


    public interface Click {
        /**
         * The price button passes the country price for "Gems" items and the plain price for all
         * others, while the whole-row tap always passes the plain price.
         */
        void onClick(int position, String price, String coin);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_purchasecoins, parent, false);
        return new ViewHolder(view);
    }

    public GemsCoinAdapter(Context context, List<CoinModel.Detail> listcoin, Click click, Boolean isGemAdapter) {
        this.context = context;
        this.listcoin = listcoin;
        this.click = click;
        this.isGemAdapter = isGemAdapter;
        // The three casts throw ClassCastException unless context is an Activity; the values are
        // read only here, so later changes are not seen by this adapter.
        currentPackage = CommonUtils.subscription((Activity) context);
        currentMonthlySupport = CommonUtils.monthly((Activity) context);
        monthlyExp = CommonUtils.monthlyExp((Activity) context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Coin amounts not listed here keep whatever image the recycled holder last showed.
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

        CoinModel.Detail detail = listcoin.get(position);

        if (detail.getTitle().equals("Gems")) {

            // A bonus of "0" shows the base count alone; otherwise base and bonus are summed, e.g.
            // coin "1000" with bonus "100" prints "1,100". Both strings must parse as ints or
            // parseInt throws.
            if (detail.getBonusCoins().equals("0")) {
                holder.coinvalue.setText(longToStringNoDecimal(Integer.parseInt(detail.getCoin()))+" " + context.getString(R.string.gems));
            } else {
                holder.coinvalue.setText(longToStringNoDecimal(Integer.parseInt(detail.getCoin()) + Integer.parseInt(detail.getBonusCoins())) + context.getString(R.string.gems));
            }
            holder.price.setText(listcoin.get(position).getCurrency() + listcoin.get(position).getPriceAsPerUserCountry());
        } else if (detail.getTitle().equals("monthly")) {

            // multiCurrency is used only when it has exactly one entry per item, so entries pair
            // with rows by index; an entry such as "INR199.5" has its code stripped, then is
            // parsed and rounded. An entry with neither code leaves the price text unchanged.
            if (HomeActivity.multiCurrency.size() == listcoin.size()) {
                if (HomeActivity.multiCurrency.get(position).contains("INR")) {
                    holder.price.setText("INR " + roundTwoDecimals(Double.parseDouble(HomeActivity.multiCurrency.get(position).replace("INR", ""))));
                } else if (HomeActivity.multiCurrency.get(position).contains("USD")) {
                    holder.price.setText("USD " + roundTwoDecimals(Double.parseDouble(HomeActivity.multiCurrency.get(position).replace("USD", ""))));
                }
            } else {
                holder.price.setText("$" + roundTwoDecimals(Double.parseDouble(detail.getPrice())));
            }
        } else {
            // The price is read from the item at index 2 - position, so rows 0 and 2 swap prices
            // in a three-item list, and any position above 2 gives a negative index and throws.
            // The feature text below is still chosen from this row's own price.
            holder.price.setText("$" + roundTwoDecimals(Double.parseDouble(listcoin.get(2 - position).getPrice())));
            holder.coinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            if (detail.getPrice().equals("3.99")) {
                holder.coinvalue.setText("1. Ads Free");

            } else if (detail.getPrice().equals("7.99")) {
                holder.coinvalue.setText("1. Exclusive Content\n2. Early Releases");
            } else {
                holder.coinvalue.setText("1. Ads Free\n2. Exclusive Content\n3. Early Releases");
            }
            holder.coinvalue.setLines(4);
        }


        // The listener captures the bind-time position, whereas the row listener in ViewHolder
        // reads getLayoutPosition at tap time.
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listcoin.get(position).getTitle().equals("Gems")) {
                    click.onClick(position, listcoin.get(position).getPriceAsPerUserCountry(), listcoin.get(position).getCoin());
                } else {
                    click.onClick(position, listcoin.get(position).getPrice(), listcoin.get(position).getCoin());
                }
            }
        });

        if(isGemAdapter) {
            // Holders are recycled, so the height is set on both branches: with 7 items, 7 % 3 ==
            // 1 and row 6 collapses to zero height, while a reused holder at any other row gets
            // its inflated height back.
            if (position == listcoin.size() - 1 && (listcoin.size() % 3) == 1) {
                holder.itemView.getLayoutParams().height = 0;
            } else {
                holder.itemView.getLayoutParams().height = holder.originalHeight;
            }
        }
    }

    /**
     * Formats with at most two fraction digits in the default locale and parses the text back:
     * 3.999 becomes "4" and then 4.0, which prints as "4.0" when concatenated; 7.994 gives 7.99.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Uses US grouping so the separator is always a comma, whatever the device locale: 10100
     * becomes "10,100".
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView coinvalue;
        TextView price;
        ImageView imageView;
        int originalHeight;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.bt_coinPrice);
            coinvalue = itemView.findViewById(R.id.tv_coinValue);
            imageView = itemView.findViewById(R.id.iv_dimond);
            // Read from the inflated layout params before any bind changes them, so a collapsed
            // row can later get its height restored.
            originalHeight = itemView.getLayoutParams().height;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.onClick(getLayoutPosition(), listcoin.get(getLayoutPosition()).getPrice(), listcoin.get(getLayoutPosition()).getCoin());
                }
            });

        }
    }

    /**
     * Adds 0.5 and truncates, except when that sum is a whole number (the input ended in exactly
     * .5), where it truncates the input itself instead: 2.7 gives 3 and 2.0 gives 2, while 2.5
     * gives 2 and 3.5 gives 3.
     */
    public static int math(float value) {
        float rounded = value + 0.5F;
        int truncated = (int) rounded;
        boolean isExact = (rounded - truncated) % 2.0F == 0.0F;
        return isExact ? (int) value : truncated;
    }
}
