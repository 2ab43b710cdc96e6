/*
 * Fetches the list of member types from MemberRepository on request and splits the outcome into a
 * data stream and an error stream. Both are posted, so the repository callback may run off the
 * main thread.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bratator.android.app.entity.MemberType;
import com.bratator.android.app.repository.MemberRepository;

import java.util.List;

public class MemberViewModel extends BaseViewModel {

    private final MutableLiveData<List<MemberType>> memberTypesLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    private final MemberRepository memberRepository;

    public MemberViewModel(Application application) {
        super(application);
        this.memberRepository = new MemberRepository(); // 初始化Repository
    }

    // 对外暴露会员类型LiveData
    public LiveData<List<MemberType>> getMemberTypesLiveData() {
        return memberTypesLiveData;
    }

    // 错误信息LiveData
    public LiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    // 加载会员类型的核心业务逻辑
    public void loadMemberTypes() {
        // Nothing loads until this is called, and each call issues a new fetch whose result
        // replaces the previous list rather than merging with it.
        memberRepository.fetchMemberTypes(new MemberRepository.MemberCallback() {
            @Override
            public void onSuccess(List<MemberType> types) {
                // 成功后，将数据设置到LiveData
                memberTypesLiveData.postValue(types);
            }

            @Override
            public void onError(String error) {
                // 失败后，将错误信息设置到LiveData
                errorLiveData.postValue(error);
            }
        });
    }
}
