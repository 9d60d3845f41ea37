/*
 * Shows live-stream chat comments in a RecyclerView, each with an avatar, a username, the message
 * and an optional translation. Taps on the row, on translate and on report each go to their own
 * SelectMessage method with the bound position; the adapter never changes the list itself. A
 * slide-up animation runs only the first time a position higher than any earlier one is bound,
 * tracked in lastAnimatedPosition, and a row's animation is cleared when it is detached.
 */
package com.elvelia.elvelia.activity.agoraLive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.models.ModelAgoraMessages;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;

public class AdapterMessagesAgora extends RecyclerView.Adapter<AdapterMessagesAgora.ViewHolder> {

    Context context;
    List<ModelAgoraMessages> list;
    SelectMessage selectMessage;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastAnimatedPosition = -1;
    public AdapterMessagesAgora(Context context, List<ModelAgoraMessages> list, SelectMessage selectMessage) {
        this.context = context;
        this.list = list;
        this.selectMessage = selectMessage;
    }

    @NonNull
    @Override
    public AdapterMessagesAgora.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_comment_on_live, parent, false);
        return new AdapterMessagesAgora.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMessagesAgora.ViewHolder holder, int position) {
        try {
            // Loads the commenter's avatar, showing ic_user1 while loading or when no image is
            // available.
            Glide.with(context)
                    .load(list.get(position).getImage())
                    .placeholder(context.getDrawable(R.drawable.ic_user1))
                    .into(holder.civ_user);

            holder.txt_user_comment.setText(list.get(position).getMessage());
            holder.txt_user_name.setText(list.get(position).getUsername());
            String  translateText = list.get(position).getTranslateMessage();
            // A null translation hides the line. Setting both states keeps a recycled row from
            // showing an old translation.
            if(translateText!=null){
                holder.txt_translate.setVisibility(View.VISIBLE);
                holder.txt_translate.setText(translateText);
            }else{
                holder.txt_translate.setVisibility(View.GONE);
            }

            // Each listener keeps the position from bind time and looks up the item again when
            // tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectMessage.onMessageSelected(list.get(position).getUserId(), list.get(position).getUsername(),position);
                }
            });

            holder.btn_translate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectMessage.onMessageTranslate(position,list.get(position));
                }
            });

            holder.btn_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectMessage.onMessageReport(position,list.get(position));
                }
            });

            // Only other users' comments can be reported
            if(!CommonUtils.userId(context).equals(list.get(position).getUserId()) && list.get(position).isReportTypeComment())
                holder.btn_report.setVisibility(View.VISIBLE);
            else
                holder.btn_report.setVisibility(View.GONE);

            // After positions 0 to 4 are bound, rebinding position 3 does not animate again; only
            // a new, higher position such as 5 does.
            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_to_up);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                holder.itemView.setAnimation(animation);
                animation.start();
            }
        }
        catch (Exception e){

        }
    }
    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running slide-up animation so a view leaving the screen doesn't keep
        // animating.
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since size() is called on it
        // directly.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position and never across positions.
        return position;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ShapeableImageView civ_user;
        private TextView txt_user_name, txt_user_comment,txt_translate;
        private ImageView btn_translate,btn_report;
        public void clearAnimation()
        {
            itemView.clearAnimation();
        }
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            civ_user = itemView.findViewById(R.id.civ_user);
            txt_user_name = itemView.findViewById(R.id.txt_user_name);
            txt_user_comment = itemView.findViewById(R.id.txt_user_comment);
            txt_translate = itemView.findViewById(R.id.txt_translate);
            btn_translate = itemView.findViewById(R.id.btn_translate);
            btn_report = itemView.findViewById(R.id.btn_report);
        }
    }
    /**
     * Callbacks for the three tap targets. Report is only offered for other users' comments whose
     * item is flagged as reportable.
     */
    public interface SelectMessage{

        void onMessageSelected(String userId, String username,int pos);
        void onMessageTranslate(int pos,ModelAgoraMessages item);
        void onMessageReport(int pos,ModelAgoraMessages item);


    }

}
