package com.valdanix.chengfa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * chengfa's handlers under /cloud/zhsw-chengfa (chengfadevice's under /cloud/zhsw-chengfadevice), called as the
 * plant staff of the UMS seed (user u-lisi, tenant t-zhsw, data permission on org d-plant, plant fac-sp-1).
 */
abstract class ChengfaTestBase extends ProgramTest {

    protected static final String CF = "/cloud/zhsw-chengfa";
    protected static final String CFD = "/cloud/zhsw-chengfadevice";

    protected HttpHeaders signedIn() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("tenantId", "t-zhsw");
        headers.add("userId", "u-lisi");
        return headers;
    }

    protected <T> T exchange(HttpMethod method, String path, Object body, Class<T> type) {
        HttpHeaders headers = signedIn();
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        return rest.exchange(path, method, new HttpEntity<>(body, headers), type).getBody();
    }

    protected JSONObject signedPost(String path, Object body) {
        return JSON.parseObject(exchange(HttpMethod.POST, path, body, String.class));
    }

    protected JSONObject signedGet(String path) {
        return JSON.parseObject(exchange(HttpMethod.GET, path, null, String.class));
    }

    /** The rows of a page answer. */
    protected JSONArray rows(JSONObject answer) {
        return answer.getJSONObject("data").getJSONArray("rows");
    }

    protected static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }
}
