package com.elvelia.elvelia.activity.agoraLive.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.fragments.homefrags.live.JapanLiveFragment;
import com.elvelia.elvelia.models.ModelLoginRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveTrialTest {

    @Test
    public void trial() throws Exception {
        ModelLoginRegister streamer = TestBackend.logIn("trial-streamer@mail.example", "Trial Streamer");
        AgoraLiveMainActivity main = Robolectric.buildActivity(AgoraLiveMainActivity.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) main.findViewById(R.id.txtLiveTitle)).setText("Trial live");
        main.findViewById(R.id.ll_live).performClick();
        main.findViewById(R.id.lnrStartLive).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent live = shadowOf(main).getNextStartedActivity();
        System.out.println("LIVE extras " + live.getExtras());
        AgoraGoLiveActivity broadcaster = Robolectric.buildActivity(AgoraGoLiveActivity.class, live).setup().get();
        System.out.println("BROADCASTER up");

        ModelLoginRegister viewer = TestBackend.logIn("trial-viewer@mail.example", "Trial Viewer");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JapanLiveFragment list = JapanLiveFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView lives = home.findViewById(R.id.rv_live);
        waitUntil(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() > 0);
        System.out.println("LIST " + lives.getAdapter().getItemCount());
        lives.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lives.layout(0, 0, 1080, 1920);
        lives.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent watch = shadowOf(home).getNextStartedActivity();
        System.out.println("WATCH extras " + watch.getExtras());
        AgoraPlayerActivity player = Robolectric.buildActivity(AgoraPlayerActivity.class, watch).setup().get();
        waitUntil(() -> false);
        System.out.println("VIEWS b=" + ((TextView) broadcaster.findViewById(R.id.tv_views_live)).getText()
                + " p=" + ((TextView) player.findViewById(R.id.tv_views_live)).getText());
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
