package com.valdanix.gsfw;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;
import com.valdanix.cloud.stub.ums.UmsTokenStore;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * The gsfw handlers, called under their prefix by the administrator of tenant t-zhsw (seed of the UMS
 * stand-in), signed in with an access token.
 */
abstract class GsfwTest extends ProgramTest {

    protected static final String GSFW = "/cloud/zhsw-gsfw";

    protected static final String TENANT = "t-zhsw";

    @Autowired
    private UmsTokenStore tokenStore;

    protected HttpHeaders signedIn;

    /**
     * This runs before every test, so each test starts from fresh headers. A content type set by
     * one test, as the multipart import does, never reaches the next.
     */
    @BeforeEach
    void signIn() {
        signedIn = new HttpHeaders();
        // The token comes straight from the token store, with no sign-in request.
        signedIn.setBearerAuth(tokenStore.issue(TENANT, "u-admin", "all"));
    }

    /**
     * vars fill the {name} placeholders of the path, in order.
     */
    protected ResponseEntity<String> call(HttpMethod method, String path, Object body, Object... vars) {
        return rest.exchange(GSFW + path, method, new HttpEntity<>(body, signedIn), String.class, vars);
    }

    /** POSTs as the signed-in user and gives the answer's envelope. */
    protected JSONObject postAs(String path, Object body) {
        return JSON.parseObject(call(HttpMethod.POST, path, body).getBody());
    }

    /** The message of a POST that the handler refuses (the failure envelope, result 1). */
    protected String refusal(String path, Object body) {
        JSONObject envelope = postAs(path, body);
        // Any answer other than the failure envelope throws with the whole answer, so a test
        // expecting a refusal fails and shows what came back.
        if (envelope.getInteger("result") != 1) {
            throw new IllegalStateException(envelope.toJSONString());
        }
        return envelope.getString("msg");
    }

    protected JSONObject getAs(String path, Object... vars) {
        return JSON.parseObject(call(HttpMethod.GET, path, null, vars).getBody());
    }
}
