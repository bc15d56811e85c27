package com.valdanix.xcgl.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** xcgl's configuration, inspection and rostering handlers under /cloud/zhsw-xcgl, for tenant t-zhsw and user u-admin. */
abstract class XcglTestBase extends ProgramTest {

    protected static final String XCGL = "/cloud/zhsw-xcgl";

    protected static final String TENANT = "t-zhsw";

    protected static final String USER = "u-admin";

    /**
     * Every request carries the tenant and user in these headers.
     */
    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", USER);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /** POSTs a JSON body to a handler under the xcgl prefix; the answer's envelope. */
    protected JSONObject postJson(String path, Object body) {
        // A null body sends no body at all; a String is sent as it stands, so callers can pass raw
        // JSON; anything else is serialized with fastjson.
        String json = body == null ? null : body instanceof String ? (String) body : JSON.toJSONString(body);
        // Returns the whole envelope, not only its data.
        return JSON.parseObject(rest.postForObject(XCGL + path, new HttpEntity<>(json, headers()), String.class));
    }

    /** GETs a handler (query string in the path); the answer's envelope. */
    protected JSONObject getJson(String path) {
        // The GET also carries the JSON content type from headers().
        return JSON.parseObject(rest.exchange(XCGL + path, HttpMethod.GET, new HttpEntity<>(headers()), String.class).getBody());
    }
}
