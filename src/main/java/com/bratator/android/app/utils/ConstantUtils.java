/*
 * Holds app-wide static lookup state: a fixed table from video-type codes to display labels, and a
 * shared registry of MQTT clients by key.
 */
package com.bratator.android.app.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttClient;

public class ConstantUtils {

    public static Map<String, String> videoTypeMap = new HashMap<>();

    static {
        videoTypeMap.put("ir", "红外");
        videoTypeMap.put("normal", "默认");
        videoTypeMap.put("wide", "广角");
        videoTypeMap.put("zoom", "变焦");
    }

    /**
     * A plain HashMap with no locking, shared by every caller.
     */
    public static Map<String, MqttClient> mqttClientMap = new HashMap<>();

}
