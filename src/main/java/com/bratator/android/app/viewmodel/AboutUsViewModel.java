/*
 * Holds the state of an about screen as three LiveData streams: cache-size text, a loading flag
 * and an error message. Each stream is exposed read-only through its getter. The constructor
 * creates an AboutUsRepository and opens the private "user_experience" preferences file. This
 * class sets none of the three streams itself.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.repository.AboutUsRepository;

public class AboutUsViewModel extends BaseViewModel {
    private final MutableLiveData<String> cacheSize = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    
    private final AboutUsRepository repository;
    private final SharedPreferences sharedPreferences;

    public AboutUsViewModel(@NonNull Application application) {
        super(application);
        this.repository = new AboutUsRepository();
        this.sharedPreferences = application.getSharedPreferences("user_experience", Context.MODE_PRIVATE);
    }

    public LiveData<String> getCacheSize() {
        return cacheSize;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }
}
