/*
 * Fetches a URL with one shared RestTemplate and parses the body as a fastjson JSONObject.
 */
package com.valdanix.zhsw.xcgl.util;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.client.RestTemplate;

/**
 * RestTemplateUtils
 */
public class RestTemplateUtils {

    private static final RestTemplate REST_TEMPLATE = new RestTemplate();

    /**
     * GET a JSON response
     */
    public static JSONObject get(String url) {
        // Error statuses throw from RestTemplate instead of reaching the parser.
        return JSONObject.parseObject(REST_TEMPLATE.getForObject(url, String.class));
    }
}
