package com.facebook.share.widget;

public class ShareDialog {
}
