/*
 * Part of the okhttputils replacement: a POST request (OkHttpUtils.post(url)) whose body is the
 * RequestBody given to requestBody (an empty form when none is given).
 */
package com.lzy.okhttputils.request;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(requestBody != null ? requestBody : new FormBody.Builder().build());
    }
}
