package com.bratator.android.app;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.adapter.DeviceDotLineListAdapter;
import com.bratator.android.app.adapter.RechargeAdapter;
import com.bratator.android.app.config.CommonConfig;
import com.bratator.android.app.entity.DeviceDotLine;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.entity.Msg;
import com.bratator.android.app.entity.MsgData;
import com.bratator.android.app.utils.CommonUtils;
import com.bratator.android.app.utils.HttpUtils;
import com.bratator.android.app.utils.view.GridDrawingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 无人机操控
 */
public class ControllerActivity extends BaseActivity {

    MqttManager mqttManager;

    Member member;

    int deviceId;

    // #region 水印功能

    PopupWindow settingPopupWindow;

    /**
     * Settings as edited in the panel, stored as 1 or 0 flags plus user_custom_string. Both
     * objects start empty so the default branch can putAll into them.
     */
    JSONObject currentWatermark = new JSONObject();

    /**
     * Copy of the settings as last loaded or last saved to the server.
     */
    JSONObject originalWatermark = new JSONObject();

    CheckBox globalEnableCheckBox;

    CheckBox droneTypeEnableCheckBox;

    CheckBox droneSnEnableCheckBox;

    CheckBox datetimeEnableCheckBox;

    CheckBox gpsEnableCheckBox;

    CheckBox userCustomStringEnableCheckBox;

    EditText userCustomStringEditText;

    TextView userCustomStringTitleTextView;

    TextView watermarkConfirmTextView;

    TextView watermarkHitTextView;

    // #endregion

    // #region 清晰度功能

    int currentQuality = 4;

    // #endregion

    // #region 网格功能

    GridDrawingView gridDrawingView;

    // #endregion

    // #region 打点功能

    List<DeviceDotLine> dotLines = new ArrayList<>();

    /**
     * Null until the fly-to panel is built. initDotLines checks for null before updating it.
     */
    DeviceDotLineListAdapter deviceDotLineListAdapter;

    // #endregion

    /**
     * 发送大疆消息
     */
    private void sendDjiMessage(String topic, String content) {
        // Nothing is published when there is no MQTT manager or the content is blank. A publish
        // failure is logged with its topic and is not rethrown.
        if (mqttManager != null && !StringUtils.isBlank(content)) {
            try {
                mqttManager.publishMessage(topic, content);
            } catch (MqttException e) {
                Log.e("sendDjiMessage", "【" + topic + "】" + e);
            }
        }
    }

