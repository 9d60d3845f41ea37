/*
 * Logs in a fresh account, opens LevelActivity, and waits until the next-level text is filled in.
 * It then checks the level, the star balance from the backend's user record, the exp line and the
 * number of rows in the level list.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level screen: my level, stars and the exp still needed (a new account: level 0, 100 exp to level 1), with the server's exp rules. */
@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void showsMyLevelStarsAndTheExpToTheNextLevel() throws Exception {
        String me = TestBackend.logIn("level-user@mail.example", "Level User").getDetails().getId();

        Activity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        TextView next = level.findViewById(R.id.txt_next_level);
        // The next-level text is empty until the reply arrives, so waiting on it ensures the other
        // fields are checked only after the screen has been filled.
        waitUntil(() -> next.getText().length() > 0);

        assertEquals("0", ((TextView) level.findViewById(R.id.tv_current_level)).getText().toString());
        // The expected balance is read from the backend after log-in, so it matches whatever stars
        // the sign-up granted.
        assertEquals("Star balance: " + TestBackend.start().users.byId(me).stars,
                ((TextView) level.findViewById(R.id.txt_stars_bal)).getText().toString());
        assertEquals("Next level in 100 XP", next.getText().toString());
        assertEquals(9, ((RecyclerView) level.findViewById(R.id.rv_level)).getAdapter().getItemCount());
    }
}
