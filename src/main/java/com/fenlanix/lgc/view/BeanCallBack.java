package com.fenlanix.lgc.view;

import com.google.gson.Gson;
import com.lzy.okhttputils.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback of the okhttputils calls: turns the answer's body into what the caller asks for with
 * the type argument. BeanCallBack&lt;String&gt; hands over the body as it came; any other type is
 * filled from the body's JSON with Gson.
 */
public abstract class BeanCallBack<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // The body can be read only once, so the string is kept for either path.
        String body = response.body().string();
        Type type = beanType();
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }

    /**
     * The type argument the subclass (most often an anonymous one) gives to BeanCallBack; a
     * subclass that leaves it open gets the body as a String.
     */
    private Type beanType() {
        Class<?> cls = getClass();
        // This walks up to the class that extends BeanCallBack directly. Example: new
        // BeanCallBack<List<String>>() {} gives List<String>, which Gson fills as a list.
        while (cls != null && cls.getSuperclass() != BeanCallBack.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null && cls.getGenericSuperclass() instanceof ParameterizedType) {
            Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
            // A subclass declared as Foo<T> extends BeanCallBack<T> passes on only a type
            // variable, which Gson can't fill.
            if (!(type instanceof java.lang.reflect.TypeVariable)) {
                return type;
            }
        }
        return String.class;
    }
}
