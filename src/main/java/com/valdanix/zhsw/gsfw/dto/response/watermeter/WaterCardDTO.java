/*
 * Carries one water account's card details (account, meter, readings, pricing, region and status)
 * as a plain response object for the API. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, so every field is read and written only through those accessors. Swagger
 * builds the documented schema from the annotations. Jackson formats each Date field annotated
 * with @JsonFormat as "yyyy-MM-dd HH:mm:ss" text in GMT+8.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.Date;

/**
* @Description: 用户水卡信息
*/
@Data
@Schema(description = "用户水卡信息")
public class WaterCardDTO {
    /**
     * Kept as a String, so any leading zeros in the account number pass through serialization
     * unchanged.
     */
    @Schema(description = "户号")
    private String userId;
    @Schema(description = "户名")
    private String userName;
    @Schema(description = "表册号")
    private String bookNumber;
    @Schema(description = "表位号")
    private String epitopeNumber;
    /**
     * Boxed Integer rather than int, so the value can stay null when the meter's digit count is
     * unknown.
     */
    @Schema(description = "水表位数")
    private Integer waterMeterNumber;
    @Schema(description = "水表厂家")
    private String manufacturer;
    @Schema(description = "水表型号")
    private String waterMeterModel;
    @Schema(description = "水表类型")
    private String waterMeterType;
    @Schema(description = "封铅号")
    private String sealingLeadNumber;
    @Schema(description = "抄表周期")
    private String meterReadingCycle;
    @Schema(description = "地址")
    private String address;
    @Schema(description = "水表位置")
    private String waterMeterPosition;
    @Schema(description = "用户类型")
    private String userType;
    @Schema(description = "水表用途")
    private String waterMeterUsage;
    @Schema(description = "用水状态")
    private String waterUsageStatus;
    @Schema(description = "用户状态")
    private String userStatus;
    @Schema(description = "水价信息")
    private String waterPriceInfo;
    @Schema(description = "催收员")
    private String collector;
    @Schema(description = "水费算法")
    private String waterPriceAlgorithm;
    @Schema(description = "轮换日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date rotationDate;
    @Schema(description = "校验日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date verificationDate;
    @Schema(description = "状态日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date statusDate;
    @Schema(description = "上期抄表日")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date lastMeterReadingRate;
    @Schema(description = "上期行至")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Long lastPeriodArrival;
    @Schema(description = "本期抄表日")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date currentMeterReadingRate;
    /**
     * Readings are whole numbers held in a Long, so a fractional reading cannot be stored here.
     */
    @Schema(description = "本期行至")
    private Long fromThisPeriodArrival;
    @Schema(description = "表身号")
    private String code;
    /**
     * Boxed Integer, so an unset caliber stays null instead of defaulting to 0.
     */
    @Schema(description = "口径")
    private Integer caliber;
    @Schema(description = "装表日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date installDate;
    @Schema(description = "抄表员/收费员")
    private String tollCollector;
    /**
     * Like the other readings, a nullable whole-number Long.
     */
    @Schema(description = "新表行至")
    private Long newTableReadingArrival;
    @Schema(description = "所属区域")
    private String regionName;
    @Schema(description = "所属行业")
    private String industry;
    /**
     * Held as text rather than a number, so no numeric range check applies.
     */
    @Schema(description = "阶梯人口")
    private String staircasePopulation;
    @Schema(description = "立户日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date registrationDate;
    @Schema(description = "优惠信息")
    private String discountInfo;
    @Schema(description = "供水区域")
    private String waterSupplyArea;
    @Schema(description = "污水区域")
    private String sewageArea;
    @Schema(description = "免收信息")
    private String freeInfo;
    @Schema(description = "电脑编号")
    private String computerNumber;
    @Schema(description = "垃圾费区域")
    private String garbageFeeArea;
    @Schema(description = "备注")
    private String remark;
    /**
     * Both stop fields are free text, and nothing in this class links their values to each other.
     */
    @Schema(description = "报停恢复")
    private String stopReportingRecovery;
    @Schema(description = "报停标志")
    private String stopReportingFlag;
}
