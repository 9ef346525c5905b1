package com.pridania.secretchat.service;

import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.LogUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;

/**
 * MQTTService: drops the broker connection and, unless the account was signed out elsewhere
 * (AppState.kickedOut), connects again.
 */
final class RestartConnectionTask implements Runnable {

    private final MQTTService service;

    RestartConnectionTask(MQTTService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MqttClient client = service.mqttClient;
        service.mqttClient = null;
        service.connectState = 0;
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            } catch (Exception e) {
                LogUtil.debug("mqtt==service disconnect: " + e);
            }
        }
        if (!AppState.kickedOut) {
            new ConnectTask(service).run();
        }
    }
}
