/*
 * Part of the okhttputils replacement: a DELETE request (OkHttpUtils.delete(url)); like the
 * others, it is sent only by execute.
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.delete();
    }
}
