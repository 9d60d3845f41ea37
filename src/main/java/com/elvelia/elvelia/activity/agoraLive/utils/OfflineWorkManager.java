/*
 * WorkManager job that makes one blocking stopLiveAgora call for the input liveId and maps the
 * outcome onto a work result.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import java.io.IOException;
import java.util.Locale;

/**
 * Background work queued when the go-live screen closes: tells the server that the live of the
 * input "liveId" has ended (archivedLive), retrying while the server can't be reached.
 */
public class OfflineWorkManager extends Worker {

    public OfflineWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String liveId = getInputData().getString("liveId");
        // A missing or empty id ends the work as successful, so WorkManager never retries it.
        if (liveId == null || liveId.isEmpty()) {
            return Result.success();
        }
        try {
            // execute() blocks on the worker thread. A server error response returns normally and
            // counts as success; only an IOException from the network leads to a retry.
            ApiClient.getClient().create(ApiInterface.class)
                    .stopLiveAgora(liveId, Locale.getDefault().getLanguage()).execute();
            return Result.success();
        } catch (IOException e) {
            return Result.retry();
        }
    }
}
