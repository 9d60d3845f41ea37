/*
 * Sends profile edits to the server through ProfileMvvm and handles the LiveData reply. Both
 * methods read the user id from the model saved under "register_login_data" and call upDateProfile
 * with the edited fields. On a success value of "1", in any case, they overwrite that saved model
 * with the reply. hitUpdateProfile then shows the server message and, when isbackPress is true,
 * hands one edited field back to the calling screen and finishes; hitUpdateProfileRegister instead
 * opens HomeActivity and clears the task. On failure both only show the server message.
 */
package com.elvelia.elvelia.javaClasses;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.signup_login.SignupLogin;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.App;

public class UpdateProfileApi {
    private FragmentActivity activity;
    private ProfileMvvm profileMvvm;

    public UpdateProfileApi(FragmentActivity activity) {
        this.activity = activity;
        // Created once per instance and scoped to the activity, so both methods share one
        // ViewModel.
        profileMvvm = ViewModelProviders.of(activity).get(ProfileMvvm.class);
    }

    /**
     * Empty strings mark fields left unedited when the result extra is picked. With isbackPress
     * true, placename, gender, dob, username and bio must be non-null. isbackPress is unboxed, so
     * it must not be null either.
     */
    public void hitUpdateProfile(String username, String password,
                                 String bio, String dob,
                                 String placename, String latitude,
                                 String longitude, String gender,
                                 String categoryId, Boolean isbackPress) {
        // Requires a saved login model with details; the id it yields is sent along with the
        // edited fields.
        String userId = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getId();

        profileMvvm.upDateProfile(activity, username, password,
                bio, userId, dob, placename, latitude, longitude,gender,categoryId)
                .observe(activity, new Observer<ModelLoginRegister>() {
                    @Override
                    public void onChanged(ModelLoginRegister model) {
                        if (model.getSuccess().equalsIgnoreCase("1")) {


                            // Replaces the stored session model, so later reads of this key see
                            // the updated profile.
                            App.getSharedpref().saveModel("register_login_data", model);
                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                            if (isbackPress) {

                                // The first non-empty field in the order placename, gender, dob,
                                // username, bio decides the single extra. With placename "" and
                                // gender "male", the result carries only gender even if bio was
                                // also edited. If all are empty, setResult is never called here
                                // and the screen finishes with its earlier result, RESULT_CANCELED
                                // by default.
                                Intent resultIntent = new Intent();
                                if (!placename.isEmpty()) {
                                    resultIntent = new Intent();
                                    // placename and gender are echoed from the arguments, while
                                    // dob, name and bio below come from the server reply.
                                    resultIntent.putExtra("placename", placename);
                                    activity.setResult(Activity.RESULT_OK, resultIntent);
                                }
                                else if (!gender.isEmpty()) {
                                    resultIntent = new Intent();
                                    resultIntent.putExtra("gender", gender);
                                    activity.setResult(Activity.RESULT_OK, resultIntent);
                                }
                                else if (!dob.isEmpty()) {
                                    resultIntent = new Intent();
                                    resultIntent.putExtra("dob", model.getDetails().getDob());
                                    activity.setResult(Activity.RESULT_OK, resultIntent);
                                }   else if (!username.isEmpty()) {
                                    resultIntent = new Intent();
                                    resultIntent.putExtra("name", model.getDetails().getName());
                                    activity.setResult(Activity.RESULT_OK, resultIntent);
                                }
                                else if (!bio.isEmpty()) {
                                    resultIntent = new Intent();
                                    resultIntent.putExtra("bio", model.getDetails().getBio());
                                    activity.setResult(Activity.RESULT_OK, resultIntent);
                                }
                                // Finishes whether or not a result extra was set.
                                activity.finish();
                            }
                        } else {
                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    public void hitUpdateProfileRegister(String username, String password,
                                 String bio, String dob,
                                 String placename, String latitude,
                                 String longitude, String gender,
                                 String categoryId) {
        // Reads the saved model as SignupLogin, while a successful reply below stores a
        // ModelLoginRegister under the same key.
        String userId = App.getSharedpref()
                .getModel("register_login_data", SignupLogin.class).getDetails().getId();

        profileMvvm.upDateProfile(activity, username, password,
                bio, userId, dob, placename, latitude, longitude,gender,categoryId)
                .observe(activity, new Observer<ModelLoginRegister>() {
                    @Override
                    public void onChanged(ModelLoginRegister model) {
                        if (model.getSuccess().equalsIgnoreCase("1")) {
                            App.getSharedpref().saveModel("register_login_data", model);
                            activity.startActivity(new Intent(activity, HomeActivity.class));
                            // Finishes the existing activities of this affinity in the task, so
                            // Back from HomeActivity does not return to this screen.
                            activity.finishAffinity();
                        } else {
                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
