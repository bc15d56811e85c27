package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * The health of the districts under one district (or of one district): each district's module averages, the
 * averages over them all and their total, against the full mark of the modules.
 */
@Data
@Schema(description = "片区管线健康度汇总")
public class LineHealthDistrictTotalDTO implements Serializable {

    @Schema(description = "各片区")
    private List<LineHealthDistrictDTO> lineHealthDistrictDTOList;

    @Schema(description = "各模块平均分")
    private List<NameValueDTO> totalValueList;

    /**
     * Total of the averages in totalValueList, read against fullMark, e.g. 72.5 of 100.
     */
    @Schema(description = "总分")
    private BigDecimal totalScore;

    /**
     * fullMark is a Double while totalScore is a BigDecimal; convert one before comparing.
     */
    @Schema(description = "满分")
    private Double fullMark;
}
