/*
 * Shows the signed-in member's profile page: avatar, name, energy balance, invite code, membership
 * type and expiry, plus rows that open recharge, consumption and payment records, media, remote
 * control and settings. onAttach stores the host activity, and onCreateView relies on it when it
 * binds the views and then calls initData and initListener. initData reads the token from the
 * "userInfo" preferences and either sends the user to MainActivity when the token is blank or
 * fetches the member info. initListener wires the navigation clicks, fetches settings to fill the
 * reward hint texts, and loads a fixed remote image. Both network calls answer on OkHttp's
 * background thread, so every view change is posted through runOnUiThread, and the member field
 * they fill is read by the click handlers.
 */
package com.bratator.android.app.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bratator.android.app.ConsumeRecodeActivity;
import com.bratator.android.app.MainActivity;
import com.bratator.android.app.MediaActivity;
import com.bratator.android.app.MediaViewActivity;
import com.bratator.android.app.PayRecodeActivity;
import com.bratator.android.app.R;
import com.bratator.android.app.RechargeActivity;
import com.bratator.android.app.RemoteControlActivity;
import com.bratator.android.app.SettingActivity;
import com.bratator.android.app.entity.MediaUrl;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.Setting;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class UserFragment extends Fragment {


    private ImageView gzhImageView;
    private TextView shareSuccessInfo;
    private TextView gzhSuccessInfo;
    private ImageView myAvatarView;
    private TextView myNameView;
    private TextView myEnergyAmountView;
    private TextView memberTypeName;
    private TextView memberOverTime;
    private TextView myInviteCode;
    private LinearLayout shareOther;
    private TextView rechargeButton;
    private LinearLayout consumeRecode;
    private LinearLayout payRecode;
    private LinearLayout myMedia;
    private LinearLayout remoteControl;
    /**
     * Null until /getMemberInfo succeeds; it is set on the OkHttp callback thread and read by the
     * click handlers, which fall back to empty strings while it is still null.
     */
    private Member member = null;
    /**
     * Host activity captured in onAttach; initData and initListener use it for preferences, Glide
     * and runOnUiThread, so they must run after attachment, as onCreateView ensures.
     */
    private Activity mActivity;
    private boolean needReload = false;

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.layout_fragment_user, container, false);
        // 自定义标题 myButton 点击事件
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The cast requires the host to be an AppCompatActivity; when it has no support action
        // bar, the custom title and settings button are skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.action_bar_custom_view);
            TextView titleTextView = actionBar.getCustomView().findViewById(R.id.title);
            titleTextView.setText(R.string.tab_user);
            ImageButton myButton = actionBar.getCustomView().findViewById(R.id.my_button);
            myButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the context of the fragment's root view, captured by this listener, to
                    // open SettingActivity.
                    Intent intent = new Intent(view.getContext(), SettingActivity.class);
                    view.getContext().startActivity(intent);
                }
            });
        }
        myAvatarView = view.findViewById(R.id.my_imageView);
        myNameView = view.findViewById(R.id.my_name);
        myEnergyAmountView = view.findViewById(R.id.my_energy_amount);
        myInviteCode = view.findViewById(R.id.my_invite_code);
        shareOther = view.findViewById(R.id.share_other);
        memberTypeName = view.findViewById(R.id.memberTypeName);
        memberOverTime = view.findViewById(R.id.memberOverTime);
        //充值
        rechargeButton = view.findViewById(R.id.recharge_button);
        //消费记录
        consumeRecode = view.findViewById(R.id.consume_recode);
        //充值记录
        payRecode = view.findViewById(R.id.pay_recode);
        //我的媒体
        myMedia = view.findViewById(R.id.my_media);
        //遥控器
        remoteControl = view.findViewById(R.id.remote_control);
        shareSuccessInfo = view.findViewById(R.id.share_success_info);
        gzhSuccessInfo = view.findViewById(R.id.gzh_success_info);
        gzhImageView = view.findViewById(R.id.gzh_imageView);

        // initData runs first, but its request finishes asynchronously, so the listeners below may
        // be attached and tapped before member is loaded.
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tracked row reports an event with the member id and tel, or two empty
                // strings if the member request has not returned yet; navigation happens either
                // way.
                CommonUtils.sendEvents(v.getContext(), "点击充值", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
                Intent intent = new Intent(v.getContext(), RechargeActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        consumeRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvents(v.getContext(), "点击消费记录", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
                Intent intent = new Intent(v.getContext(), ConsumeRecodeActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        payRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvents(v.getContext(), "点击充值记录", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
                Intent intent = new Intent(v.getContext(), PayRecodeActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        myMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEvents(v.getContext(), "点击我的媒体", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
                Intent intent = new Intent(v.getContext(), MediaActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        // Forced visible whatever the layout declares; unlike the other rows, this one sends no
        // event before navigating.
        remoteControl.setVisibility(View.VISIBLE);
        remoteControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), RemoteControlActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        // Fetches settings; the two reward hints are written even when status is not 1, and then
        // show zero for every figure.
        HttpUtils.getHttpRequestAsync("/settings", null, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure: ", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in data before parsing.
                String data = response.body().string();
                Msg msg = JSON.parseObject(data, Msg.class);
                // OkHttp calls back off the main thread, so the text changes are posted to the UI
                // thread.
                mActivity.runOnUiThread(() -> {
                    int inviteEnergy = 0;
                    int inviteCount = 0;
                    int followGzhEnergy = 0;
                    if (msg.getStatus() == 1) {
                        Setting dataSetting = JSON.parseObject(msg.getData().toString(), Setting.class);
                        // The settings values arrive as strings, and parseInt needs each to be a
                        // plain integer. Example: inviteEnergy "5" and inviteCount "10" give a
                        // per-invite reward of 5 and a cap of 10 × 5 = 50.
                        inviteEnergy = Integer.parseInt(dataSetting.getInviteEnergy());
                        inviteCount = Integer.parseInt(dataSetting.getInviteCount());
                        followGzhEnergy = Integer.parseInt(dataSetting.getFollowGzhEnergy());
                    }
                    shareSuccessInfo.setText(String.format("*成功邀请好友可获得%d个能量块，最多可获得%d个能量块", inviteEnergy, inviteCount * inviteEnergy));
                    gzhSuccessInfo.setText(String.format("*关注“云帆”公众号，可获得%d个能量块", followGzhEnergy));
                });
            }
        });

        //加载公众号图片
        Glide.with(mActivity).load("https://assets.example/project/body/gzh.png").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false from either callback lets Glide finish its normal handling, so
                // the loaded image or error state goes into gzhImageView as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(gzhImageView);
        gzhImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer at position 0 of a one-item list serialized to JSON, which
                // holds the same image URL loaded above.
                Intent intent = new Intent(mActivity, MediaViewActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("mediaUrlList", JSON.toJSONString(Arrays.asList(new MediaUrl(0, "https://assets.example/project/body/gzh.png", 0L))));
                mActivity.startActivity(intent);
            }
        });
    }

    private void initData() {
        // The token and the cached member JSON share the private "userInfo" preferences file.
        SharedPreferences userData = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = userData.getString("token", "");
        // A blank or absent token clears all stored user data and sends the user to MainActivity
        // with fragmentName "2"; no member request is made.
        if (StringUtils.isBlank(token)) {
            userData.edit().clear().apply();
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("fragmentName", "2");
            startActivity(intent);
        } else {
            // On status 1 the member is parsed, cached and displayed; any other status takes the
            // else branch below.
            HttpUtils.getHttpRequestAsync("/getMemberInfo?token=" + token, null, null, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("onFailure: ", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String data = response.body().string();
                    Msg msg = JSON.parseObject(data, Msg.class);
                    if (msg.getStatus() == 1) {
                        // msg.getData() is serialized back to JSON and reparsed as Member; the
                        // same JSON string is cached under the key "userInfo".
                        member = JSON.parseObject(JSON.toJSONString(msg.getData()), Member.class);
                        mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                                .edit().putString("userInfo", JSON.toJSONString(msg.getData())).apply();
                        mActivity.runOnUiThread(() -> {
                            // A blank avatar URL falls back to the logo drawable; both paths are
                            // circle-cropped.
                            if (StringUtils.isNotBlank(member.getAvatarUrl())) {
                                Glide.with(mActivity).load(member.getAvatarUrl()).transform(new CircleCrop())
                                        .into(myAvatarView);
                            } else {
                                Glide.with(mActivity).load(R.drawable.logo).transform(new CircleCrop())
                                        .into(myAvatarView);
                            }
                            if (StringUtils.isNotBlank(member.getNickname())) {
                                myNameView.setText(member.getNickname());
                            } else {
                                // A blank nickname falls back to the tab_index string resource.
                                myNameView.setText(R.string.tab_index);
                            }

                            // The energy amount is rounded to the nearest whole number with
                            // Math.round, which rounds halves up: 12.5 shows as 13 and 12.4 as 12.
                            CommonUtils.setTextViewIcon(mActivity, myEnergyAmountView, String.valueOf(Math.round(member.getEnergyAmount().floatValue())), R.drawable.time, 80, 80);
                            myInviteCode.setText(member.getInviteCode());
                        });
                        // The copy listener is attached only after a successful load, so until
                        // then tapping shareOther does nothing; once attached, it copies the
                        // member's invite code as plain text.
                        shareOther.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager manager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData data = ClipData.newPlainText("text", member.getInviteCode());
                                manager.setPrimaryClip(data);
                                mActivity.runOnUiThread(() -> {
                                    Toast.makeText(v.getContext(), "复制邀请码成功", Toast.LENGTH_LONG).show();
                                });

                            }
                        });
                        //会员名称
                        mActivity.runOnUiThread(() -> {
                            // A blank type or expiry hides that view with GONE so it takes no
                            // space; an expiry that is present is shown with a fixed suffix after
                            // it.
                            String typeName = member.getMemberTypeName();
                            String overTime = member.getMemberOverTime();
                            if (StringUtils.isNotBlank(typeName)) {
                                memberTypeName.setText(typeName);
                                memberTypeName.setVisibility(View.VISIBLE);
                            } else {
                                memberTypeName.setVisibility(View.GONE);
                            }
                            if (StringUtils.isNotBlank(overTime)) {
                                memberOverTime.setText(overTime + "到期");
                                memberOverTime.setVisibility(View.VISIBLE);
                            } else {
                                memberOverTime.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // A non-success status is treated like a missing token: preferences are
                        // cleared, the server message is shown, and, while the fragment is still
                        // attached, the user is sent to MainActivity with fragmentName "2".
                        userData.edit().clear().apply();
                        mActivity.runOnUiThread(() -> {
                            Toast.makeText(mActivity, msg.getMsg(), Toast.LENGTH_LONG).show();
                        });
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.putExtra("fragmentName", "2");
                        if (isAdded()) {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes that the context given to the fragment is its host Activity, which
        // holds for fragments hosted by a FragmentActivity.
        mActivity = (Activity) context;
    }

    @Override
    public void onResume() {
        // Adds nothing to the superclass behaviour; member data is fetched only when the view is
        // created.
        super.onResume();
    }

}
