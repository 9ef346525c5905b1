package cn.sharesdk.sina.weibo;

public class SinaWeibo {
}
