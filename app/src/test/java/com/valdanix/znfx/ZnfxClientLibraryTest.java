/*
 * Runs the znfx client interfaces from the Spring context against the running program and its
 * seeded pipe network. The REST-style service returns bare results and throws VortexException on a
 * refusal, while the Feign client returns the envelope, read by getData(). The warning test seeds
 * its own rows and deletes them in a finally block.
 */
package com.valdanix.znfx;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.zhsw.znfx.dto.query.linehealth.LineHealthWarningQueryDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.DirectionAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.ui.api.IGisAnalyzeService;
import com.valdanix.zhsw.znfx.ui.api.ILineHealthWarningService;
import com.valdanix.zhsw.znfx.ui.gisanalysis.IGisAnalyzeFeignClient;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/** znfx's client library (znfx.ui, psfw's way in) against the running program. */
class ZnfxClientLibraryTest extends ZnfxProgramTest {

    @Resource
    private IGisAnalyzeService gisAnalyzeService;

    @Resource
    private IGisAnalyzeFeignClient gisAnalyzeFeignClient;

    @Resource
    private ILineHealthWarningService lineHealthWarningService;

    /**
     * Builds a fresh request on each call, so a test that sets start and end codes leaves the
     * others untouched; lineType 1 is the network of the W points.
     */
    private static GisAnalysisReqDTO sewage() {
        GisAnalysisReqDTO req = new GisAnalysisReqDTO();
        req.setTenantId(TENANT);
        req.setLineType(1);
        return req;
    }

    @Test
    void diagnosesThroughTheRestClient() {
        assertThat(gisAnalyzeService.inverseSlopeAnalyse(TENANT)).extracting(InverseSlopeDTO::getCode).containsExactly("W5_W6");
        assertThat(gisAnalyzeService.largeTube(sewage())).extracting(LargeToSmallDTO::getSmallCode).containsExactly("W2_W3");
        List<AbnormalFlowDTO> abnormal = gisAnalyzeService.abnormalFlow(sewage());
        // get(0) needs at least one group in the answer, and that group's points must be exactly
        // W9.
        assertThat(abnormal.get(0).getPoints()).extracting(InverseSlopeDTO::getCode).containsExactly("W9");
    }

    @Test
    void aRefusalReachesTheClientWithItsMessage() {
        GisAnalysisReqDTO req = sewage();
        req.setPointStartCode("NO-SUCH-POINT");
        req.setPointEndCode("W6");

        // The message is a fixed client prefix followed by the server's refusal text, so rewording
        // either side breaks this assertion.
        assertThatThrownBy(() -> gisAnalyzeService.concatAnalysisFeign(req)).isInstanceOf(VortexException.class)
                .hasMessage("智能分析服务调用失败！起点不存在");
    }

    @Test
    void tracesThroughTheRestClient() {
        GisAnalysisReqDTO req = sewage();
        req.setPointStartCode("W4");
        req.setPointEndCode("W6");
        // Uses contains, not containsExactly, so only the two pipes between W4 and W6 are
        // required.
        assertThat(gisAnalyzeService.concatAnalysisFeign(req)).extracting(ConcatLineDTO::getCode).contains("W4_W5", "W5_W6");

        DirectionAnalysisReqDTO plant = new DirectionAnalysisReqDTO();
        plant.setTenantId(TENANT);
        plant.setRelationFacilityId(relationFacilityOf("W6"));
        // Keys come back as Integer, so get(3) autoboxes and finds the appendant 3 entry; a
        // missing key gives null and fails the assertion.
        Map<Integer, List<String>> around = gisAnalyzeService.getMapByEndPoint(plant);
        assertThat(around.get(3)).containsExactly(relationFacilityOf("W4"));
    }

    @Test
    void lineHealthWarningsOfTheAskedState() {
        // INSERT IGNORE stops a row left by an interrupted run from failing the insert; one row is
        // in state 0, the other in state 1.
        jdbc.update("INSERT IGNORE INTO stub_znfx_line_health_warning (id, tenant_id, line_id, line_code, state) VALUES"
                + " ('lhw-open', ?, 'f-W3_W4', 'W3_W4', 0), ('lhw-cleared', ?, 'f-W4_W5', 'W4_W5', 1)", TENANT, TENANT);
        try {
            LineHealthWarningQueryDTO query = new LineHealthWarningQueryDTO();
            query.setTenantId(TENANT);
            query.setState(0);

            // The state filter must drop the state 1 row, leaving only the facility code W3_W4.
            assertThat(lineHealthWarningService.list(null, query)).extracting(w -> w.getFacility().getCode()).containsExactly("W3_W4");
        } finally {
            // Runs even when the assertion fails, so the shared database keeps only its seeded
            // rows.
            jdbc.update("DELETE FROM stub_znfx_line_health_warning WHERE id IN ('lhw-open', 'lhw-cleared')");
        }
    }

    @Test
    void diagnosesThroughTheFeignClient() {
        assertThat(gisAnalyzeFeignClient.inverseSlopeAnalyse(TENANT).getData()).extracting(InverseSlopeDTO::getCode).containsExactly("W5_W6");
        // Through Feign the abnormal-flow answer is one object whose lines are W9_W7 and W9_W3, in
        // any order.
        assertThat(gisAnalyzeFeignClient.abnormalFlow(sewage()).getData().getLines()).extracting(InverseSlopeDTO::getCode)
                .containsExactlyInAnyOrder("W9_W7", "W9_W3");
    }
}
