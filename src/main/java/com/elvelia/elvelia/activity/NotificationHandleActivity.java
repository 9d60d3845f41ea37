/*
 * Routes a tapped notification to the screen it points at, then finishes. A "follow" type opens
 * the sender's profile in a new task, and any other type except "video" opens nothing. With no
 * type or a "video" type, the shared static paths decide: an empty image path opens HomeActivity's
 * comment fragment with the comment video path, otherwise the profile opens with the post's video
 * path from the extras.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

public class NotificationHandleActivity extends AppCompatActivity {

    /**
     * Static fields, so whatever value was assigned before this activity starts is read here and
     * kept between launches.
     */
    public static String commentVideoPath="";
    public static String imagePostPath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_notification_handle);
        CommonUtils.showLog("CommentNotificationHandleActivity","Called");

        // A "video" push (a picture post, imagePostPath set) takes the image-post route below.
        if (getIntent().hasExtra("noti_type") && !"video".equalsIgnoreCase(getIntent().getStringExtra("noti_type"))){
            if (getIntent().getStringExtra("noti_type").equalsIgnoreCase("follow")){
                startActivity(new Intent(NotificationHandleActivity.this,OtherUserProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("other_user_id",getIntent().getStringExtra("other_user_id")));
            }
        }else {
            if (imagePostPath.isEmpty()){
                startActivity(new Intent(NotificationHandleActivity.this,HomeActivity.class).putExtra("fragment","comment").putExtra("video_path",commentVideoPath));
            }else{
                startActivity(new Intent(NotificationHandleActivity.this,OtherUserProfileActivity.class).putExtra("other_user_id",getIntent().getStringExtra("other_user_id")).putExtra("video_path",getIntent().getStringExtra("video_path")).putExtra("noti_type","video"));
            }
        }
        finish();
    }
}
