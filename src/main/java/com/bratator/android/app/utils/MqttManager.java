package com.bratator.android.app.utils;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * One MQTT connection, with the options the screens' own MqttManager classes use (clean session,
 * 30 s keep-alive, automatic reconnect). connect is asynchronous: the action listener reports the
 * outcome on the client's thread, and the message callback gets what the subscriptions deliver.
 * Publishing and subscribing while not connected do nothing.
 */
public class MqttManager {
    private static final String TAG = "MqttManager";
    private static final int TIMEOUT = 0;
    private static final boolean CLEAN = true;
    private static final int KEEP_ALIVE = 30;
    private static final boolean RECONNECT = true;

    private MqttAsyncClient mqttClient;

    /**
     * Connects to the broker. A failure to even start connecting is reported to the action
     * listener's onFailure, as a failed connection is.
     */
    public void connect(String serverUri, String userName, String password, String clientId,
                        MqttCallback callback, IMqttActionListener actionListener) {
        MqttConnectOptions options = new MqttConnectOptions();
        if (StringUtils.isNotBlank(userName)) {
            options.setUserName(userName);
        }
        if (password != null) {
            options.setPassword(password.toCharArray());
        }
        options.setCleanSession(CLEAN);
        options.setConnectionTimeout(TIMEOUT);
        options.setKeepAliveInterval(KEEP_ALIVE);
        options.setAutomaticReconnect(RECONNECT);
        try {
            disconnect();
            mqttClient = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            mqttClient.setCallback(callback);
            mqttClient.connect(options, null, actionListener);
        } catch (MqttException | IllegalArgumentException e) {
            Log.e(TAG, "connect: " + e.getMessage());
            if (actionListener != null) {
                actionListener.onFailure(null, e);
            }
        }
    }

    public void subscribe(String[] topics, int[] qos) throws MqttException {
        if (isConnected()) {
            mqttClient.subscribe(topics, qos);
        }
    }

    public void publishMessage(String topic, String payload, int qos) throws MqttException {
        if (isConnected()) {
            MqttMessage message = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
            message.setQos(qos);
            mqttClient.publish(topic, message);
        }
    }

    /**
     * Disconnects and releases the client. Errors are logged, not thrown.
     */
    public void disconnect() {
        if (mqttClient == null) {
            return;
        }
        MqttAsyncClient client = mqttClient;
        mqttClient = null;
        try {
            // Also ends a connection still being made, so it does not reconnect later.
            client.disconnectForcibly(1000, 1000);
        } catch (MqttException e) {
            Log.e(TAG, "disconnect: " + e.getMessage());
        } finally {
            try {
                client.close();
            } catch (MqttException e) {
                Log.e(TAG, "close: " + e.getMessage());
            }
        }
    }

    private boolean isConnected() {
        return mqttClient != null && mqttClient.isConnected();
    }
}
