/*
 * Carries one water usage record to the front end as plain fields with no logic. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. Each @Schema annotation supplies
 * the field description used in generated OpenAPI docs.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

/**
 * 前端返回类-用水记录
 */
@Data
public class WaterUsageRecordDTO {
    @Schema(description = "记录ID")
    private Long recordId;
    @Schema(description = "水费ID")
    private Long waterRateId;
    @Schema(description = "费用ID")
    private Long costId;
    /**
     * The account number (户号) is typed Long, so it holds digits only, unlike the text account name
     * below.
     */
    @Schema(description = "户号")
    private Long userId;
    @Schema(description = "户名")
    private String userName;
    @Schema(description = "表身号")
    private String code;
    @Schema(description = "水量")
    private Long waterYield;
    @Schema(description = "金额")
    private Double money;
    @Schema(description = "费用月份")
    private Date feeMonth;
    @Schema(description = "费用日期")
    private Date feeDate;
    @Schema(description = "上期抄表日")
    private Date lastMeterReadingRate;
    @Schema(description = "本期抄表日")
    private Date currentMeterReadingRate;
    /**
     * Both period readings are boxed Long values, so they are whole numbers and may be null when a
     * reading is absent.
     */
    @Schema(description = "上期行至")
    private Long lastPeriodArrival;
    @Schema(description = "本期行至")
    private Long fromThisPeriodArrival;
    @Schema(description = "抄表员")
    private String meterReader;
    @Schema(description = "用户状态")
    private String userStatus;
    @Schema(description = "推送时间")
    private Date pushTime;
    @Schema(description = "用水状态")
    private String waterUsageStatus;
    @Schema(description = "用水类别")
    private String waterUsageType;
    @Schema(description = "分公司编号")
    private String branchNumber;
}
