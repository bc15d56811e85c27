/*
 * Runs the znfx scheduled jobs and checks their effects through the GIS endpoints and Redis. It
 * covers the topology build job picking up a new pipe of the configured tenant and ignoring
 * another tenant's, the statistic job writing its cached diagnoses, the statistic read back by
 * type, the start-up runner rebuilding the network, and the lock handler echoing its key. Tests
 * that add lines delete them in finally and call initRegion(TENANT), so the seeded network is
 * rebuilt for the tests that follow. Job effects are polled every 200 ms, up to 100 times.
 */
package com.valdanix.znfx;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.GisAnalysisDTO;
import com.valdanix.zhsw.znfx.scheduler.gisanalysis.GisAnalysisStatisticTask;
import com.valdanix.zhsw.znfx.service.config.MyCommandLineRunner;
import com.valdanix.zhsw.znfx.service.gisanalysis.impl.GisAnalyzeTopologyServiceImpl;

import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * The znfx jobs: the xxl-job handlers gisAnalysisTopologyBuild and gisAnalysisStatistic as the admin
 * runs them, the cached statistic they feed, the start-up runner, and Z2 the Redisson lock handler.
 */
class GisJobsTest extends ZnfxProgramTest {

    @Autowired
    private GisAnalyzeTopologyServiceImpl topologyService;

    @Autowired
    private GisAnalysisStatisticTask statisticTask;

    @Autowired
    private MyCommandLineRunner runner;

    /**
     * Injected by the bean name redisTemplate; values read through it are cast to GisAnalysisDTO
     * below.
     */
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;

    @Test
    void topologyBuildJobTakesInAPipeAddedToTheNetwork() throws InterruptedException {
        // I1_I3 rises from 3.0 to 3.4 with flow_direction 0, the same shape as W5_W6, so once it
        // is built into the network it joins the inverse-slope result.
        jdbc.update("INSERT IGNORE INTO stub_jcss_line (id, tenant_id, facility_id, code, start_point, end_point, ds, start_z, end_z,"
                + " line_length, flow_direction, network_type) VALUES ('l-I1_I3', ?, 'f-I1_I3', 'I1_I3', 'I1', 'I3', 300, 3.0, 3.4, 80, 0, 2)", TENANT);
        try {
            // Before the job runs, the analysis does not yet show the inserted line.
            assertThat(codes(data(GIS + "/inverseSlopeAnalyse", body()))).doesNotContain("I1_I3");

            // The job answers 200 before its build is seen, which is why the result is polled
            // below.
            assertThat(runJob("gisAnalysisTopologyBuild", "")).isEqualTo("200");

            boolean seen = false;
            // The loop reads at most 100 times, 200 ms apart (about 20 seconds), and stops at the
            // first read that holds I1_I3.
            for (int i = 0; i < 100 && !seen; i++) {
                seen = codes(data(GIS + "/inverseSlopeAnalyse", body())).contains("I1_I3");
                Thread.sleep(200);
            }
            assertThat(seen).isTrue();
        } finally {
            jdbc.update("DELETE FROM stub_jcss_line WHERE id = 'l-I1_I3'");
            // Rebuilds the tenant's network without the deleted line, so later tests see only the
            // seeded pipes; the check after finally confirms it.
            topologyService.initRegion(TENANT);
        }
        assertThat(codes(data(GIS + "/inverseSlopeAnalyse", body()))).containsExactly("W5_W6");
    }

    @Test
    void topologyBuildJobWithoutAParameterBuildsTheConfiguredTenantsNetwork() throws InterruptedException {
        // a pipe of another tenant between two points of the seeded network
        jdbc.update("INSERT IGNORE INTO stub_jcss_line (id, tenant_id, facility_id, code, start_point, end_point, ds, start_z, end_z,"
                + " line_length, flow_direction, network_type) VALUES ('l-o-I1_I3', 't-other', 'f-o-I1_I3', 'I1_I3', 'I1', 'I3', 300, 3.0, 3.4, 80, 0, 2)");
        try {
            // Besides the 200 handle code, the unchanged answer below shows that the other
            // tenant's I1_I3 was not taken into this tenant's network.
            assertThat(runJobResult("gisAnalysisTopologyBuild", "")).startsWith("Result: handleCode=200");

            assertThat(codes(data(GIS + "/inverseSlopeAnalyse", body()))).containsExactly("W5_W6");
        } finally {
            jdbc.update("DELETE FROM stub_jcss_line WHERE id = 'l-o-I1_I3'");
            topologyService.initRegion(TENANT);
        }
    }

