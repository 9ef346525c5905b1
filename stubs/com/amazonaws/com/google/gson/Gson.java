/*
 * Stand-in for the copy of Gson that older AWS Android SDKs carried in their own namespace
 * (com.amazonaws.com.google.gson); the served aws-android-sdk-core no longer holds it. Hands on to
 * the served com.google.gson.Gson, with the members the app calls.
 */
package com.amazonaws.com.google.gson;

import java.lang.reflect.Type;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
