/*
 * One district's average score per module, each a NameValueDTO. It is Serializable, so Java
 * serialization of it succeeds only if those entries are serializable too.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * A district's average module scores over its lines.
 */
@Data
@Schema(description = "片区管线健康度")
public class LineHealthDistrictDTO implements java.io.Serializable {

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "各模块平均分")
    private List<NameValueDTO> valueList;
}