    @Test
    void statisticJobCachesTheFiveDiagnoses() throws InterruptedException {
        // the entry is keyed by the tenant that the executor hands the handler as its parameter
        String key = "gis_analysis_statistic:" + TENANT;
        // Deleting the entry first means a non-null read can only come from this run of the job.
        redisTemplate.delete(key);

        assertThat(runJob("gisAnalysisStatistic", TENANT)).isEqualTo("200");

        GisAnalysisDTO cached = null;
        for (int i = 0; i < 100 && cached == null; i++) {
            cached = (GisAnalysisDTO) redisTemplate.opsForValue().get(key);
            Thread.sleep(200);
        }
        assertThat(cached).isNotNull();
        // The cached entry names the same pipes as the endpoints: one inverse slope, one
        // large-into-small pair, one ring and W9 as the point of abnormal flow.
        assertThat(cached.getInverseSlopeAnalyse()).extracting("code").containsExactly("W5_W6");
        assertThat(cached.getLargeTube()).extracting("largeCode").containsExactly("W1_W2");
        assertThat(cached.getRingPipeNetwork()).hasSize(1);
        assertThat(cached.getAbnormalFlow().getPoints()).extracting("code").containsExactly("W9");
    }

    @Test
    void gisAnalysisStatisticReadsTheTenantsCachedDiagnoses() {
        // Run directly rather than through the job executor, before the statistic is read.
        statisticTask.gisAnalysisStatistic(TENANT);

        JSONArray statistic = (JSONArray) getData(GIS + "/getGisAnalysisStatistic");

        // toMap fails on a repeated type, so the map also proves each type appears once.
        Map<String, JSONObject> byType = statistic.stream().map(o -> (JSONObject) o)
                .collect(Collectors.toMap(o -> o.getString("type"), o -> o));
        // The five types are isolated area, local loop, inverse slope, abnormal flow direction,
        // and large pipe into small pipe.
        assertThat(byType).containsOnlyKeys("孤立区域", "局部回环", "管道倒坡", "管道流向异常", "大管入小管");
        // lengths in km of the sewage lines found: W5_W6; W1_W2 + W2_W3; W7_W8 + W8_W9 + W9_W7
        assertThat(byType.get("管道倒坡").getDouble("wsLength")).isEqualTo(0.19);
        assertThat(byType.get("管道倒坡").getJSONArray("wsAnalysisDTO")).containsExactly("W5_W6");
        assertThat(byType.get("大管入小管").getDouble("wsLength")).isEqualTo(0.38);
        assertThat(byType.get("局部回环").getDouble("wsLength")).isEqualTo(0.68);
        assertThat(byType.get("管道流向异常").getJSONArray("wsAnalysisDTO")).containsExactlyInAnyOrder("W9_W7", "W9_W3");
        assertThat(byType.get("孤立区域").getJSONArray("wsAnalysisDTO")).contains("I1_I2", "I2_I3");
    }

    @Test
    void startUpRunnerBuildsTheTopologyOfTheConfiguredTenant() {
        // Building a tenant that has no lines leaves the ring query empty, so the one ring found
        // after run() comes from the runner.
        topologyService.initRegion("t-no-network");
        assertThat((JSONArray) data(GIS + "/ringPipeNetwork", body("lineType", 1))).isEmpty();

        runner.run();

        JSONArray rings = (JSONArray) data(GIS + "/ringPipeNetwork", body("lineType", 1));
        assertThat(rings).hasSize(1);
        assertThat(codes(rings.getJSONObject(0).get("data"))).containsExactlyInAnyOrder("W7_W8", "W8_W9", "W9_W7");
    }

    @Test
    void redissonLockHandlerAnswersTheKey() {
        // The handler answers with the key it was given, in data.
        assertThat(get("/cloud/zhsw-znfx/api/v101/redisson/test?key=pipe-9").getString("data")).isEqualTo("pipe-9");
    }
}
