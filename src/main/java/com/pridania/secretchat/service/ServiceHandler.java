package com.pridania.secretchat.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * MQTTService's timers: 3 checks the last login device, 4 reconnects, 5 asks for the user's
 * status again, 6 and 7 (timeouts) and 8 (a keep-alive the broker did not answer) restart the
 * connection, 9 retries the request that retryState names.
 */
final class ServiceHandler extends Handler {

    private final MQTTService service;

    ServiceHandler(MQTTService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                service.getLastLoginDevice();
                break;
            case 4:
                service.startConnect();
                break;
            case 5:
                MQTTService.retryRequest(service, 2);
                break;
            case 6:
            case 7:
                service.restartConnection();
                break;
            case 8:
                if (!service.keepAliveAcked) {
                    service.restartConnection();
                } else {
                    try {
                        service.sendKeepAlive2();
                    } catch (MqttException e) {
                        service.restartConnection();
                    }
                }
                break;
            case 9:
                MQTTService.retryRequest(service, service.retryState);
                break;
            default:
                break;
        }
    }
}
