// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk); the SDK needs the WeChat app, which is not here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
