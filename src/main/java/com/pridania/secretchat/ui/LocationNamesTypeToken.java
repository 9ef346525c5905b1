package com.pridania.secretchat.ui;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** The type of the place-name map (name as the server sends it -> name shown). */
class LocationNamesTypeToken extends TypeToken<Map<String, String>> {

    LocationNamesTypeToken(DetailDataActivity activity) {
    }
}
