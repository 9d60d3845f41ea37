/*
 * Exposes a holder for the contents reply as read-only LiveData, which survives configuration
 * changes along with the ViewModel.
 */
package com.elvelia.elvelia.activity.myVideoEditor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelia.elvelia.activity.myVideoEditor.api.ModelContentsResponse;

/**
 * Holds the editor contents for MyVideoEditorActivity. ApiInterface has no request for them, so
 * nothing posts a value here and the returned LiveData stays empty; the observer already ignores
 * a missing value.
 */
public class ContentsViewModel extends ViewModel {
    /**
     * Kept mutable privately so only this class could set a value. Callers receive it typed as
     * LiveData.
     */
    private final MutableLiveData<ModelContentsResponse> contents = new MutableLiveData<>();

    public LiveData<ModelContentsResponse> getContents() {
        return contents;
    }
}
