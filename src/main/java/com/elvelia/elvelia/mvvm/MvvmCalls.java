/*
 * Static helpers only; the ViewModels import language and enqueue statically and never create an
 * instance.
 */
package com.elvelia.elvelia.mvvm;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** What the ViewModels' request methods share: the language code the server is sent, and the answer handling. */
public final class MvvmCalls {
    private MvvmCalls() {
    }

    /** The device's language code, as the first ViewModels send it. */
    public static String language() {
        // Read on every call, so a locale change applies to the next request; an English locale
        // gives "en".
        return Locale.getDefault().getLanguage();
    }

    /** Closes the shared progress dialog and posts the body of the reply to result; a failure is only logged. */
    static <T> void enqueue(Call<T> call, MutableLiveData<T> result, String tag) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                CommonUtils.dismissProgress();
                // Retrofit leaves body() null for non-2xx replies, so server errors post nothing
                // and are not logged either.
                if (response.body() != null) {
                    result.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                CommonUtils.dismissProgress();
                // String.valueOf turns a null message into the text "null", so Log.i never gets a
                // null string.
                Log.i(tag, String.valueOf(t.getMessage()));
            }
        });
    }
}
