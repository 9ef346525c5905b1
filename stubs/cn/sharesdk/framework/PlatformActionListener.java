package cn.sharesdk.framework;

public interface PlatformActionListener {
}
