package cn.sharesdk.wechat.moments;

public class WechatMoments {
}
