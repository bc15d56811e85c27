/*
 * Checks sign-in from OA into UMS by the app path and the web path, and the issue of the IoT
 * platform token. Both sign-in tests first run the department and user full syncs so that the OA
 * user exists in UMS. They then get a token or session from the /stub/oa endpoints, hand it to the
 * third service's login, and resolve the UMS token that comes back to a user name through the CAS
 * Feign client. The web path uses MockMvc because it depends on the session and on redirects,
 * while the other tests use the JSON helpers.
 */
package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;
import com.valdanix.cloud.cas.server.ui.service.ICasServerFeignClient;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.util.UriComponentsBuilder;

/** T1: OA app and web sign-in into UMS, and the IoT platform token. */
class OaLoginTest extends ProgramTest {

    @Autowired
    private ICasServerFeignClient casServerFeignClient;

    @Autowired
    private MockMvc mockMvc;

    /**
     * The configured target of the web login's final redirect; the issued UMS token travels in its
     * query string.
     */
    @Value("${oa.cockpit-url}")
    private String cockpitUrl;

    /**
     * Asks CAS for the user behind a bearer token and reads userName from the returned data map;
     * the isZero assertion fails the test when the token is unknown, so callers never get a null.
     */
    private String userOfToken(String token) {
        RestResultDto<?> user = casServerFeignClient.getUserByToken("Bearer " + token);
        assertThat(user.getResult()).isZero();
        return (String) ((Map<?, ?>) user.getData()).get("userName");
    }

    @Test
    void appLoginSignsTheOaUserIntoUms() {
        // The department sync runs before the user sync, so oa_lisi is present in UMS by the time
        // the sign-in happens.
        post(THIRD + "/api/oa/userAndDept/fullSyncDept", null);
        post(THIRD + "/api/oa/userAndDept/fullSyncUser", null);
        // The second argument fills the {u} placeholder in the URL template.
        String oaToken = get("/stub/oa/api/sso/token?userName={u}", "oa_lisi").getJSONObject("data").getString("token");

        // The OA token is URL-encoded into a finished URI so that no template expansion encodes it
        // a second time.
        JSONObject answer = JSON.parseObject(rest.getForObject(URI.create(THIRD + "/api/oa/app/login?oaToken="
                + URLEncoder.encode(oaToken, StandardCharsets.UTF_8)), String.class));

        assertThat(answer.getInteger("result")).isZero();
        assertThat(userOfToken(answer.getString("data"))).isEqualTo("oa_lisi");
    }

    @Test
    void appLoginRefusesABadOrMissingToken() {
        // The first call sends a token that cannot be decrypted and the second sends none; both
        // must be refused with result 1.
        JSONObject bad = get(THIRD + "/api/oa/app/login?oaToken=bm90LWEtdG9rZW4");
        JSONObject missing = get(THIRD + "/api/oa/app/login");

        assertThat(bad.getInteger("result")).isEqualTo(1);
        assertThat(bad.getString("msg")).startsWith("token解密失败");
        assertThat(missing.getInteger("result")).isEqualTo(1);
    }

    @Test
    void webLoginSignsInTheOaUserOfTheOaSignInAndGoesOnToTheCockpit() throws Exception {
        post(THIRD + "/api/oa/userAndDept/fullSyncDept", null);
        post(THIRD + "/api/oa/userAndDept/fullSyncUser", null);
        // The OA web login must redirect to the third service's /api/oa/login. getSession(false)
        // returns the session that this login created, and passing it on is how the next request
        // sees the OA sign-in.
        MvcResult oaSignIn = mockMvc.perform(MockMvcRequestBuilders.get("/stub/oa/web/login").param("userName", "oa_wangwu"))
                .andExpect(redirectedUrl(THIRD + "/api/oa/login")).andReturn();

        String location = mockMvc.perform(MockMvcRequestBuilders.get(THIRD + "/api/oa/login")
                        .session((MockHttpSession) oaSignIn.getRequest().getSession(false)))
                .andExpect(status().is3xxRedirection()).andReturn().getResponse().getRedirectedUrl();

        assertThat(location).startsWith(cockpitUrl + "?token=");
        // The '#' is removed because in a URI everything after it is the fragment. A location such
        // as host/#/home?token=abc would otherwise yield no query parameters at all.
        String token = UriComponentsBuilder.fromUriString(location.replace("#", "")).build().getQueryParams().getFirst("token");
        assertThat(userOfToken(token)).isEqualTo("oa_wangwu");
    }

    @Test
    void ptwlwTokenIsIssuedForTheConfiguredUser() {
        JSONObject answer = get(THIRD + "/api/ptwlw/getToken");

        String token = answer.getJSONObject("data").getString("token");
        // The issued token must match exactly one row in the platform's token table.
        assertThat(jdbc.queryForObject("select count(*) from stub_ptwlw_token where token = ?", Long.class, token)).isEqualTo(1);
    }
}
