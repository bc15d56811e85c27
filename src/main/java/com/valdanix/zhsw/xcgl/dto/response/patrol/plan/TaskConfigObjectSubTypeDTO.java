/*
 * Carries one second-level patrol object subtype of a patrol plan in API responses, grouping its
 * layer settings, shape type, object ids, custom forms, config items and road ids; Lombok @Data
 * generates the getters, setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.plan;

import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * @Description: 巡查计划下的巡查设备2级类型列表bean
 */
@Data
public class TaskConfigObjectSubTypeDTO {
    @Schema(description = "子对象小类ID")
    private String jobObjectSubTypeId;

    @Schema(description = "子对象小类名称")
    private String jobObjectSubTypeName;

    @Schema(description = "作业对象类型来源类型编码")
    private String fromCode;

    @Schema(description = "是否开启图层")
    private Boolean openLayer;

    @Schema(description = "图层地址")
    private String layerUrl;

    @Schema(description = "经纬度类型")
    private String shapeType;

    @Schema(description = "经纬度类型")
    private String shapeTypeName;

    @Schema(description = "作业对象ids")
    private List<String> jobObjectIds;

    @Schema(description = "表单信息")
    private List<CustomFormInfoDTO> customForms;

    @Schema(description = "配置项配置信息")
    private List<PatrolConfigInfoDTO> customConfigs;

    /**
     * Held as a Set, so each road id appears at most once, while the object ids list above keeps
     * order and any duplicates.
     */
    @Schema(description = "道路ids")
    private Set<String> roadIds;
}
