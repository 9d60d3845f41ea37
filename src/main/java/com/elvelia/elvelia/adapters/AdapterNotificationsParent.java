package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.utils.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per day group, each holding a nested child list of that day's notifications; child
 * callbacks are forwarded to Select with the parent row position added.
 */
public class AdapterNotificationsParent extends RecyclerView.Adapter<AdapterNotificationsParent.ViewHolder> {

    Context context;
    List<ModelNotifications.Detail> list;
    Select select;
    /**
     * How many entries to flag as new, captured at construction; stays fixed for the adapter's
     * lifetime.
     */
    int notificationCount = 0;

    public interface Select {
        public void moveToProfile(int Parentposition, int childPosition, ModelNotifications.Detail.Listdetail listdetail);

        public void moveToPostDetail(int Parentposition, int childPosition, ModelNotifications.Detail.Listdetail listdetail);

        public void followUser(int position, int Parentposition, ModelNotifications.Detail.Listdetail listdetail);

        public void unfollowUser(int position, int Parentposition, ModelNotifications.Detail.Listdetail listdetail);

        public void moveToComment(int childPosition, int Parentposition, ModelNotifications.Detail.Listdetail listdetail);

        public void showMessage(int childPosition, String title, String body, String type, ModelNotifications.Detail.Listdetail listdetail);

        public void showVideo(int childPosition, int parentPosition, ModelNotifications.Detail.Listdetail listdetail);

        public void showGeneralNotification(int childPosition, int parentPosition, ModelNotifications.Detail.Listdetail listdetail);
    }

    public AdapterNotificationsParent(Context context, List<ModelNotifications.Detail> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;

        // The stored unread count is read once here and the store is reset to 0 straight away, so
        // only the first adapter built after new notifications arrive sees a nonzero count.
        notificationCount = App.getSharedpref().getNotificationCount("notification_count");
        App.getSharedpref().saveNotificationCount("notification_count", 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notifications, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int Parentposition) {

        String dayText;

        // "today" and "yesterday" are shown as they are; any other day value gets the "ago" suffix
        // appended, so it is expected to read like a count of days.
        if (list.get(Parentposition).getDay().equalsIgnoreCase(context.getString(R.string.today)) ||
                list.get(Parentposition).getDay().equalsIgnoreCase(context.getString(R.string.yesterday))) {
            dayText = list.get(Parentposition).getDay();
        } else {
            dayText = list.get(Parentposition).getDay() + context.getString(R.string.s_ago);
        }

        holder.tv_day_noti.setText(dayText);

        List<ModelNotifications.Detail.Listdetail> notifylist = new ArrayList<>();
        // With no unread count the group's own list is handed to the child adapter as is, without
        // copying.
        if (notificationCount == 0) {
            notifylist = list.get(Parentposition).getListdetails();
        } else {
            // The counter restarts at 0 for every day group, so each group flags up to
            // notificationCount entries; with a count of 3 and two groups of 5, the first 3 in
            // each group are flagged.
            int i = 0;
            for (ModelNotifications.Detail.Listdetail list1 : list.get(Parentposition).getListdetails()) {
                // Once the limit is reached the item is added without being flagged; flags set on
                // earlier binds stay on the shared model objects.
                if (i == notificationCount) {

                } else {
                    // This mutates the model item itself, so the flag persists on it after this
                    // bind.
                    list1.setNewNotification(true);
                    i++;
                }
                notifylist.add(list1);
            }
        }


        // A new child adapter is built on every bind; Parentposition is the bind-time position
        // captured by the callbacks below.
        AdapterNotificationsChild notificationsChild = new AdapterNotificationsChild(context, notifylist,
                new AdapterNotificationsChild.Select() {
                    @Override
                    public void chooseNotification(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {
                        select.moveToProfile(Parentposition, childPosition, listdetail);
                    }

                    @Override
                    public void likePost(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {
                        select.moveToPostDetail(Parentposition, childPosition, listdetail);
                    }

                    @Override
                    public void followUser(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {
                        // Argument order differs from the other forwards here: child position
                        // first, then parent position.
                        select.followUser(childPosition, Parentposition, listdetail);

                    }

                    @Override
                    public void unfollowUser(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {
                        select.unfollowUser(childPosition, Parentposition, listdetail);
                    }

                    @Override
                    public void commentUser(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {
                        select.moveToComment(childPosition, Parentposition, listdetail);
                    }


                    @Override
                    public void showMessage(int childPosition, String title, String body, String type, ModelNotifications.Detail.Listdetail listdetail) {
                        // Forwarded without the parent position, unlike the other callbacks.
                        select.showMessage(childPosition, title, body, type, listdetail);
                    }

                    @Override
                    public void showVideo(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {
                        select.showVideo(childPosition, Parentposition, listdetail);
                    }

                    @Override
                    public void showGeneralNotification(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {
                        select.showGeneralNotification(childPosition, Parentposition, listdetail);
                    }

                    @Override
                    public void deleteNotification(int childPosition, ModelNotifications.Detail.Listdetail listdetail) {

                    }


                });
        holder.recycler_notications_child.setAdapter(notificationsChild);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_day_noti;
        private RecyclerView recycler_notications_child;

        public ViewHolder(View view) {
            super(view);
            tv_day_noti = (TextView) view.findViewById(R.id.tv_day_noti);
            recycler_notications_child = (RecyclerView) view.findViewById(R.id.recycler_notications_child);
        }
    }
}
