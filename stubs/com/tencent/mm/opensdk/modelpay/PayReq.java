package com.tencent.mm.opensdk.modelpay;

public class PayReq {
}
