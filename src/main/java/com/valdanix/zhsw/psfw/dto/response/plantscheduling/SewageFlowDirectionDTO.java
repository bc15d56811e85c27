/*
 * A data holder for one flow route between a starting facility and an ending facility. Each end is
 * given by facility id, name and manhole code, and the route also carries a remark and attached
 * files.
 */
package com.valdanix.zhsw.psfw.dto.response.plantscheduling;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 泵站流向
 */
@Data
@Schema(description = "泵站流向")
public class SewageFlowDirectionDTO {
    private String id;
    private String tenantId;
    private Date createTime;
    private Date updateTime;
    @Schema(description = "流向名称")
    private String name;
    @Schema(description = "起点设施id")
    private String startFacilityId;
    @Schema(description = "起点泵站名称")
    private String startFacilityName;
    @Schema(description = "起点窨井编码")
    private String startCode;
    @Schema(description = "终点设施id")
    private String endFacilityId;
    @Schema(description = "终点污水厂名称")
    private String endFacilityName;
    @Schema(description = "终点窨井编码")
    private String endCode;
    @Schema(description = "备注")
    private String remark;
    /**
     * A list of the platform's upload records. It can be null or empty, because nothing here
     * initializes it.
     */
    @Schema(description = "附件")
    private List<UploadFileDTO> fileList;
}
