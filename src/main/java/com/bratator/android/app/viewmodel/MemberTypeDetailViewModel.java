/*
 * Loads the detail of the current user's member type as soon as the ViewModel is created, and
 * exposes either that detail or an error text through LiveData. The constructor builds the
 * repository before calling initMemberTypeDetail, which needs it. The OkHttp callback parses the
 * body into a Msg envelope. It then converts the envelope's data into a MemberType by writing it
 * back to JSON and reading it as that class.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.MemberType;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.repository.MemberTypeDetailRepository;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.google.gson.JsonParseException;

import org.apache.commons.lang3.StringUtils;

public class MemberTypeDetailViewModel extends BaseViewModel{

    private MutableLiveData<MemberType> detail;
    private MutableLiveData<String> errorMessage;
    private MemberTypeDetailRepository repository;

    public Member getCurrentUser() {
        return repository.getCurrentUser();
    }

    public MemberTypeDetailViewModel(Application application) {
        super(application);
        errorMessage = new MutableLiveData<>();
        detail = new MutableLiveData<>();
        repository = new MemberTypeDetailRepository(application);
        initMemberTypeDetail();
    }

    public LiveData<MemberType> getMemberTypeDetail() {
        return detail;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void initMemberTypeDetail() {
        Member currentUser = getCurrentUser();
        if (currentUser == null) {
            // With no current user nothing is requested and neither LiveData receives a value.
            return;
        }
        repository.getMemberTypeDetail(currentUser.getMemberType(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are logged and reported through errorMessage. The fixed text
                // covers exceptions that have no message.
                Log.e("onFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                errorMessage.postValue("接口调用异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so its text is kept in s for parsing.
                String s = response.body().string();
                Msg msg;
                try {
                    msg = gson.fromJson(s, Msg.class);
                } catch (JsonParseException e) {
                    // Malformed JSON joins the same path as an empty body, for which Gson returns
                    // null, so both post the generic feedback error.
                    msg = null;
                }
                if (msg == null) {
                    errorMessage.postValue("接口反馈异常");
                    return;
                }
                if (msg.getStatus() == 1) {
                    Object data = msg.getData();
                    // Gson reads the untyped data field as a generic map structure, so the round
                    // trip through JSON is what yields a typed MemberType.
                    MemberType memberType = gson.fromJson(gson.toJson(data), MemberType.class);
                    detail.postValue(memberType);
                } else {
                    String sMsg = msg.getMsg();
                    // A blank server message falls back to the fixed text, so this branch never
                    // posts an empty string.
                    errorMessage.postValue(StringUtils.isBlank(sMsg) ? "接口反馈异常" : sMsg);
                }
            }
        });
    }
}
