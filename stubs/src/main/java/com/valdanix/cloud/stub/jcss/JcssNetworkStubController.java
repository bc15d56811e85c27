// Stand-in for the jcss service's pipe-network handlers that the jcss client library calls (drainage lines and points, water-supply lines and points, pump stations).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.AnalysisQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PumpStationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyPointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.PumpStationDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyPointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.LineAnalysisDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.PointAnalysisDTO;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cloud/zhsw-jcss/api")
public class JcssNetworkStubController {

    private final JcssNetworkStore store;

    public JcssNetworkStubController(JcssNetworkStore store) {
        this.store = store;
    }

    // ---------- drainage lines ----------

    @PostMapping("/line/sdk/list")
    public RestResultDTO<List<LineDTO>> lineList(@RequestBody LineQueryDTO query) {
        return RestResultDTO.newSuccess(store.lines(query));
    }

    @GetMapping("/line/sdk/getAnalysisByCode")
    public RestResultDTO<LineAnalysisDTO> lineAnalysisByCode(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                             @RequestParam(value = "code", required = false) String code) {
        return RestResultDTO.newSuccess(store.lineAnalysis(JcssNetworkStore.LINE, tenantId, code));
    }

    @PostMapping("/line/sdk/getAnalysisByCodes")
    public RestResultDTO<List<LineAnalysisDTO>> lineAnalysisByCodes(@RequestBody AnalysisQueryDTO query) {
        return RestResultDTO.newSuccess(store.linesAnalysis(JcssNetworkStore.LINE, query.getTenantId(), query.getCodes()));
    }

    @GetMapping("/line/sdk/getByStartPoint")
    public RestResultDTO<List<LineDTO>> linesByStartPoint(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                          @RequestParam(value = "startPoint", required = false) String startPoint) {
        return RestResultDTO.newSuccess(store.linesByStartPoint(tenantId, startPoint));
    }

    @PostMapping("/line/sdk/getFacilityIdByCode")
    public RestResultDTO<List<String>> lineFacilityIds(@RequestBody AnalysisQueryDTO query) {
        return RestResultDTO.newSuccess(store.facilityIdsByCodes(JcssNetworkStore.LINE, query.getTenantId(), query.getCodes()));
    }

    // ---------- drainage points ----------

    @PostMapping("/point/sdk/list")
    public RestResultDTO<List<PointDTO>> pointList(@RequestBody PointQueryDTO query) {
        return RestResultDTO.newSuccess(store.points(query));
    }

    @GetMapping("/point/sdk/getAnalysisByCode")
    public RestResultDTO<PointAnalysisDTO> pointAnalysisByCode(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                               @RequestParam(value = "code", required = false) String code) {
        return RestResultDTO.newSuccess(store.pointAnalysis(JcssNetworkStore.POINT, tenantId, code));
    }

    @GetMapping("/point/sdk/getByCode")
    public RestResultDTO<PointDTO> pointByCode(@RequestParam(value = "code", required = false) String code,
                                               @RequestParam(value = "tenantId", required = false) String tenantId) {
        return RestResultDTO.newSuccess(store.pointBy("code", code, tenantId));
    }

    @GetMapping("/point/sdk/getByRelationFacilityId")
    public RestResultDTO<PointDTO> pointByRelationFacilityId(@RequestParam(value = "relationFacilityId", required = false) String relationFacilityId) {
        return RestResultDTO.newSuccess(store.pointBy("relation_facility_id", relationFacilityId, null));
    }

    @PostMapping("/point/sdk/getFacilityIdByCode")
    public RestResultDTO<List<String>> pointFacilityIds(@RequestBody AnalysisQueryDTO query) {
        return RestResultDTO.newSuccess(store.facilityIdsByCodes(JcssNetworkStore.POINT, query.getTenantId(), query.getCodes()));
    }

    // ---------- pump stations ----------

    @PostMapping("/pumpStation/sdk/analysisList")
    public RestResultDTO<List<PumpStationDTO>> pumpStations(@RequestBody PumpStationQueryDTO query) {
        return RestResultDTO.newSuccess(store.pumpStations(query));
    }

    // ---------- water supply ----------

    @PostMapping("/waterSupplyLine/sdk/getList")
    public RestResultDTO<List<WaterSupplyLineDTO>> supplyLines(@RequestBody WaterSupplyLineQueryDTO query) {
        return RestResultDTO.newSuccess(store.supplyLines(query.getTenantId(), query.getDivisionId()));
    }

    @GetMapping("/waterSupplyLine/sdk/getAnalysisByCode")
    public RestResultDTO<LineAnalysisDTO> supplyLineAnalysisByCode(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                                   @RequestParam(value = "code", required = false) String code) {
        return RestResultDTO.newSuccess(store.lineAnalysis(JcssNetworkStore.SUPPLY_LINE, tenantId, code));
    }

    @PostMapping("/waterSupplyLine/sdk/getAnalysisByCodes")
    public RestResultDTO<List<LineAnalysisDTO>> supplyLineAnalysisByCodes(@RequestBody AnalysisQueryDTO query) {
        return RestResultDTO.newSuccess(store.linesAnalysis(JcssNetworkStore.SUPPLY_LINE, query.getTenantId(), query.getCodes()));
    }

    @PostMapping("/waterSupplyPoint/sdk/list")
    public RestResultDTO<List<WaterSupplyPointDTO>> supplyPoints(@RequestBody WaterSupplyPointQueryDTO query) {
        return RestResultDTO.newSuccess(store.supplyPoints(query.getTenantId()));
    }

    @GetMapping("/waterSupplyPoint/sdk/getAnalysisByCode")
    public RestResultDTO<PointAnalysisDTO> supplyPointAnalysisByCode(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                                     @RequestParam(value = "code", required = false) String code) {
        return RestResultDTO.newSuccess(store.pointAnalysis(JcssNetworkStore.SUPPLY_POINT, tenantId, code));
    }
}
