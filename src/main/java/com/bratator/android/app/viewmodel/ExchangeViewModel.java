/*
 * Redeems a code for a member and reports the outcome as a single ExchangeResult, alongside a
 * loading flag. exchangeCode turns loading on, and the repository callback clears it. The callback
 * then posts either a success result carrying the Msg text or a failure result carrying the error
 * string.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.repository.ExchangeRepository;

public class ExchangeViewModel extends BaseViewModel {
    private final MutableLiveData<ExchangeResult> exchangeResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final ExchangeRepository repository;

    public ExchangeViewModel(@NonNull Application application) {
        super(application);
        this.repository = new ExchangeRepository();
    }

    public LiveData<ExchangeResult> getExchangeResult() {
        return exchangeResult;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void exchangeCode(int memberId, String code) {
        // setValue here means exchangeCode must be called on the main thread. The callbacks use
        // postValue, which works from any thread.
        loading.setValue(true);
        
        repository.exchangeCode(memberId, code, new ExchangeRepository.ExchangeCallback() {
            @Override
            public void onSuccess(Msg msg) {
                loading.postValue(false);
                exchangeResult.postValue(new ExchangeResult(true, msg.getMsg(), null));
            }

            @Override
            public void onError(String error) {
                loading.postValue(false);
                exchangeResult.postValue(new ExchangeResult(false, null, error));
            }
        });
    }

    /**
     * exchangeCode fills message on success and error on failure, leaving the other field null.
     * Observers should check isSuccess before reading either field.
     */
    public static class ExchangeResult {
        private final boolean success;
        private final String message;
        private final String error;

        public ExchangeResult(boolean success, String message, String error) {
            this.success = success;
            this.message = message;
            this.error = error;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public String getError() {
            return error;
        }
    }
}
