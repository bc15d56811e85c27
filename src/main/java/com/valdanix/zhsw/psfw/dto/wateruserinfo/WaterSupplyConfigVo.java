/*
 * Tenant-scoped data carrier for one water user's supply reading: identifiers, a water type held
 * both as a tenant parameter key and as its value, the metering date as a date and as text, the
 * volume in cubic metres and an upload time text.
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
 * Lombok generates the accessors, and equality also compares the fields inherited from the tenant
 * base class.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterSupplyConfigVo extends AbstractBaseTenantDTO<Object> {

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
     * Jackson reads and writes this as a day-only yyyy-MM-dd string in GMT+8, and DateTimeFormat
     * binds the same pattern from request parameters.
     */
    @Schema(description = "供水量计量日")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date waterSupplyRecordDate;

    @Schema(description = "供水量计量日")
    private String waterSupplyRecordDateValue;

    @Schema(description = "供水量（m3）")
    private Double waterSupply;

    @Schema(description = "上传时间")
    private String createTimeValue;
}
