package com.valdanix.zhsw.xcgl.util;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * HttpUtils
 */
public class HttpUtils {

    /**
     * POST a JSON body with the tenant header, returns the response body
     */
    public static String post(String url, String json, String tenantId) {
        // The response status is not checked, so error responses come back as plain body text.
        return HttpRequest.post(url).header("tenantId", tenantId).body(json).execute().body();
    }

    /**
     * GET a JSON response
     */
    public static JSONObject get(String url) {
        // The body must be a JSON object.
        return JSONObject.parseObject(HttpUtil.get(url));
    }
}
