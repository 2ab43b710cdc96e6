/*
 * Manages the signed-in member for the UI: loads the profile using a token kept in the "userInfo"
 * preferences, loads settings, logs in and uploads a new avatar to OSS. Results and failures reach
 * the UI through LiveData, and needLogin is set whenever the token is missing or cannot be
 * recovered. If loading the profile fails with one particular message and a member is cached,
 * handleErrorResponse logs in again, and a successful login reloads the profile. Avatar upload
 * chains four asynchronous steps: temporary credentials, upload, saving the new URL, then deleting
 * the old object and reloading the profile.
 */
package com.bratator.android.app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.OssStsEntity;
import com.bratator.android.app.entity.Setting;
import com.bratator.android.app.repository.UserRepository;
import com.bratator.android.app.utils.CommonUtils;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class UserViewModel extends BaseViewModel {

    /**
     * The latest loaded member; uploadAvatar reads it, so it must be loaded before the avatar can
     * change.
     */
    private MutableLiveData<Member> memberLiveData = new MutableLiveData<>();
    private MutableLiveData<Setting> settingsLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Set to true whenever the UI should send the user to log in; never reset here.
     */
    private MutableLiveData<Boolean> needLogin = new MutableLiveData<>();

    private UserRepository userRepository;

    public UserViewModel(Application application) {
        super(application);
        this.userRepository = new UserRepository(application);
    }

    public LiveData<Member> getMemberLiveData() {
        return memberLiveData;
    }

    public LiveData<Setting> getSettingsLiveData() {
        return settingsLiveData;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getNeedLogin() {
        return needLogin;
    }

    /**
     * 加载会员信息
     */
    public void loadMemberInfo() {
        // The token and the cached member JSON live in this private preferences file; the empty
        // default makes a missing token count as blank.
        SharedPreferences userInfoShared = getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = userInfoShared.getString("token", "");
        // A blank token skips the network call and asks the UI to log in.
        if (StringUtils.isBlank(token)) {
            needLogin.postValue(true);
            return;
        }

        userRepository.getMemberInfo(token, new UserRepository.MemberInfoCallback() {
            @Override
            public void onSuccess(Member member) {
                memberLiveData.postValue(member);
            }

            @Override
            public void onError(Msg errorMsg) {
                // The preferences handle is passed on so the error path can read the cached member
                // or clear the file.
                handleErrorResponse(errorMsg, userInfoShared);
            }
        });

    }

    /**
     * 加载系统设置
     */
    public void loadSettings() {
        userRepository.getSettings(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 处理请求失败
                Log.e("SettingsLoadFailure", Objects.requireNonNullElse(e.getMessage(), "接口调用异常"));
                errorMessage.postValue("接口调用异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string and parsed from there.
                String responseData = response.body().string();
                Msg msg;
                // Malformed JSON is caught and treated like an empty body, which makes fromJson
                // return null; both end in the generic error message.
                try {
                    msg = gson.fromJson(responseData, Msg.class);
                } catch (JsonParseException e) {
                    msg = null;
                }
                if (msg == null) {
                    errorMessage.postValue("接口调用异常");
                    return;
                }

                // Only status 1 publishes settings; other statuses post neither settings nor an
                // error.
                if (msg.getStatus() == 1) {
                    // 转换数据并发送到UI
                    Setting setting = gson.fromJson(gson.toJson(msg.getData()), Setting.class);
                    settingsLiveData.postValue(setting);
                }
            }
        });
    }

    /**
     * 登录
     * @param tel 手机号
     * @param password 密码
     */
    public void login(String tel, String password) {
        FormBody formBody = new FormBody.Builder()
                .add("tel", tel)
                .add("password", password)
                .build();

        userRepository.login(formBody, new UserRepository.UserLoginCallback() {
            @Override
            public void onSuccess(String token) {
                // The token is saved before loadMemberInfo runs, because that method reads the
                // token back from preferences to fetch the profile.
                userRepository.saveToken(token);
                loadMemberInfo();
            }

            @Override
            public void onError(String errorMessage) {
                // A failed login wipes stored user data through the repository, shows the error
                // text and asks for a fresh login.
                userRepository.clearUserData();
                // The callback parameter shadows the field, hence the qualified reference.
                UserViewModel.this.errorMessage.postValue(errorMessage);
                needLogin.postValue(true);
            }
        });
    }

    /**
     * 处理错误响应
     * @param msg 错误信息
     * @param userInfoShared 用户信息共享偏好设置
     */
    private void handleErrorResponse(Msg msg, SharedPreferences userInfoShared) {
        String msgText = msg.getMsg();
        // The cached member JSON is stored under a key with the same name as the preferences file.
        String userInfoJson = userInfoShared.getString("userInfo", "");
        if (StringUtils.isNotBlank(userInfoJson)) {
            Member member = gson.fromJson(userInfoJson, Member.class);
            // Silent re-login happens only when a cached member parses and the message matches one
            // exact text; it reuses the stored phone and password, and the return skips the error
            // and needLogin posts.
            if (member != null && "token不存在".equals(msgText)) {
                login(member.getTel(), member.getPassword());
                return;
            }
        } else {
            // With no cached member, the whole file, token included, is cleared before asking for
            // login.
            userInfoShared.edit().clear().apply();
        }
        // Falls back to a generic text when the server gave none.
        String errorMessage = StringUtils.isBlank(msgText) ? "服务器反馈异常" : msgText;
        this.errorMessage.postValue(errorMessage);
        this.needLogin.postValue(true);
    }

    /**
     * 上传头像
     * @param imageUri 图片URI
     */
    public void uploadAvatar(Uri imageUri) {
        Member member = memberLiveData.getValue();
        if (member == null) {
            // setValue here requires this method to be called on the main thread.
            errorMessage.setValue("请重新登录");
            return;
        }

        double imageSize = CommonUtils.getImageSizeInMB(getApplication(), imageUri);
        // Accepts sizes above 0 and up to 10 MB: 10.0 passes, while 10.4 and 0 are rejected with
        // the same message.
        if (imageSize <= 0 || imageSize > 10) {
            errorMessage.setValue("图片太大，无法上传");
            return;
        }

        // 创建表单数据
        FormBody formBody = new FormBody.Builder()
                .build();

        // 使用UserRepository获取OSS配置参数
        userRepository.getOssStsParams(formBody, new UserRepository.OssStsCallback() {
            @Override
            public void onSuccess(OssStsEntity ossStsEntity) {
                // Any exception while building the client or the request is caught and reported as
                // an upload error.
                try {
                    // 设置OSS客户端配置
                    OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                            ossStsEntity.getAccessKeyId(),
                            ossStsEntity.getAccessKeySecret(),
                            ossStsEntity.getSecurityToken()

                    );

                    // V4 signing needs a region, which is set from the credential response right
                    // after the client is built.
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setSignVersion(SignVersion.V4);
                    // 初始化OSS客户端
                    OSSClient oss = new OSSClient(getApplication(), "https://oss-cn-hangzhou.aliyuncs.com", provider, conf);
                    // The object key below embeds the phone and the current time in milliseconds,
                    // so repeated uploads get distinct keys.
                    oss.setRegion(ossStsEntity.getRegion());

                    // 生成唯一的文件名
                    String objectName = "project/avatar/avatar_" + member.getTel() + "_" + System.currentTimeMillis() + ".jpeg";

                    // 创建上传请求
                    PutObjectRequest put = new PutObjectRequest(ossStsEntity.getBucket(), objectName, imageUri);

                    // 异步上传
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        // Runs after the object is stored; the public URL is a fixed prefix
                        // followed by the object key.
                        @Override
                        public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                            // 上传成功后更新用户头像URL
                            String avatarUrl = "https://avatar-bucket.example/" + objectName;

                            // 创建表单数据
                            FormBody formBody = new FormBody.Builder()
                                    .add("avatarUrl", avatarUrl)
                                    .add("memberId", String.valueOf(member.getId()))
                                    .build();

                            // 使用UserRepository调用接口更新用户头像和昵称
                            userRepository.updateAvatarAndNickname(formBody, new UserRepository.UserLoginCallback() {
                                // newTokens is not used; success only triggers cleanup and a
                                // reload.
                                @Override
                                public void onSuccess(String newTokens) {
                                    // 删除旧头像并重新加载会员信息
                                    if(StringUtils.isNotBlank(member.getAvatarUrl()) && member.getAvatarUrl().startsWith("https://avatar-bucket.example")){
                                        // Only old avatars under the same prefix are deleted, with
                                        // the URL minus that prefix as the object key; the delete
                                        // runs in the background and is not awaited.
                                        DeleteObjectRequest delete = new DeleteObjectRequest(ossStsEntity.getBucket(), member.getAvatarUrl().replace("https://avatar-bucket.example/", ""));
                                        // 异步删除
                                        oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                                            @Override
                                            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                                            }

                                            @Override
                                            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {

                                            }
                                        });
                                    }
                                    // The reload does not wait for the delete, so the UI gets the
                                    // new avatar URL from the server.
                                    loadMemberInfo();
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    // The server's error text is replaced by a fixed message.
                                    UserViewModel.this.errorMessage.postValue("修改头像失败");
                                }
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest putRequest, ClientException clientExcepion, ServiceException serviceException) {
                            // 上传失败处理
                            errorMessage.postValue("上传服务器异常");
                        }
                    });
                } catch (Exception e) {
                    errorMessage.postValue("上传服务器异常");
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Failure to get credentials passes the repository's error text through unchanged.
                UserViewModel.this.errorMessage.postValue(errorMessage);
            }
        });
    }
}
