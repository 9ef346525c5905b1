package cn.sharesdk.framework;

public class PlatformDb {
}