    /**
     * 加载打点信息
     */
    private void initDotLines() {
        HttpUtils.getHttpRequestAsync(
                "/deviceDotLine" +
                        "?" +
                        "deviceId=" + deviceId +
                        "&pageNum=" + 0 +
                        "&pageSize=" + 10000,
                null,
                null,
                null,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("onFailure: ", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                        if (msg.getStatus() == 1) {
                            MsgData msgData = JSON.parseObject(msg.getData().toString(), MsgData.class);
                            // A total of 0 leaves the previous dotLines and adapter contents
                            // untouched.
                            if (msgData.getTotal() > 0) {
                                // dotLines is replaced on the response thread. The fly-to click
                                // handler indexes this list by adapter position, so the adapter
                                // must always be given this same list.
                                dotLines = JSON.parseArray(msgData.getList().toString(), DeviceDotLine.class);
                                // If the fly-to panel has not been built yet, the list is only
                                // stored. That panel creates the adapter, and the next load fills
                                // it.
                                if (deviceDotLineListAdapter != null) {
                                    // The response callback may run off the main thread, so
                                    // adapter updates are posted to the UI thread.
                                    runOnUiThread(() -> {
                                        deviceDotLineListAdapter.setData(ControllerActivity.this, dotLines);
                                    });
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 水印功能控制
     */
    private void handleWatermark(View parentView, PopupWindow settingPopupWindow) {
        Integer memberWatermark = member.getMemberWatermark();
        String watermark = member.getWatermark();

        // Only a memberWatermark of 2 with a non-blank saved string uses the member's own JSON.
        // Any other value falls back to CommonConfig.defaultWatermarkConfig, and
        // autoWatermarkStyle then makes every control unclickable and shows the hint.
        if (memberWatermark != 2 || StringUtils.isBlank(watermark)) {
            // putAll merges the defaults into the existing objects, so keys from an earlier call
            // that the defaults lack stay in place. The else branch replaces both objects instead.
            // The listeners read the fields on each event, so either way they see the current
            // object.
            currentWatermark.putAll(CommonConfig.defaultWatermarkConfig);
            originalWatermark.putAll(CommonConfig.defaultWatermarkConfig);
        } else {
            // Two separate parses keep currentWatermark and originalWatermark as distinct objects,
            // so edits to the current settings do not change the saved copy.
            currentWatermark = JSON.parseObject(watermark);
            originalWatermark = JSON.parseObject(watermark);
        }

        globalEnableCheckBox = (CheckBox) parentView.findViewById(R.id.global_enable);
        droneTypeEnableCheckBox = (CheckBox) parentView.findViewById(R.id.drone_type_enable);
        droneSnEnableCheckBox = (CheckBox) parentView.findViewById(R.id.drone_sn_enable);
        datetimeEnableCheckBox = (CheckBox) parentView.findViewById(R.id.datetime_enable);
        gpsEnableCheckBox = (CheckBox) parentView.findViewById(R.id.gps_enable);
        userCustomStringEnableCheckBox = (CheckBox) parentView.findViewById(R.id.user_custom_string_enable);
        userCustomStringTitleTextView = (TextView) parentView.findViewById(R.id.user_custom_string_title);
        userCustomStringEditText = (EditText) parentView.findViewById(R.id.user_custom_string);
        watermarkConfirmTextView = (TextView) parentView.findViewById(R.id.watermark_confirm);
        watermarkHitTextView = (TextView) parentView.findViewById(R.id.watermark_hit);

        // Setting each box fires its listener only when the checked state actually changes, so the
        // listeners below write back the same values and the global and custom-string listeners,
        // which call this method again, do not loop.
        autoWatermarkStyle();

        globalEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("global_enable", isChecked ? 1 : 0);
                autoWatermarkStyle();
            }
        });

        droneTypeEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("drone_type_enable", isChecked ? 1 : 0);
            }
        });

        droneSnEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("drone_sn_enable", isChecked ? 1 : 0);
            }
        });

        datetimeEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("datetime_enable", isChecked ? 1 : 0);
            }
        });

        gpsEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("gps_enable", isChecked ? 1 : 0);
            }
        });

        userCustomStringEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatermark.put("user_custom_string_enable", isChecked ? 1 : 0);
                autoWatermarkStyle();
            }
        });

        watermarkConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editWatermark = userCustomStringEditText.getText().toString();
                currentWatermark.put("user_custom_string", editWatermark);

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("memberId", String.valueOf(member.getId()));
                // The whole settings object is sent as one JSON string, including the custom text
                // read just above.
                builder.add("watermark", JSON.toJSONString(currentWatermark));

                HttpUtils.getHttpRequestAsync(
                        "/setMemberAttributes",
                        null,
                        builder.build(),
                        null,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("onFailure: ", e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                if (msg.getStatus() == 1) {
                                    // originalWatermark is brought in line only after the server
                                    // reports status 1, so it always holds the last settings the
                                    // server accepted.
                                    originalWatermark.putAll(currentWatermark);

                                    // The event is logged with empty ids when there is no member.
                                    CommonUtils.sendEvents(ControllerActivity.this, "修改水印配置", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());

                                    JSONObject content = new JSONObject();
                                    JSONObject property = new JSONObject();
                                    property.put("camera_watermark_settings", currentWatermark);
                                    content.put("property_data", property);


                                    // The device is told only after the server has saved. The
                                    // payload nests the settings as
                                    // {"property_data":{"camera_watermark_settings":{...}}}.
                                    sendMessageToPeer("device/property/set", content);


                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, "水印设置成功", Toast.LENGTH_SHORT).show();
                                        settingPopupWindow.dismiss();
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * 水印 样式控制
     */
    private void autoWatermarkStyle() {
        Integer memberWatermark = member.getMemberWatermark();

        // Flags are stored as 1 or 0 and read back as booleans, so 1 means checked and 0 means
        // unchecked.
        boolean globalEnable = currentWatermark.getBooleanValue("global_enable");
        boolean userCustomStringEnable = currentWatermark.getBooleanValue("user_custom_string_enable");

        globalEnableCheckBox.setChecked(globalEnable);
        droneTypeEnableCheckBox.setChecked(currentWatermark.getBooleanValue("drone_type_enable"));
        droneSnEnableCheckBox.setChecked(currentWatermark.getBooleanValue("drone_sn_enable"));
        datetimeEnableCheckBox.setChecked(currentWatermark.getBooleanValue("datetime_enable"));
        gpsEnableCheckBox.setChecked(currentWatermark.getBooleanValue("gps_enable"));
        userCustomStringEnableCheckBox.setChecked(userCustomStringEnable);
        // The edit box is refilled from currentWatermark on every call. Typed text is stored there
        // only on confirm, so toggling the global or custom-string box first replaces unconfirmed
        // text with the stored value.
        userCustomStringEditText.setText(currentWatermark.getString("user_custom_string"));

        if (globalEnable) {
            droneTypeEnableCheckBox.setVisibility(View.VISIBLE);
            droneSnEnableCheckBox.setVisibility(View.VISIBLE);
            datetimeEnableCheckBox.setVisibility(View.VISIBLE);
            gpsEnableCheckBox.setVisibility(View.VISIBLE);
            userCustomStringEnableCheckBox.setVisibility(View.VISIBLE);
            userCustomStringTitleTextView.setVisibility(View.VISIBLE);

            if (userCustomStringEnable) {
                userCustomStringEditText.setVisibility(View.VISIBLE);
                userCustomStringTitleTextView.setVisibility(View.VISIBLE);
            } else {
                userCustomStringEditText.setVisibility(View.GONE);
                userCustomStringTitleTextView.setVisibility(View.GONE);
            }
        } else {
            droneTypeEnableCheckBox.setVisibility(View.GONE);
            droneSnEnableCheckBox.setVisibility(View.GONE);
            datetimeEnableCheckBox.setVisibility(View.GONE);
            gpsEnableCheckBox.setVisibility(View.GONE);
            userCustomStringEnableCheckBox.setVisibility(View.GONE);
            userCustomStringEditText.setVisibility(View.GONE);
            userCustomStringTitleTextView.setVisibility(View.GONE);
        }

        // Any memberWatermark other than 2 locks every control, including confirm, so the defaults
        // cannot be saved from here.
        if (memberWatermark != 2) {
            globalEnableCheckBox.setClickable(false);
            droneTypeEnableCheckBox.setClickable(false);
            droneSnEnableCheckBox.setClickable(false);
            datetimeEnableCheckBox.setClickable(false);
            gpsEnableCheckBox.setClickable(false);
            userCustomStringEnableCheckBox.setClickable(false);
            userCustomStringEditText.setClickable(false);
            watermarkConfirmTextView.setClickable(false);

            watermarkHitTextView.setVisibility(View.VISIBLE);
        } else {
            globalEnableCheckBox.setClickable(true);
            droneTypeEnableCheckBox.setClickable(true);
            droneSnEnableCheckBox.setClickable(true);
            datetimeEnableCheckBox.setClickable(true);
            gpsEnableCheckBox.setClickable(true);
            userCustomStringEnableCheckBox.setClickable(true);
            userCustomStringEditText.setClickable(true);
            watermarkConfirmTextView.setClickable(true);

            watermarkHitTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 清晰度功能控制
     */
    private void handleQuality(View parentView) {
        TextView quality0TextView = (TextView) parentView.findViewById(R.id.quality_0);
        TextView quality4TextView = (TextView) parentView.findViewById(R.id.quality_4);

        // Calling this on open also logs an event and sends the current quality to the device, so
        // every time the panel is built the live quality is re-sent, 4 by default.
        autoQualityStyle(quality0TextView, quality4TextView);

        quality0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already selected returns early, so no duplicate event
                // or quality message is sent.
                if (currentQuality == 0) return;
                currentQuality = 0;
                autoQualityStyle(quality0TextView, quality4TextView);
            }
        });

        quality4TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuality == 4) return;
                currentQuality = 4;
                autoQualityStyle(quality0TextView, quality4TextView);
            }
        });
    }

    /**
     * 清晰度 样式控制
     */
    private void autoQualityStyle(TextView quality0TextView, TextView quality4TextView) {
        // Only 0 and 4 get a highlight. Any other value leaves both backgrounds as they were but
        // is still sent below.
        if (currentQuality == 0) {
            quality0TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            quality4TextView.setBackgroundResource(R.drawable.border_black_transparent);
        } else if (currentQuality == 4) {
            quality0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            quality4TextView.setBackgroundResource(R.drawable.border_blue_transparent);
        }

        // The map is keyed by the quality as a string, for example "4" for currentQuality 4.
        String str = "设置直播清晰度" + CommonConfig.videQualityMap.getString(String.valueOf(currentQuality));
        CommonUtils.sendEvents(this, str, member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());


        JSONObject content = new JSONObject();
        content.put("videoQuality", currentQuality);

        sendMessageToPeer("device/live_set_quality", content);
    }

    /**
     * 网格功能控制
     */
    private void handleGrid(View parentView) {
        TextView grid0TextView = (TextView) parentView.findViewById(R.id.grid_0);
        TextView grid1TextView = (TextView) parentView.findViewById(R.id.grid_1);
        TextView grid2TextView = (TextView) parentView.findViewById(R.id.grid_2);

        grid0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grid 0, 1 and 2 map to setDraw(true, false), setDraw(true, true) and
                // setDraw(false, false).
                gridDrawingView.setDraw(true, false);
                autoGridStyle(grid0TextView, grid1TextView, grid2TextView, 0);
            }
        });

        grid1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridDrawingView.setDraw(true, true);
                autoGridStyle(grid0TextView, grid1TextView, grid2TextView, 1);
            }
        });

        grid2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridDrawingView.setDraw(false, false);
                autoGridStyle(grid0TextView, grid1TextView, grid2TextView, 2);
            }
        });
    }

    /**
     * 网格 样式控制
     */
    private void autoGridStyle(TextView grid0TextView, TextView grid1TextView, TextView grid2TextView, int grid) {
        // Only grid 0 and 1 have a highlight. Choosing 2 turns both of them black, and grid2's own
        // background is not changed here.
        if (grid == 0) {
            grid0TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            grid1TextView.setBackgroundResource(R.drawable.border_black_transparent);
        } else if (grid == 1) {
            grid0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            grid1TextView.setBackgroundResource(R.drawable.border_blue_transparent);
        } else if (grid == 2) {
            grid0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            grid1TextView.setBackgroundResource(R.drawable.border_black_transparent);
        }
    }

    /**
     * 云台回中功能控制
     */
    private void handleGimbalReset(View parentView) {
        TextView gimbalReset0TextView = (TextView) parentView.findViewById(R.id.gimbal_reset_0);
        TextView gimbalReset3TextView = (TextView) parentView.findViewById(R.id.gimbal_reset_3);

        gimbalReset0TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoGimbalResetStyle(gimbalReset0TextView, gimbalReset3TextView, 0);
            }
        });

        gimbalReset3TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoGimbalResetStyle(gimbalReset0TextView, gimbalReset3TextView, 3);
            }
        });
    }

    /**
     * 云台回中 样式控制
     */
    private void autoGimbalResetStyle(TextView gimbalReset0TextView, TextView gimbalReset3TextView, int gimbalReset) {
        if (gimbalReset == 0) {
            gimbalReset0TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            gimbalReset3TextView.setBackgroundResource(R.drawable.border_black_transparent);
            CommonUtils.sendEvents(this, "云台回中", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
        } else if (gimbalReset == 3) {
            gimbalReset0TextView.setBackgroundResource(R.drawable.border_black_transparent);
            gimbalReset3TextView.setBackgroundResource(R.drawable.border_blue_transparent);
            CommonUtils.sendEvents(this, "云台俯仰向下", member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());
        }

        // The command is "resetGimbal" followed by the value, for example "resetGimbal3". Each tap
        // sends it again, even when that option is already highlighted. This goes through
        // sendChannelMessage, while the other settings use sendMessageToPeer.
        sendChannelMessage("device/camera_option", "resetGimbal" + gimbalReset);
    }

    /**
     * 打点功能控制
     */
    private void handleDot(View parentView, PopupWindow settingPopupWindow) {
        TextView dotTitleTextView = (TextView) parentView.findViewById(R.id.dot_title);
        TextView dotCancelTextView = (TextView) parentView.findViewById(R.id.dot_cancel);
        TextView dotConfirmTextView = (TextView) parentView.findViewById(R.id.dot_confirm);


        dotCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the title before closing means the next open starts with an empty name.
                dotTitleTextView.setText("");
                settingPopupWindow.dismiss();
            }
        });

        dotConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dotLineName = dotTitleTextView.getText().toString();

                // isBlank rejects null, empty and whitespace-only names before any request is
                // made.
                if (StringUtils.isBlank(dotLineName)) {
                    Toast.makeText(ControllerActivity.this, "请输入航线名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("deviceId", String.valueOf(deviceId));
                builder.add("dotLineName", dotLineName);

                HttpUtils.getHttpRequestAsync(
                        "/deviceDotLine",
                        null,
                        builder.build(),
                        null,
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("onFailure: ", e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Msg msg = JSON.parseObject(response.body().string(), Msg.class);
                                if (msg.getStatus() == 1) {
                                    // The list is reloaded so the new point appears in the fly-to
                                    // list. The reload is itself asynchronous.
                                    initDotLines();
                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, "打点成功", Toast.LENGTH_SHORT).show();
                                        dotTitleTextView.setText("");
                                        settingPopupWindow.dismiss();
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        Toast.makeText(ControllerActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * 飞往航线 功能控制
     */
    private void handleFlyToFlightLine(View parentView, PopupWindow flyToFlightLinePopupWindow) {
        RecyclerView flightListRecyclerView = (RecyclerView) parentView.findViewById(R.id.flight_list_recyclerView);

        // A new adapter replaces the field on each call, so later loads from initDotLines update
        // the list shown by the most recent panel.
        deviceDotLineListAdapter = new DeviceDotLineListAdapter();
        flightListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        flightListRecyclerView.setAdapter(deviceDotLineListAdapter);

        deviceDotLineListAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void getPosition(int position) {
                // Storing the position and redrawing every row moves the selection highlight to
                // the tapped row.
                deviceDotLineListAdapter.setPosition(position);
                deviceDotLineListAdapter.notifyDataSetChanged();

                CommonUtils.sendEvents(ControllerActivity.this, "选择打点航线飞行" + dotLines.get(position).getDotLineName(), member == null ? "" : String.valueOf(member.getId()), member == null ? "" : member.getTel());

                JSONObject content = new JSONObject();
                // lineInfo holds the dot line serialised as a JSON string, not as a nested object,
                // so the receiver has to parse it a second time.
                content.put("lineInfo", JSON.toJSONString(dotLines.get(position)));
                sendMessageToPeer("device/fly_to_point", content);

                Toast.makeText(ControllerActivity.this, "准备" + dotLines.get(position).getDotLineName() + "飞行", Toast.LENGTH_SHORT).show();

                flyToFlightLinePopupWindow.dismiss();
                // This is the settingPopupWindow field, not a parameter, so the field must be set
                // before an item is clicked. Both popups close after a route is chosen.
                settingPopupWindow.dismiss();
            }
        });
    }

}
