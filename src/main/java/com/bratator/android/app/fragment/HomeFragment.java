/*
 * Builds the home screen. It turns off the action bar's custom view, attaches a ProjectTypeAdapter
 * to a vertical RecyclerView, and copies the saved token into RequestConfig.appToken. When no
 * token is saved, it shows a terms dialog whose text links to the agreement and privacy screens.
 * It then always requests the project type list from "/dataDictionaries?type=1" and hands the
 * parsed entries to the adapter on the UI thread. The Activity captured in onAttach is used for
 * preferences, dialogs, colors, navigation and thread switching.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bratator.android.app.R;
import com.bratator.android.app.UserAgreementActivity;
import com.bratator.android.app.UserPrivacyActivity;
import com.bratator.android.app.adapter.ProjectTypeAdapter;
import com.bratator.android.app.config.RequestConfig;
import com.bratator.android.app.entity.DataDictionary;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.SpannableStringClickable;
import com.bratator.android.app.utils.view.CustomDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 主页
 */
public class HomeFragment extends Fragment {
	
    /**
     * Assigned in onAttach. onCreateView casts it to AppCompatActivity, so the host must be one,
     * or that cast throws ClassCastException.
     */
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.layout_fragment_home, container, false);

        ActionBar supportActionBar = ((AppCompatActivity)mActivity).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowCustomEnabled(false);
        }

        // The adapter starts empty and is only filled when the asynchronous request below
        // succeeds.
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        ProjectTypeAdapter projectTypeAdapter = new ProjectTypeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(projectTypeAdapter);

        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userToken = sharedPreferences.getString("token", "");
        Log.i("TAG", "userToken present: " + !StringUtils.isBlank(userToken));
        // The token, blank or not, is written to a static field, so it stays set for the rest of
        // the process after this view is gone.
        RequestConfig.appToken = userToken;

        // Showing the dialog does not block anything; the project type request below is sent
        // whether or not a token exists.
        if(StringUtils.isBlank(userToken)) {
        	CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        	builder.setTitle("请阅读并同意以下条款")
        		.setInfo(getLoginClickableSpan())
        		.setButtonCancel("取消", new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    				}
    			})
    			.setButtonConfirm("同意", new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    				}
    			});
        	CustomDialog dialog = builder.create();
        	dialog.show();
        	
        }

        getProjectTypeList(projectTypeAdapter);

        return root;
    }
    
    /**
     * 获取登录协议内容
     * @return SpannableString 文本富文本
     */
    private SpannableString getLoginClickableSpan() {
    	View.OnClickListener agreementListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toAgreementView();
			}
		};
		
		View.OnClickListener privacyListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPrivacyView();
			}
		};
		
		// Each title is six characters including its brackets, so the string is 12 long. Range
		// [0,6) becomes the agreement link and [6,12) the privacy link.
		String info = "《用户协议》" + "《隐私政策》";

		SpannableString spannableString = new SpannableString(info);
		// Each range gets a click span and a color span over the same bounds.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
		spannableString.setSpan(new SpannableStringClickable(agreementListener), 0, 
				"《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_menu_on)),
				0, "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spannableString.setSpan(new SpannableStringClickable(privacyListener), 
				"《用户协议》".length(), info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_menu_on)),
				"《用户协议》".length(), info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spannableString;
    }
    
    /**
     * 点击跳转协议页
     */
    private void toAgreementView() {
    	Intent intent = new Intent(mActivity, UserAgreementActivity.class);
    	startActivity(intent);
    }
    
    /**
     * 点击跳转隐私协议页
     */
    private void toPrivacyView() {
    	Intent intent = new Intent(mActivity, UserPrivacyActivity.class);
    	startActivity(intent);
    }

    /**
     * 获取项目类型列表
     * @param projectTypeAdapter 接收列表数据的适配器
     */
    private void getProjectTypeList(ProjectTypeAdapter projectTypeAdapter) {
        HttpUtils.getHttpRequestAsync("/dataDictionaries?type=1", null, null, null, new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure is only logged, and the list keeps whatever it already showed.
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                // A null message or missing data ends the callback silently, leaving the adapter
                // unchanged.
                if (msg == null || msg.getData() == null) {
                    return;
                }
                // data and list arrive as generic JSON objects, so each is turned back into text
                // with toString and parsed again into its concrete type.
                MsgData msgData = JSON.parseObject(msg.getData().toString(), MsgData.class);
                List<DataDictionary> projectTypeList = JSON.parseArray(msgData.getList().toString(), DataDictionary.class);

                // onResponse runs on an OkHttp worker thread, and the adapter must be updated on
                // the main thread.
                mActivity.runOnUiThread(() -> {
                    projectTypeAdapter.setData(projectTypeList);
                });

            }
        });
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

}
