/*
 * Carries one valve's real-time state. It holds the valve's identity and location (code, name,
 * position, coordinates, address and point), the affected pipe segments both as a fastjson
 * JSONArray and as a string, the diameter and material, and the running and switch states, each as
 * a key paired with a value. It also holds the current aperture, and it only stores data, with
 * accessors generated by Lombok.
 */
package com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic;

import com.alibaba.fastjson.JSONArray;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * As in the query DTO, callSuper = true makes equals and hashCode consult the superclass as well.
 * Unlike the query DTO, this class has no class-level Schema description. The numeric fields ds
 * and currentAperture are boxed types, so they stay null when unset instead of defaulting to zero,
 * and callers reading them must handle null before unboxing.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DrainageValveRealTimeDynamicVo extends AbstractBaseTenantDTO<Object> {
    /**
     * 阀门id
     */
    @Schema(description = "阀门id")
    private String drainageValveId;

    /**
     * 编号
     */
    @Schema(description = "阀门编号")
    private String code;

    /**
     * 名称
     */
    @Schema(description = "阀门名称")
    private String name;

    /**
     * 片区ID
     */
    @Schema(description = "片区Id")
    private String positionId;

    /**
     * 片区名称
     */
    @Schema(description = "片区名称")
    private String positionName;

    /**
     * 区域
     */
    @Schema(description = "区域")
    private String qy;

    /**
     * 经纬度
     */
    @Schema(description = "阀门经纬度")
    private String lngLats;

    /**
     * 地址
     */
    @Schema(description = "阀门地址")
    private String address;

    /**
     * 节点Id
     */
    @Schema(description = "节点Id")
    private String pointId;

    /**
     * 节点名称
     */
    @Schema(description = "节点名称")
    private String pointName;

    /**
     * 影响管段
     */
    @Schema(description = "影响管段")
    private JSONArray tubeLineList;

    /**
     * 影响管段
     */
    @Schema(description = "影响管段")
    private String tubeLineValue;

    /**
     * 口径
     */
    @Schema(description = "口径")
    private Double ds;

    /**
     * 材质
     */
    @Schema(description = "材质")
    private String texture;

    /**
     * 运行状态
     */
    @Schema(description = "运行状态")
    private String runningStateKey;
    /**
     * 运行状态
     */
    @Schema(description = "运行状态")
    private String runningStateValue;

    /**
     * 开关状态
     */
    @Schema(description = "开关状态")
    private String switchStateKey;

    /**
     * 开关状态
     */
    @Schema(description = "开关状态")
    private String switchStateValue;

    /**
     * 当前开度
     */
    @Schema(description = "当前开度")
    private Integer currentAperture;
}
