/*
 * Turns an HTTP response into the type argument T of the concrete subclass. It reads the body as
 * text, finds T by reflection, returns the text itself when T is String, and otherwise passes it
 * to the injected serializer.
 */
package com.lanrinex.onhanddaily.ad;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator genericsSerializator) {
        this.mGenericsSerializator = genericsSerializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {

        String body = response.body().string();

        Class<T> entityClass = reflectionType();

        if (entityClass == String.class) {
            return (T) body;
        }

        return mGenericsSerializator.transform(body, entityClass);
    }

    /**
     * get entity type by generics
     */
    private Class<T> reflectionType() {
        Type mySuperClass = getClass().getGenericSuperclass();
        // Requires the runtime class's direct superclass to name a plain class, as new
        // GenericsCallback<Foo>(s){} does; a T such as List<Foo> makes the (Class) cast throw
        // ClassCastException.
        Type type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];

        return (Class) type;

    }
}
