package com.pridania.secretchat.service;

import com.pridania.secretchat.ui.util.LogUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import netlib.util.PhoneUtil;

/**
 * MQTTService: connects to the broker at service.serverAddress ("host:port") and subscribes to the
 * three topics whose pushes MQTTService.messageArrived handles: the device (IMEI), the login name
 * and the user id. On failure the service retries the connection after five seconds.
 */
final class ConnectTask implements Runnable {

    private final MQTTService service;

    ConnectTask(MQTTService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (MQTTService.isConnected(service) || service.clientId == null || service.clientId.length() == 0) {
            return;
        }
        String imei = PhoneUtil.getIMEI(service);
        try {
            MqttClient client = new MqttClient("tcp://" + service.serverAddress,
                    service.clientId + "_" + imei, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setKeepAliveInterval(60);
            options.setConnectionTimeout(10);
            client.setCallback(service);
            client.connect(options);
            client.subscribe(new String[]{imei, service.loginName, service.clientId}, new int[]{1, 1, 1});
            service.mqttClient = client;
            service.connectState = 1;
            service.lastActiveTime = System.currentTimeMillis();
            LogUtil.debug("mqtt==service connected to " + service.serverAddress);
        } catch (Exception e) {
            LogUtil.debug("mqtt==service connect failed: " + e);
            service.connectState = 0;
            service.retryState = 1;
            service.handler.sendEmptyMessageDelayed(9, 5000L);
        }
    }
}
