package cn.sharesdk.twitter;

public class Twitter {
}
