/*
 * Lists languages one per row, with a divider under every row except the last, and passes the
 * tapped row's position and LanguageModel to the Select callback.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.LanguageModel;

import java.util.List;

public class AdapterLanguages extends RecyclerView.Adapter<AdapterLanguages.ViewHolder> {
    Context context;
    List<LanguageModel> list;
    Select select;

    public AdapterLanguages(Context context, List<LanguageModel> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageModel languageModel = list.get(position);
        holder.tv_language.setText(languageModel.getLanguage());

        // Hides the divider under the last row only; with three languages, position 2 has none.
        if (position == list.size() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's model, so the callback receives the object shown in
        // the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.clickLanguage(position, languageModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Select {
        void clickLanguage(int position, LanguageModel languageModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_language;
        private View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_language = itemView.findViewById(R.id.tv_language);
            view = itemView.findViewById(R.id.view);

        }
    }
}
