// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk); the SDK needs the WeChat app, which is not here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
