/*
 * Query bean extending BaseQuery with a device id, a remaining-quantity flag, a date range and two
 * fields hidden from JSON; equality also covers inherited state.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@EqualsAndHashCode(callSuper = true)
@Data
public class DeviceStoreHouseOutQueryDTO extends BaseQuery {
    @Schema(description = "设备id")
    private String deviceId;

    /**
     * Stays true when the request omits the field.
     */
    @Schema(description = "是否过滤剩余数量大于0")
    private Boolean remainingNumGreaterThanZero = true;

    /**
     * Both formats are yyyy-MM-dd, so the time of day is not carried; JSON reads it in GMT+8.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date startDate;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date endDate;

    @JsonIgnore
    private List<Long> storehouseIds;

    @JsonIgnore
    private String staffId;
}
