/*
 * Fetches the project type list (data dictionary type 1) from the server and exposes it with
 * loading and error state. loadProjectTypes starts an async request whose callback runs on
 * OkHttp's thread, so all updates use postValue. Parsing uses the gson instance from
 * BaseViewModel.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.bratator.android.app.entity.DataDictionary;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.repository.HomeRepository;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HomeViewModel extends BaseViewModel {

    private final MutableLiveData<List<DataDictionary>> projectTypes = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    private final HomeRepository repository;

    public HomeViewModel(Application application) {
        super(application);
        this.repository = new HomeRepository();
    }

    public LiveData<List<DataDictionary>> getProjectTypes() {
        return projectTypes;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void loadProjectTypes() {
        isLoading.postValue(true);

        HttpUtils.getHttpRequestAsync("/dataDictionaries?type=1", null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isLoading.postValue(false);
                // A failed request only logs: errorMessage is not set, so observers see just the
                // loading flag drop. The fallback text is used when the exception has no message.
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                isLoading.postValue(false);
                try {
                    String json = response.body().string();
                    // Msg is parsed, its data serialized again and parsed as MsgData, then the
                    // list's string form is parsed as a DataDictionary list; a null or malformed
                    // step throws into the catch, which posts an error.
                    Msg msg = gson.fromJson(json, Msg.class);
                    MsgData msgData = gson.fromJson(gson.toJson(msg.getData()), MsgData.class);
                    List<DataDictionary> dataDictionaries = gson.fromJson(msgData.getList().toString(), new TypeToken<List<DataDictionary>>() {
                    }.getType());
                    projectTypes.postValue(dataDictionaries);
                } catch (Exception e) {
                    errorMessage.postValue("数据解析错误: " + e.getMessage());
                }
            }
        });
    }
}
