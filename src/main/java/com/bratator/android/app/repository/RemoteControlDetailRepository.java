/*
 * Keeps an MQTT session for remote control of one device. initMqttConnection stores the device,
 * member and queue id and connects once. On connect the code subscribes to the two channel topics
 * for the device's airport serial and asks for dock info. Arriving payloads are JSON arrays whose
 * first element is a comma-separated body and second a peer id; only messages from the device's
 * rtmPeerId are parsed into the cached uavData or dockData objects and passed to the
 * DataUpdateListener. The send methods publish at QoS 0 through the same manager, and
 * disconnectMqtt asks to stop dock info before closing.
 */
package com.bratator.android.app.repository;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bratator.android.app.entity.Device;
import com.bratator.android.app.entity.Member;
import com.bratator.android.app.utils.MqttManager;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 远程控制数据仓库，使用MQTT进行数据交互
 */
public class RemoteControlDetailRepository extends BaseRepository {
    /**
     * Set by initMqttConnection and read when each callback or send method runs; while null, those
     * methods return early.
     */
    private Device device;
    private Member member;
    private MqttManager mqttManager;
    /**
     * Copied into every envelope built by sendMessageToPeer and sendChannelMessage under the key
     * queueId.
     */
    private int queueId;
    private DataUpdateListener dataUpdateListener;

    /**
     * Latest dock values, kept between messages so that a blank field in a new message keeps the
     * previous value; the same instance goes to the listener each time and is changed in place by
     * the next message.
     */
    JSONObject dockData = new JSONObject();
    /**
     * Latest aircraft values under the keys written by parseUavData, with the same carry-over and
     * sharing as dockData.
     */
    JSONObject uavData = new JSONObject();

    public void initMqttConnection(Device device, Member member, int queueId) {
        // 初始化实例
        this.device = device;
        this.member = member;
        this.queueId = queueId;

        // Only the first call creates the manager and connects; later calls just replace device,
        // member and queueId.
        if (mqttManager == null) {
            // 初始化MQTT
            mqttManager = new MqttManager();
            connectMqtt();
        }
    }

    // 连接MQTT
    private void connectMqtt() {
        // Without both a device and a member there is no serial to subscribe to and no phone for
        // the client id, so no connection is made and the manager created by the caller stays
        // unconnected.
        if (device == null || member == null) {
            return;
        }

        // 设置MQTT回调
        MqttCallback mqttCallback = new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.i("MqttCallback", "MQTT连接断开: " + cause.getMessage());
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // The payload bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                String payload = new String(message.getPayload());
                handleMqttMessage(topic, payload);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        };

        IMqttActionListener connectCallback = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.i("MqttManager", "MQTT连接成功");

