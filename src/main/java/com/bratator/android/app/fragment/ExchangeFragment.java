/*
 * Lets a logged-in user redeem a code. On creation it reads the saved member JSON and sends the
 * user to MainActivity if none is stored; otherwise it wires the button to post the member id and
 * entered code to "/exchange". The reply arrives on an OkHttp background thread and is handed to
 * the UI thread through the Activity captured in onAttach, which the click handler also uses for
 * the keyboard service. A success reopens MainActivity with a reload flag, and any other status
 * shows the server's message.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.MainActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.SimpleAlertDialogUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class ExchangeFragment extends Fragment {
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the click handler
     * and network callbacks can rely on it.
     */
    private Activity mActivity;

    public ExchangeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_fragment_exchange, container, false);

        TextView exchangeCodeButton = root.findViewById(R.id.exchange_code_button);
        final EditText exchangeCodeEditText = root.findViewById(R.id.exchange_code);

        SharedPreferences sharedPreferences = root.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = sharedPreferences.getString("userInfo", "");
        // A blank stored value counts as logged out. The preferences are wiped and the view is
        // returned without a click listener, so the button does nothing.
        if(StringUtils.isBlank(userInfoStr)) {
            // 未登录
            sharedPreferences.edit().clear().apply();
            // 跳转到其他界面
            Intent intent = new Intent(root.getContext(), MainActivity.class);
            intent.putExtra("fragmentName", "2");
            startActivity(intent);
            return root;
        }
        // The member id is read once here and captured by the click listener, so every request
        // from this view uses the id stored when the view was created.
        int memberId = JSON.parseObject(userInfoStr, Member.class).getId();
        exchangeCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before validating. getSystemService can return null,
                // hence the check.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(exchangeCodeEditText.getWindowToken(), 0);
                }
                String exchangeCode = exchangeCodeEditText.getText().toString();
                // A blank or whitespace-only code is rejected locally, and no request is sent.
                if (StringUtils.isBlank(exchangeCode)) {
                    SimpleAlertDialogUtils.alertDialog2Info(view.getContext(), "请输入兑换码");
                    return;
                }
                // 向服务器端请求
                FormBody.Builder requestBodyBuilder = new FormBody.Builder();
                requestBodyBuilder.add("memberId", String.valueOf(memberId));
                requestBodyBuilder.add("code", exchangeCode);
                HttpUtils.getHttpRequestAsync("/exchange", null, requestBodyBuilder.build(), null, new okhttp3.Callback() {

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                        // onFailure runs off the main thread, so the toast is posted to the UI
                        // thread.
                        mActivity.runOnUiThread(() ->
                                Toast.makeText(mActivity, "兑换失败，请检查网络", Toast.LENGTH_LONG).show());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        // The body is read on the callback thread, before switching to the UI
                        // thread, because OkHttp's string() does blocking I/O.
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);

                        mActivity.runOnUiThread(() -> {
                            // Status 1 is the only success case. Anything else shows msg.getMsg()
                            // in a warning dialog.
                            if(msg.getStatus() == 1) {
                                Toast.makeText(mActivity, "兑换成功", Toast.LENGTH_LONG).show();
                                // 跳转到其他界面
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                intent.putExtra("fragmentName", "1");
                                // These extras tell MainActivity which fragment to show and that
                                // it should reload. The logged-out path above passes "2" instead
                                // and no reload flag.
                                intent.putExtra("reload", true);
                                startActivity(intent);
                            } else {
                                SimpleAlertDialogUtils.alertDialog2Warning(view.getContext(), msg.getMsg());
                            }
                        });

                    }
                });
            }
        });
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

}
