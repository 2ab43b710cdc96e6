/*
 * Edits the signed-in member's nickname. The constructor reads the stored member JSON through
 * UserRepository and seeds nickname and originalNickname from it; the view writes edits back with
 * setNickname, and saveNickname sends a change to the server. A save ends with shouldFinish only
 * after the update succeeds and the member info has been fetched again. Messages for the user go
 * through toastMessage.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.repository.UserRepository;
import com.bratator.android.app.utils.CommonUtils;

import okhttp3.FormBody;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class UpdateNickNameViewModel extends BaseViewModel {

    private MutableLiveData<String> nickname = new MutableLiveData<>();
    private MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> shouldFinish = new MutableLiveData<>();

    private final UserRepository repository;
    private Member member;
    private String originalNickname;

    public UpdateNickNameViewModel(@NonNull Application application) {
        super(application);
        repository = new UserRepository(application);
        // Get user info
        String json = repository.getUserInfo();
        if (StringUtils.isNotBlank(json)) {
            // Parsed with the inherited gson instance. If nothing is stored, member stays null and
            // saveNickname stops at its first check with a toast.
            member = gson.fromJson(json, Member.class);
            if (member != null) {
                nickname.setValue(member.getNickname());
                originalNickname = member.getNickname();
            }
        }
    }

    public LiveData<String> getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname.setValue(nickname);
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public LiveData<Boolean> getShouldFinish() {
        return shouldFinish;
    }

    /**
     * Blank input never counts as a change. Otherwise the text is compared with the value loaded
     * at start, so editing and then restoring the original gives false.
     */
    public boolean hasChanges() {
        String val = nickname.getValue();
        if (StringUtils.isBlank(val)) {
            return false;
        }
        return ObjectUtils.notEqual(val, originalNickname);
    }

    public void saveNickname() {
        if (member == null) {
            toastMessage.setValue("请重新登录");
            return;
        }

        String val = nickname.getValue();
        if (StringUtils.isBlank(val)) {
            toastMessage.setValue("请输入昵称");
            return;
        }

        // An unchanged nickname is reported as saved and closes the screen without sending any
        // request.
        if (!hasChanges()) {
            toastMessage.setValue("修改成功");
            shouldFinish.setValue(true);
            return;
        }

        // memberId comes from the member loaded in the constructor; the member null check above
        // guarantees it is present here.
        FormBody formBody = new FormBody.Builder()
                .add("nickname", val)
                .add("memberId", String.valueOf(member.getId()))
                .build();

        repository.updateAvatarAndNickname(formBody, new UserRepository.UserLoginCallback() {
            @Override
            public void onSuccess(String result) {
                // Sends an event named by the first string, together with the member id and tel,
                // using empty strings in place of a missing member.
                CommonUtils.sendEvents(getApplication(), "修改昵称", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
                
                // Refresh member info
                repository.getMemberInfo(member.getAppToken(), new UserRepository.MemberInfoCallback() {
                    @Override
                    public void onSuccess(Member msg) {
                        // Reached only after both the nickname update and the member info refresh
                        // succeed. If the refresh fails, the update has already been sent, but the
                        // screen stays open and shows the error.
                        toastMessage.postValue("修改成功");
                        shouldFinish.postValue(true);
                    }

                    @Override
                    public void onError(Msg msg) {
                        // A blank server message is replaced by a fixed fallback text, the same
                        // one used when the update itself fails.
                        toastMessage.postValue(StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg());
                    }
                });
            }

            @Override
            public void onError(String error) {
                toastMessage.postValue(StringUtils.isBlank(error) ? "服务器反馈异常" : error);
            }
        });
    }
}
