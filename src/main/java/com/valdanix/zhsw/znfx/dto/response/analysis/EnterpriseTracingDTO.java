/*
 * Bundles an enterprise tracing analysis: the analysis tree, the pipelines involved, upstream
 * workshop facility ids, workshop records grouped under string keys, and device data.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.zhsw.jcss.dto.request.basic.WorkshopEnterListDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Data
@Schema(description = "企业溯源分析")
public class EnterpriseTracingDTO implements Serializable {

    @Schema(description = "树")
    private EnterpriseTracingAnalyzeDTO tree;

    @Schema(description = "管线列表")
    private List<LineDTO> lineList;

    /**
     * A Set, so a facility id reached more than once is stored only once.
     */
    @Schema(description = "上游厂房基础设施id")
    private Set<String> workshopFacilityIdSet;

    @Schema(description = "厂房数据")
    private Map<String, List<WorkshopEnterListDTO>> workshopEnterMap;

    @Schema(description = "设备数据")
    private List<DeviceDataFactorDTO> deviceList;

    public EnterpriseTracingDTO() {
    }

}
