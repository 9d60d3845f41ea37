/*
 * Checks profile editing against TestBackend. The logged-in user's name and bio are changed and
 * saved, then compared in three places: the backend's user record, the stored login model, and a
 * freshly opened edit screen. openLoaded waits until the name field shows the expected text, which
 * means the profile fetch has filled the form before the test reads or edits it.
 */
package com.elvelia.elvelia.activity.editProfile;

import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;
import com.elvelia.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit my profile: the changed fields are saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private static Activity openLoaded(String name) throws InterruptedException {
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText etName = edit.findViewById(R.id.et_name);
        waitUntil(() -> etName.getText().toString().equals(name));
        return edit;
    }

    @Test
    public void changedFieldsAreSavedAndShownAgain() throws Exception {
        Backend backend = TestBackend.start();
        String me = TestBackend.logIn("edit-me@mail.example", "Edit Me").getDetails().getId();

        Activity edit = openLoaded("Edit Me");
        // For the account logged in as "Edit Me", the username field must read editme.
        assertEquals("editme", ((EditText) edit.findViewById(R.id.et_username)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Edited Name");
        ((EditText) edit.findViewById(R.id.et_bio)).setText("Hello, I edit things");
        edit.findViewById(R.id.btn_save_profile).performClick();
        // The screen finishes only after saving, so waiting on isFinishing also waits for the
        // backend update that the next asserts read.
        waitUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        User user = backend.users.byId(me);
        assertEquals("Edited Name", user.name);
        assertEquals("Hello, I edit things", user.bio);
        // The stored login model must carry the new name too, so other screens that read it see
        // the edit without a new login.
        assertEquals("Edited Name", App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName());

        // A new edit screen shows the saved values only if they come back from the backend or the
        // stored model.
        Activity again = openLoaded("Edited Name");
        assertEquals("Hello, I edit things", ((EditText) again.findViewById(R.id.et_bio)).getText().toString());
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        TestBackend.logIn("edit-empty@mail.example", "Edit Empty");

        Activity edit = openLoaded("Edit Empty");
        EditText etName = edit.findViewById(R.id.et_name);
        etName.setText("");
        edit.findViewById(R.id.btn_save_profile).performClick();

        // With an empty name, the save sets this error on the field and the screen stays open.
        assertEquals("Name cannot be empty", etName.getError().toString());
        assertFalse(edit.isFinishing());
    }
}
