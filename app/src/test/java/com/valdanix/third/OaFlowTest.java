/*
 * Exercises the OA workflow bridge of the third service through the post and get helpers inherited
 * from ProgramTest, and checks side effects by querying the database through jdbc. The first test
 * reads the flow catalogue (sorts, flows, and the fields of flow 12), starts a run of flow 12,
 * counts the run rows and reads the log of the new run. The second test checks the signature
 * endpoint against a SHA-1 computed in the test.
 */
package com.valdanix.third;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import java.util.Arrays;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

/** T4: the OA workflow bridge and the request signature. */
class OaFlowTest extends ProgramTest {

    /**
     * Each call appends its operation name to this base path, for example FLOW + "flowRun".
     */
    private static final String FLOW = THIRD + "/api/oa/userAndDept/";

    @Test
    void flowRunStartsARunInOaWhoseLogCanBeRead() {
        // The count is taken before the run so that the later check compares a difference of one
        // and is not thrown off by runs left by earlier tests.
        long runs = jdbc.queryForObject("select count(*) from stub_oa_flow_run where flow_id = 12", Long.class);

        assertThat(post(FLOW + "getFlowSort", null).getJSONArray("data")).extracting(s -> ((JSONObject) s).getString("sortName"))
                .contains("行政审批", "工程审批");
        assertThat(post(FLOW + "getFlowList", null).getJSONArray("data")).extracting(f -> ((JSONObject) f).getInteger("flowId"))
                .contains(11, 12, 21);
        assertThat(get(FLOW + "getFlowFields?flowId=12").getJSONArray("data")).isNotEmpty()
                .allSatisfy(f -> assertThat(((JSONObject) f).getInteger("flowId")).isEqualTo(12));
        JSONObject flow = new JSONObject();
        flow.put("flowId", 12);
        // A result of 0 is the success code in these answers.
        assertThat(post(FLOW + "flowRun", flow).getInteger("result")).isZero();

        assertThat(jdbc.queryForObject("select count(*) from stub_oa_flow_run where flow_id = 12", Long.class)).isEqualTo(runs + 1);
        // The highest run id of flow 12 is taken as the run just started; its log must hold
        // exactly one entry, the start step 发起.
        Long runId = jdbc.queryForObject("select max(run_id) from stub_oa_flow_run where flow_id = 12", Long.class);
        assertThat(get(FLOW + "flowLog?runId=" + runId).getJSONArray("data")).singleElement()
                .satisfies(log -> assertThat(((JSONObject) log).getString("prcsName")).isEqualTo("发起"));
        assertThat(post(FLOW + "flowRunBack", new JSONObject()).getInteger("result")).isZero();
    }

    @Test
    void signatureIsSha1OfTheSortedParametersAndTheSecret() {
        // The parameters are sent out of order, so the test only passes if the endpoint sorts them
        // itself.
        JSONObject answer = post(FLOW + "getSignature", Arrays.asList("timestamp=2", "appid=zhsw-app", "nonce=1"));

        // Expected value: the sorted parameters appendid=zhsw-app, nonce=1, timestamp=2 joined
        // with no separator, followed by the configured secret, then hashed as SHA-1 hex.
        assertThat(answer.getString("data")).isEqualTo(DigestUtils.sha1Hex("appid=zhsw-appnonce=1timestamp=2zhsw-app-secret-new"));
    }
}
