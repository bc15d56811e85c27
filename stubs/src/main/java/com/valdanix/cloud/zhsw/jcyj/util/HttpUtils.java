// Stand-in for the jcyj client library's HTTP helper: a GET whose JSON answer is parsed, handing on to hutool's HTTP client.
package com.valdanix.cloud.zhsw.jcyj.util;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class HttpUtils {

    private HttpUtils() {
    }

    public static JSONObject get(String url) {
        return JSON.parseObject(HttpUtil.get(url));
    }
}
