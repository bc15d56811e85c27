package com.valdanix.lifecircle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Device life circle's handlers under /cloud/zhsw-device-life-circle, called as the signed-in
 * administrator of the UMS seed (user u-admin, tenant t-zhsw).
 */
abstract class LifeCircleTestBase extends ProgramTest {

    protected static final String DLC = "/cloud/zhsw-device-life-circle";

    private static final String TOKEN = "life-circle-test-admin";

    protected HttpHeaders signedIn() {
        jdbc.update("INSERT IGNORE INTO stub_ums_token (token, tenant_id, user_id, scope) VALUES (?, 't-zhsw', 'u-admin', NULL)", TOKEN);
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(TOKEN);
        headers.add("tenantId", "t-zhsw");
        headers.add("userId", "u-admin");
        return headers;
    }

    protected JSONObject call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = signedIn();
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        String answer = rest.exchange(DLC + path, method, new HttpEntity<>(body, headers), String.class).getBody();
        return JSON.parseObject(answer);
    }

    protected JSONObject signedPost(String path, Object body) {
        return call(HttpMethod.POST, path, body);
    }

    protected JSONObject signedGet(String path) {
        return call(HttpMethod.GET, path, null);
    }

    protected static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }
}
