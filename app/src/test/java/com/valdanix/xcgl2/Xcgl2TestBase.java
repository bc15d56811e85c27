package com.valdanix.xcgl2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** xcgl's maintenance, statistics and scheduled handlers under /cloud/zhsw-xcgl, for tenant t-zhsw and user u-admin. */
abstract class Xcgl2TestBase extends ProgramTest {

    protected static final String XCGL = "/cloud/zhsw-xcgl";

    protected static final String TENANT = "t-zhsw";

    protected static final String USER = "u-admin";

    private HttpHeaders headers(String systemCode) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", USER);
        // The systemCode header is sent only when one is given; a null leaves it out rather than
        // sending it empty.
        if (systemCode != null) {
            headers.set("systemCode", systemCode);
        }
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /** POSTs a JSON body to a handler under the xcgl prefix; the answer's envelope. */
    protected JSONObject postAs(String systemCode, String path, Object body) {
        // A String body is taken as JSON already and sent as it stands, any other object is
        // serialized by fastjson, and null sends no body.
        String json = body == null ? null : body instanceof String ? (String) body : JSON.toJSONString(body);
        // The handler's path is appended to the xcgl prefix, so it must start with a slash.
        return JSON.parseObject(rest.postForObject(XCGL + path, new HttpEntity<>(json, headers(systemCode)), String.class));
    }

    /** GETs a handler (query string in the path); the answer's envelope. */
    protected JSONObject getAs(String systemCode, String path) {
        return JSON.parseObject(rest.exchange(XCGL + path, HttpMethod.GET, new HttpEntity<>(headers(systemCode)), String.class).getBody());
    }
}
