/*
 * Common parent for the view models. It is an AndroidViewModel bound to the Application, plus one
 * Gson instance that subclasses use for JSON conversion.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;

public class BaseViewModel extends AndroidViewModel {
    protected Gson gson = new Gson();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

}
