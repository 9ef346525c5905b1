/*
 * Stand-in for the TypeToken of the Gson copy that older AWS Android SDKs carried
 * (com.amazonaws.com.google.gson.reflect); hands on to the served com.google.gson.reflect.TypeToken.
 */
package com.amazonaws.com.google.gson.reflect;

public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {

    protected TypeToken() {
        super();
    }
}
