/*
 * A factory that supplies a new JsonParser on each call, so every list element gets its own
 * parser.
 */
package com.fenlanix.hahaertong.utils;

import com.fenlanix.hahaertong.bean.JsonParser;

/**
 * 为 CommonUtil.parseJsonList 的每个元素新建一个解析对象
 */
public interface JsonParserCreator {

    JsonParser create();
}
