/*
 * The output form of a water user. It holds the same data as the input DTO, plus the creation time
 * and display text for the districts, the district flag and the update time.
 */
package com.valdanix.zhsw.psfw.dto.wateruserinfo;

import com.alibaba.fastjson.JSONArray;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用水户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterUserInfoVo extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "用户号")
    private String userNo;

    @Schema(description = "用水号")
    private String waterNo;

    @Schema(description = "经度")
    private Double lng;

    @Schema(description = "纬度")
    private Double lat;

    @Schema(description = "地址")
    private String address;

    /**
     * This raw district JSON and divisionName below share one schema text: the list is JSON, while
     * the name is a ready-made string.
     */
    @Schema(description = "所属分区")
    private JSONArray districtList;

    @Schema(description = "所属分区")
    private String divisionName;

    @Schema(description = "是否维护所在分区")
    private Integer isDistrict;

    /**
     * The text form of isDistrict, filled in separately from the Integer flag.
     */
    @Schema(description = "是否维护所在分区")
    private String districtValue;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "创建时间")
    private Date createTime;

    @Schema(description = "更新时间")
    private Date updateTime;

    /**
     * The text form of updateTime; nothing in this class derives it from the Date.
     */
    @Schema(description = "更新时间")
    private String updateTimeValue;
}
