/*
 * One day's supply for a water user. The user is identified by user id, user number and water
 * number, and the water type is given both as a tenant-parameter key and as its text.
 */
package com.valdanix.zhsw.psfw.dto.wateruserinfo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 用水户供水量 新增/修改
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterSupplyConfigDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "用水户id")
    private String waterUserId;

    @Schema(description = "用户号")
    private String userNo;

    @Schema(description = "用水号")
    private String waterNo;

    @Schema(description = "用水类型 租户参数")
    private String waterTypeKey;

    @Schema(description = "用水类型")
    private String waterTypeValue;

    /**
     * Only the day is carried: the JSON text is yyyy-MM-dd read and written in GMT+8, so a Date at
     * midnight in that zone prints as that day.
     */
    @Schema(description = "供水量计量日")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date waterSupplyRecordDate;

    @Schema(description = "供水量（m3）")
    private Double waterSupply;

    /**
     * Unlike the date above, this has no format annotation, so the JSON mapper's default Date
     * handling applies.
     */
    @Schema(description = "创建时间")
    private Date createTime;
}
