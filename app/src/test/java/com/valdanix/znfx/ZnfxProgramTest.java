package com.valdanix.znfx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;
import com.valdanix.cloud.stub.ums.UmsTokenStore;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The znfx handlers under /cloud/zhsw-znfx, called as a signed-in user of tenant t-zhsw, on the pipe
 * network of the jcss stand-in (stubs/src/main/resources/db/jcss.sql).
 */
abstract class ZnfxProgramTest extends ProgramTest {

    /**
     * This is the base path of every analysis handler; the sdk endpoints are nested under it.
     */
    protected static final String GIS = "/cloud/zhsw-znfx/api/gisAnalyze";

    protected static final String TENANT = "t-zhsw";

    @Autowired
    private UmsTokenStore tokenStore;

    private String token;

    @BeforeEach
    void signIn() {
        // A fresh token is issued before each test, so no test depends on a sign-in from an
        // earlier one.
        token = tokenStore.issue(TENANT, "u-admin", "all");
    }

    protected HttpHeaders signedIn() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer " + token);
        return headers;
    }

    /** POSTs a JSON body as the signed-in user. */
    protected ResponseEntity<String> call(String path, Object body) {
        // The body is serialised with fastjson, so a JSONObject built by body() keeps its key
        // order on the wire.
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(JSON.toJSONString(body), signedIn()), String.class);
    }

    /** The data of a signed-in POST. */
    protected Object data(String path, Object body) {
        ResponseEntity<String> answer = call(path, body);
        JSONObject envelope = JSON.parseObject(answer.getBody());
        // result 0 marks success; any other value throws with the whole body, so the failing
        // message shows in the test report. A body with no result field fails with a
        // NullPointerException on unboxing.
        if (envelope.getInteger("result") != 0) {
            throw new IllegalStateException(answer.getBody());
        }
        return envelope.get("data");
    }

    /** The message of a signed-in POST that the handler refuses (the failure envelope). */
    protected String refusal(String path, Object body) {
        JSONObject envelope = JSON.parseObject(call(path, body).getBody());
        // A refusal is expected to carry result 1; a success or any other code throws instead.
        if (envelope.getInteger("result") != 1) {
            throw new IllegalStateException(envelope.toJSONString());
        }
        return envelope.getString("msg");
    }

    protected Object getData(String path) {
        // Unlike data(), this does not check result and returns data as it is, or null when it is
        // absent.
        ResponseEntity<String> answer = rest.exchange(path, HttpMethod.GET, new HttpEntity<>(signedIn()), String.class);
        return JSON.parseObject(answer.getBody()).get("data");
    }

    protected static JSONObject body(Object... keyValues) {
        // The constructor argument true makes fastjson keep insertion order; keys sit at even
        // positions and values at odd ones, so an odd count throws ArrayIndexOutOfBoundsException.
        JSONObject body = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    /** The facility (pump station, sewage plant) that a manhole of the seeded network stands for. */
    protected String relationFacilityOf(String pointCode) {
        // queryForObject throws if no row or more than one row matches the tenant and code.
        return jdbc.queryForObject("SELECT relation_facility_id FROM stub_jcss_point WHERE tenant_id = ? AND code = ?",
                String.class, TENANT, pointCode);
    }

    /** The "code" of each entry of a JSON array. */
    protected static List<String> codes(Object array) {
        // An entry with no "code" contributes null to the list.
        return ((JSONArray) array).stream().map(o -> ((JSONObject) o).getString("code")).collect(Collectors.toList());
    }
}
