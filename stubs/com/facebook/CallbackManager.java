package com.facebook;

public class CallbackManager {
}
