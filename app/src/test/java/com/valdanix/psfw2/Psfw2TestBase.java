package com.valdanix.psfw2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;
import com.valdanix.cloud.stub.ums.UmsTokenStore;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * psfw's handlers under /cloud/zhsw-psfw, called by the administrator of tenant t-zhsw (UMS seed),
 * signed in with an access token and naming the tenant in the tenantId header as psfw's handlers read it.
 */
abstract class Psfw2TestBase extends ProgramTest {

    protected static final String PSFW = "/cloud/zhsw-psfw";

    protected static final String TENANT = "t-zhsw";

    @Autowired
    private UmsTokenStore tokenStore;

    protected HttpHeaders signedIn;

    @BeforeEach
    void signIn() {
        signedIn = new HttpHeaders();
        // The token is issued for the tenant, user u-admin and scope "all"; a new one is issued
        // before every test.
        signedIn.setBearerAuth(tokenStore.issue(TENANT, "u-admin", "all"));
        // The tenant is named again in a header, besides being inside the token.
        signedIn.set("tenantId", TENANT);
    }

    protected JSONObject call(HttpMethod method, String path, Object body, Object... vars) {
        // Every path gets the PSFW prefix; vars fill the {…} placeholders of the URI template in
        // order, and the body is read as a string and parsed into the envelope.
        return JSON.parseObject(rest.exchange(PSFW + path, method, new HttpEntity<>(body, signedIn), String.class, vars).getBody());
    }

    /** POSTs as the signed-in user; the answer's envelope. */
    protected JSONObject postAs(String path, Object body, Object... vars) {
        return call(HttpMethod.POST, path, body, vars);
    }

    protected JSONObject getAs(String path, Object... vars) {
        // A GET carries no body, only the signed-in headers.
        return call(HttpMethod.GET, path, null, vars);
    }
}
