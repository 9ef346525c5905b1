package com.xiaomi.mipush.sdk;

public class MiPushClient {
}
