/*
 * Holds the psfw path prefix and the default tenant shared by the psfw tests, plus a POST helper
 * that sends requests as that tenant.
 */
package com.valdanix.psfw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** psfw's handlers under /cloud/zhsw-psfw, for tenant t-zhsw named in the tenantId header as psfw's handlers read it. */
abstract class PsfwTestBase extends ProgramTest {

    protected static final String PSFW = "/cloud/zhsw-psfw";

    protected static final String TENANT = "t-zhsw";

    protected JSONObject postAs(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A String body is taken as ready JSON and sent unchanged; anything else is serialized by
        // fastjson. The response text is parsed as one JSON object.
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        return JSON.parseObject(rest.postForObject(PSFW + path, new HttpEntity<>(json, headers), String.class));
    }
}
