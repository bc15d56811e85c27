package com.valdanix.device;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Device's handlers under /cloud/zhsw-device, called as the signed-in administrator of the UMS seed
 * (user u-admin, staff st-admin, tenant t-zhsw) with an access token of the sign-in stand-in.
 */
abstract class DeviceTestBase extends ProgramTest {

    /**
     * Every handler path is prefixed with this context path.
     */
    protected static final String DEVICE = "/cloud/zhsw-device";

    private static final String TOKEN = "device-test-admin";

    protected HttpHeaders signedIn() {
        // INSERT IGNORE lets every call reuse the one token row, so signedIn can be called any
        // number of times.
        jdbc.update("INSERT IGNORE INTO stub_ums_token (token, tenant_id, user_id, scope) VALUES (?, 't-zhsw', 'u-admin', NULL)", TOKEN);
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(TOKEN);
        return headers;
    }

    /** A signed-in call; the answer's body as JSON (the envelope, or the error body of a failed call). */
    protected JSONObject call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = signedIn();
        // A String body goes as text/plain so it is not written as a JSON string. A null body gets
        // no content type.
        if (body instanceof String) {
            headers.setContentType(MediaType.TEXT_PLAIN);
        } else if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        String answer = rest.exchange(DEVICE + path, method, new HttpEntity<>(body, headers), String.class).getBody();
        // The body is parsed whatever the status, so a refused call yields its error body for
        // refusal.
        return JSON.parseObject(answer);
    }

    protected JSONObject signedPost(String path, Object body) {
        return call(HttpMethod.POST, path, body);
    }

    protected JSONObject signedGet(String path) {
        return call(HttpMethod.GET, path, null);
    }

    /** The open task of a workflow instance of the workflow stand-in. */
    protected String openTask(String instanceId) {
        // queryForObject throws unless exactly one task of the instance is open.
        return jdbc.queryForObject("SELECT id FROM stub_sdk_flow_task WHERE instance_id = ? AND end_time IS NULL", String.class, instanceId);
    }

    /** A new device of the ledger, in a spare-parts warehouse (so no other service counts it), with its attached devices; its id. */
    protected String newDevice(Object... attached) {
        String code = unique("HD-");
        JSONObject device = new JSONObject();
        device.put("code", code);
        device.put("name", "测试设备" + code);
        device.put("deviceTypeId", "LEVEL_METER");
        device.put("facilityId", "fac-wh-1");
        device.put("manageUnitId", "d-pipe");
        device.put("dtoList", attached);
        // The save answer is not checked. The id lookup below throws if no device with the code
        // was stored.
        signedPost("/api/device/save", device);
        return jdbc.queryForObject("SELECT id FROM stub_sdk_device WHERE code = ?", String.class, code);
    }
}
