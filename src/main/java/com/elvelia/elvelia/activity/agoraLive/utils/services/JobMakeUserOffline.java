/*
 * Runs as a JobService. onStartJob reads the live id, starts the stopLiveAgora request
 * asynchronously and keeps the job open. The Retrofit callback closes the job through jobFinished,
 * and only a failed call asks for a retry.
 */
package com.elvelia.elvelia.activity.agoraLive.utils.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Job scheduled when the go-live screen closes (to run once a network is there): tells the
 * server that the live of the extra "liveId" has ended (archivedLive); rescheduled if the server
 * can't be reached.
 */
public class JobMakeUserOffline extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        String liveId = params.getExtras().getString("liveId");
        // Without an id there is nothing to end. Returning false marks the job done at once, with
        // no retry.
        if (liveId == null || liveId.isEmpty()) {
            return false;
        }
        ApiClient.getClient().create(ApiInterface.class)
                .stopLiveAgora(liveId, Locale.getDefault().getLanguage())
                .enqueue(new Callback<ModelAgoraLiveUsers>() {
                    @Override
                    public void onResponse(Call<ModelAgoraLiveUsers> call, Response<ModelAgoraLiveUsers> response) {
                        Log.i("JobMakeUserOffline", "live " + liveId + " ended");
                        // Any HTTP answer, an error status included, counts as done, so false
                        // means no reschedule.
                        jobFinished(params, false);
                    }

                    @Override
                    public void onFailure(Call<ModelAgoraLiveUsers> call, Throwable t) {
                        // The request failed, for example with no network, so true asks the
                        // scheduler to run the job again later.
                        jobFinished(params, true);
                    }
                });
        // The answer comes later, through jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // If the system stops the job before an answer arrives, true asks for it to be
        // rescheduled. The request already enqueued is left running.
        return true;
    }
}
