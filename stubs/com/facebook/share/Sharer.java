package com.facebook.share;

public interface Sharer {
}
