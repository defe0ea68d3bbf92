/*
 * Implements the serializer with Gson, which maps JSON keys onto same-named fields.
 */
package com.lanrinex.onhanddaily.ad;

import com.google.gson.Gson;

public class JsonGenericsSerializator implements IGenericsSerializator {
    Gson mGson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }
}
