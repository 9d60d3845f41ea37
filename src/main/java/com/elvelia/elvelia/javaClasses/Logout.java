/*
 * Signs the current user out of the app. logoutUser and logoutUserFromHome ask the server through
 * the LoginRegisterMvvm logout LiveData. When the reply map has "success" equal to "1", they end
 * the Google and Facebook sessions, delete draft videos, clear shared preferences and, when
 * requested, restart at SplashActivity. logoutUserFromHome with false skips the server and does
 * that cleanup and restart at once, while logoutGoogleFacebook only ends the two social sessions.
 * The activity given to the constructor is the context, ViewModel scope and observer lifecycle for
 * every call.
 */
package com.elvelia.elvelia.javaClasses;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.SplashActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.mvvm.LoginRegisterMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class Logout {
    /**
     * Context, ViewModel owner and LiveData lifecycle owner for all calls; observers registered on
     * it are dropped when it is destroyed.
     */
    private FragmentActivity activity;

    public Logout(FragmentActivity activity) {
        this.activity = activity;
    }

    public void logoutGoogleFacebook(){
        // Both sign-outs share one try block, so an exception from the Google one skips the
        // Facebook one and is only printed.
        try {
            new GoogleLogin(activity, 3).googlesignOut();
            new  FacebookLogin(activity,3,activity.getApplication()).fbLogout();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void logoutUser(boolean isCallSplash) {
        final String userId = CommonUtils.userId(activity);
        // Scoped to the activity, so repeated calls on the same activity reuse one ViewModel
        // instance.
        LoginRegisterMvvm loginRegisterMvvm = ViewModelProviders.of(activity).get(LoginRegisterMvvm.class);
        loginRegisterMvvm.logout(activity, userId).observe(activity, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // Only the exact string "1" under "success" counts; any other value just logs the
                // server message and leaves local data untouched.
                if (map.get("success").equals("1")) {
                    new GoogleLogin(activity, 3).googlesignOut();
                    new  FacebookLogin(activity,3,activity.getApplication()).fbLogout();
                    File videoFolder = new File(Variables.draft_app_folder);
                    getListFiles(videoFolder);
                    App.getSharedpref().clearPreferences();
                    if (isCallSplash) {
                        Intent intent = new Intent(activity, SplashActivity.class);
                        activity.startActivity(intent);
                        // Finishes this activity and every activity below it in the task with the
                        // same affinity, so Back cannot reach the signed-in screens.
                        activity.finishAffinity();
                        Toast.makeText(activity, activity.getString(R.string.logged_out), Toast.LENGTH_SHORT).show();
                    }
                    Log.i("logout", map.get("message").toString());
                } else {
                    Log.i("logout", map.get("message").toString());
                }
            }
        });
    }

    /**
     * Same server-confirmed logout and restart as logoutUser when isCallSplash is true; when
     * false, no request is made and the local cleanup and restart run at once.
     */
    public void logoutUserFromHome(boolean isCallSplash) {
        if (isCallSplash) {
            final String userId = CommonUtils.userId(activity);
            LoginRegisterMvvm loginRegisterMvvm = ViewModelProviders.of(activity).get(LoginRegisterMvvm.class);
            loginRegisterMvvm.logout(activity, userId).observe(activity, new Observer<Map>() {
                @Override
                public void onChanged(Map map) {
                    if (map.get("success").equals("1")) {
                        new GoogleLogin(activity, 3).googlesignOut();
                        new  FacebookLogin(activity,3,activity.getApplication()).fbLogout();
                        File videoFolder = new File(Variables.draft_app_folder);
                        getListFiles(videoFolder);
                        App.getSharedpref().clearPreferences();
                            Intent intent = new Intent(activity, SplashActivity.class);
                            activity.startActivity(intent);
                            activity.finishAffinity();
                            Toast.makeText(activity, activity.getString(R.string.logged_out), Toast.LENGTH_SHORT).show();
                        Log.i("logout", map.get("message").toString());
                    } else {
                        Log.i("logout", map.get("message").toString());
                    }
                }
            });

        }else {
            // No server call on this path, so the cleanup does not wait for or depend on any
            // reply.
            new GoogleLogin(activity, 3).googlesignOut();
            new  FacebookLogin(activity,3,activity.getApplication()).fbLogout();
            File videoFolder = new File(Variables.draft_app_folder);
            getListFiles(videoFolder);
            App.getSharedpref().clearPreferences();
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
            activity.finishAffinity();
            Toast.makeText(activity, activity.getString(R.string.logged_out), Toast.LENGTH_SHORT).show();
        }
    }

    // Deletes the .mp4/.mov drafts in the given folder
    private ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles gives null when the path is not a readable directory, so a missing draft
        // folder makes this a no-op. Only direct children are checked, and the suffix match is
        // case-sensitive: "clip.mp4" is deleted but "clip.MP4" is kept.
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".mov")) {
                    if (!inFiles.contains(file))
                        file.delete();
                }
            }
        }
        return inFiles;
    }
}
