package com.bratator.android.app.repository;

import android.util.Log;

import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置功能数据仓库
 * Logout and account cancellation requests. Local state is left to the caller.
 */
public class SettingRepository extends BaseRepository {

    /**
     * 设置操作回调
     */
    public interface Callback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * 退出登录
     * @param memberId 会员id
     * @param callback 回调接口
     */
    public void logout(Integer memberId, Callback callback) {
        FormBody formBody = new FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .build();
        HttpUtils.getHttpRequestAsync("/memberLogout", null, formBody, null, new ResultCallback("logout", callback));
    }

    /**
     * 注销账号
     * @param memberId 会员id
     * @param callback 回调接口
     */
    public void cancelAccount(Integer memberId, Callback callback) {
        HttpUtils.deleteHttpRequestAsync("/members/" + memberId, null, null, null, new ResultCallback("cancelAccount", callback));
    }

    /**
     * Status 1 is success; any other status, an unreadable answer or a failed request is an error
     * with the server's message, or a default one when it is blank.
     */
    private class ResultCallback implements okhttp3.Callback {
        private final String tag;
        private final Callback callback;

        ResultCallback(String tag, Callback callback) {
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.e(tag + " onFailure: ", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
            callback.onError("网络异常，请稍后重试");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String str = response.body().string();
            Msg msg = null;
            try {
                msg = gson.fromJson(str, Msg.class);
            } catch (RuntimeException e) {
                Log.e(tag + " onResponse: ", str);
            }
            if (msg != null && msg.getStatus() != null && msg.getStatus() == 1) {
                callback.onSuccess();
            } else {
                callback.onError(msg == null || StringUtils.isBlank(msg.getMsg()) ? "服务器反馈异常" : msg.getMsg());
            }
        }
    }
}