                // 在连接成功后进行订阅
                if (device != null && StringUtils.isNotBlank(device.getAirportSn())) {
                    // 订阅相关话题
                    String[] topics = {
                            "ChannelMessage/" + device.getAirportSn(),
                            "ChannelMessageForDock/" + device.getAirportSn()
                    };
                    // QoS 0 for both topics: each message is delivered at most once, with no
                    // redelivery.
                    int[] qos = {0, 0};

                    try {
                        // The subscription happens only after the connect succeeds; if it fails,
                        // the failure is logged and the dock-info request below is still sent.
                        mqttManager.subscribe(topics, qos);
                    } catch (Exception e) {
                        Log.e("MqttCallback", "订阅失败: " + e.getMessage());
                    }
                }
                // Runs on every successful connect, even when the airport serial is blank, in
                // which case startGetDockInfo does nothing.
                startGetDockInfo();
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.e("MqttManager", "MQTT连接失败: " + exception.getMessage());
            }
        };

        // 连接MQTT服务器
        mqttManager.connect(System.getProperty("bratator.mqtt", "tcp://mqtt.company.example:1883"), "YOUR_MQTT_USERNAME", "YOUR_MQTT_PASSWORD", "android-remoteCtr-" + member.getTel() + "-" + System.currentTimeMillis(),
                mqttCallback, connectCallback);
    }

    /**
     * 处理接收到的MQTT消息
     *
     * @param topic   消息主题
     * @param payload 消息内容
     */
    private void handleMqttMessage(String topic, String payload) {
        // Any exception while parsing, including a body with too few fields, is caught below and
        // only logged, so the listener is not called for that message.
        try {
            if (device == null || StringUtils.isBlank(device.getAirportSn())) {
                return;
            }

            // Topics are matched exactly against the two names subscribed in connectMqtt; messages
            // on any other topic are ignored.
            if (StringUtils.equals(topic, "ChannelMessage/" + device.getAirportSn())) {
                JSONArray dataArray = JSON.parseArray(payload);
                // Element 1 must equal the device's rtmPeerId, so messages from other peers on the
                // same topic are dropped; element 0 holds the comma-separated body.
                if (dataArray != null && !dataArray.isEmpty() && device.getRtmPeerId() != null && device.getRtmPeerId().equals(dataArray.getString(1))) {
                    String msgBody = dataArray.getString(0);
                    // 飞行器信息接收
                    if (StringUtils.isNotBlank(msgBody)) {
                        JSONObject data = parseUavData(msgBody);
                        if (dataUpdateListener != null) {
                            dataUpdateListener.onUavDataUpdated(data);
                        }
                    }
                }
            } else if (StringUtils.equals(topic, "ChannelMessageForDock/" + device.getAirportSn())) {
                JSONArray dataArray = JSON.parseArray(payload);
                if (dataArray != null && !dataArray.isEmpty() && device.getRtmPeerId() != null && device.getRtmPeerId().equals(dataArray.getString(1))) {
                    String msgBody = dataArray.getString(0);
                    // 机场状态信息接收
                    if (StringUtils.isNotBlank(msgBody)) {
                        JSONObject data = parseDockData(msgBody);
                        if (dataUpdateListener != null) {
                            dataUpdateListener.onDockDataUpdated(data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MqttCallback", "消息处理错误: " + e.getMessage());
        }
    }

    /**
     * 解析消息中的飞行器数据，空字段沿用上一次的值
     */
    private JSONObject parseUavData(String msgBody) {
        // The limit -1 keeps trailing empty fields, so "5,,7," gives four entries ["5", "", "7",
        // ""] instead of three, and the fixed indexes below stay aligned.
        String[] split = msgBody.split(",", -1);

        // Each blank field falls back to the cached value, which is null before any value was
        // cached. The highest index read is 24, so a body needs at least 25 fields or this method
        // throws; indexes 19, 20, 22 and 23 are not read.
        String satellite_number = StringUtils.isBlank(split[0]) ? uavData.getString("satelliteNumber") : split[0];
        String gps = StringUtils.isBlank(split[1]) ? uavData.getString("gps") : split[1];
        String latitude = StringUtils.isBlank(split[2]) ? uavData.getString("latitude") : split[2];
        String longitude = StringUtils.isBlank(split[3]) ? uavData.getString("longitude") : split[3];
        String altitude = StringUtils.isBlank(split[4]) ? uavData.getString("altitude") : split[4];
        String angle = StringUtils.isBlank(split[5]) ? uavData.getString("angle") : split[5];
        String current_height = StringUtils.isBlank(split[6]) ? uavData.getString("current_height") : split[6];
        String take_off_height = StringUtils.isBlank(split[7]) ? uavData.getString("takeOff_height") : split[7];
        String vertical_v = StringUtils.isBlank(split[8]) ? uavData.getString("vertical_v") : split[8];
        String horizontal_v = StringUtils.isBlank(split[9]) ? uavData.getString("horizontal_v") : split[9];
        String battery = StringUtils.isBlank(split[10]) ? uavData.getString("electric_quantity") : split[10];
        String take_off_distance = StringUtils.isBlank(split[11]) ? uavData.getString("takeOff_distance") : split[11];
        String status = StringUtils.isBlank(split[12]) ? uavData.getString("status") : split[12];

        String pitch = StringUtils.isBlank(split[13]) ? uavData.getString("pitch") : split[13];
        String roll = StringUtils.isBlank(split[14]) ? uavData.getString("roll") : split[14];
        String yaw = StringUtils.isBlank(split[15]) ? uavData.getString("yaw") : split[15];

        String wind = StringUtils.isBlank(split[16]) ? uavData.getString("wind") : split[16];

        String remain_photo_num = StringUtils.isBlank(split[17]) ? uavData.getString("remain_photo_num") : split[17];
        String remain_record_duration = StringUtils.isBlank(split[18]) ? uavData.getString("remain_record_duration") : split[18];

        String local_time = StringUtils.isBlank(split[21]) ? uavData.getString("record_time") : split[21];

        String zoom_factor = StringUtils.isBlank(split[24]) ? uavData.getString("zoom_factor") : split[24];

        // Writes start only after every index has been read, so a body that is too short leaves
        // the cache unchanged.
        uavData.put("satelliteNumber", satellite_number);
        uavData.put("gps", gps);
        uavData.put("latitude", latitude);
        uavData.put("longitude", longitude);
        uavData.put("altitude", altitude);
        uavData.put("angle", angle);
        uavData.put("current_height", current_height);
        uavData.put("takeOff_height", take_off_height);

        uavData.put("vertical_v", vertical_v);
        uavData.put("horizontal_v", horizontal_v);
        uavData.put("electric_quantity", battery);

        uavData.put("takeOff_distance", take_off_distance);
        uavData.put("status", status);

        uavData.put("pitch", pitch);
        uavData.put("roll", roll);
        uavData.put("yaw", yaw);

        uavData.put("wind", wind);

        uavData.put("remain_photo_num", remain_photo_num);
        uavData.put("remain_record_duration", remain_record_duration);

        uavData.put("record_time", local_time);

        uavData.put("zoom_factor", zoom_factor);
        return uavData;
    }

    /**
     * Uses the same carry-over rule as parseUavData, but only for indexes 0, 2 and 10, so a body
     * needs at least 11 fields.
     */
    private JSONObject parseDockData(String msgBody) {
        String[] split = msgBody.split(",", -1);

        String dockState = StringUtils.isBlank(split[0]) ? dockData.getString("dockState") : split[0];
        String droneState = StringUtils.isBlank(split[2]) ? dockData.getString("droneState") : split[2];
        String droneCapacity = StringUtils.isBlank(split[10]) ? dockData.getString("droneCapacity") : split[10];
        dockData.put("dockState", dockState);
        dockData.put("droneState", droneState);
        dockData.put("droneCapacity", droneCapacity);

        return dockData;
    }

    private void startGetDockInfo() {
        if (device != null && StringUtils.isNotBlank(device.getAirportSn())) {
            // Only the part of airportSn before the first slash goes into the topic: a serial of
            // "A1/B2" publishes to device/start_get_dock_info/A1, and a serial without a slash is
            // used whole. The body is just the sendMessageToPeer envelope.
            sendMessageToPeer("device/start_get_dock_info/" + device.getAirportSn().split("/")[0], new JSONObject());
        }
    }

    private void stopGetDockInfo() {
        if (device != null && StringUtils.isNotBlank(device.getAirportSn())) {
            // Mirrors startGetDockInfo with the stop topic and is called from disconnectMqtt.
            sendMessageToPeer("device/stop_get_dock_info/" + device.getAirportSn().split("/")[0], new JSONObject());
        }
    }

    /**
     * 发送大疆消息
     */
    public void sendDjiMessage(String topic, String msg) {
        // Needs only the manager, not the device or member, and drops a blank message without
        // publishing.
        if (mqttManager == null || StringUtils.isBlank(msg)) {
            return;
        }
        try {
            // msg is published as given, without the envelope that the other send methods add.
            mqttManager.publishMessage(topic, msg, 0);
        } catch (Exception e) {
            Log.e("sendDjiMessage", "【" + topic + "】" + e);
        }
    }

    /**
     * 发送消息给对端
     */
    public void sendMessageToPeer(String topic, JSONObject data) {
        if (device == null || member == null || mqttManager == null) {
            return;
        }

        try {
            JSONObject msgObj = new JSONObject();
            // The envelope identifies the device, member and queue; sendTime is the build time in
            // milliseconds.
            msgObj.put("airport_sn", device.getAirportSn());
            msgObj.put("drone_sn", device.getDroneSn());
            msgObj.put("peer_id", device.getRtmPeerId());
            msgObj.put("member_tel", member.getTel());
            msgObj.put("queueId", queueId);
            msgObj.put("sendTime", System.currentTimeMillis());
            // Copied last, so keys in data replace envelope fields of the same name, such as
            // sendTime.
            msgObj.putAll(data);
            mqttManager.publishMessage(topic, msgObj.toString(), 0);
        } catch (Exception e) {
            Log.e("sendMessageToPeer", "【" + topic + "】" + e);
        }
    }

    /**
     * 发送频道消息
     */
    public void sendChannelMessage(String topic, String text) {
        if (device == null || member == null || mqttManager == null) {
            return;
        }

        try {
            JSONObject msgObj = new JSONObject();
            msgObj.put("airport_sn", device.getAirportSn());
            msgObj.put("drone_sn", device.getDroneSn());
            msgObj.put("peer_id", device.getRtmPeerId());
            msgObj.put("member_tel", member.getTel());
            msgObj.put("queueId", queueId);
            msgObj.put("sendTime", System.currentTimeMillis());
            // The text goes into a fixed field, so unlike in sendMessageToPeer the caller cannot
            // replace envelope fields.
            msgObj.put("text", text);

            mqttManager.publishMessage(topic, msgObj.toString(), 0);
        } catch (Exception e) {
            Log.e("sendChannelMessage", "【" + topic + "】" + e);
        }
    }


    /**
     * 断开MQTT连接
     */
    public void disconnectMqtt() {
        if (mqttManager != null) {
            // The stop request is published first, while the connection is still open.
            stopGetDockInfo();
            // mqttManager keeps its reference afterwards, so a later initMqttConnection does not
            // reconnect.
            mqttManager.disconnect();
        }
    }

    /**
     * 设置数据更新监听器
     */
    public void setDataUpdateListener(DataUpdateListener listener) {
        // May be set before or after connecting; messages that arrive while it is null are parsed
        // and cached but not delivered.
        this.dataUpdateListener = listener;
    }

    /**
     * 数据更新监听器接口
     */
    public interface DataUpdateListener {
        /**
         * Called from the MQTT message callback with the shared uavData object.
         */
        void onUavDataUpdated(JSONObject uavData);

        /**
         * Called in the same way with the shared dockData object.
         */
        void onDockDataUpdated(JSONObject dockData);
    }
}
