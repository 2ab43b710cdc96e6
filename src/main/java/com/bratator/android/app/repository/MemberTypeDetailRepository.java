/*
 * Reads the signed-in member from local storage and fetches member-type details, leaving response
 * handling to the caller's OkHttp callback.
 */
package com.bratator.android.app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratator.android.app.entity.Member;
import com.bratator.android.app.utils.HttpUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员类型详情数据仓库
 */
public class MemberTypeDetailRepository extends BaseRepository {
    private final Context context;

    public MemberTypeDetailRepository(Context context) {
        // Holding the application context keeps this repository from retaining an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 从SharedPreferences获取当前用户信息
     */
    public Member getCurrentUser() {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String json = sp.getString("userInfo", "");
        // A missing or blank stored value yields null without a parse attempt.
        if (StringUtils.isNotBlank(json)) {
            return gson.fromJson(json, Member.class);
        }
        return null;
    }

    /**
     * 获取会员类型详情
     */
    public void getMemberTypeDetail(Integer memberTypeId, okhttp3.Callback callback) {
        // The callback receives the raw OkHttp response; no Msg parsing happens here.
        HttpUtils.getHttpRequestAsync("/memberTypeDetail/" + memberTypeId,
                null, null, null, callback);
    }
}
