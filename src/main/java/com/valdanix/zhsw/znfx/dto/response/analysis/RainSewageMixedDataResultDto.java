/*
 * Holds one detected rain–sewage mixing record for a response: facility, pipe, device, occurrence,
 * confirmation and work-order details. Lombok generates accessors for the stored fields. Two
 * hand-written getters compute average conductivity and analysis hours from stored fields on each
 * call. Callers fill totalSumDdl, totalCount and the two dates first, and the derived values
 * follow.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import lombok.Data;

import org.joda.time.DateTime;
import org.joda.time.Hours;

@Data
public class RainSewageMixedDataResultDto {

    @Schema(description = "问题id")
    private String id;

    @Schema(description = "设施")
    private FacilitySimpleDTO facility;

    @Schema(description = "管线编号")
    private String lineNo;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "管径")
    private Double diameter;

    @Schema(description = "管长")
    private Double length;

    @Schema(description = "设施类型")
    private String facilityTypeCode;

    @Schema(description = "设备绑定设施Id")
    private String deviceFacilityId;

    @Schema(description = "雨污类型")
    private Integer sewageMixedType;

    @Schema(description = "最后的ID")
    private String lastMixedId;

    @Schema(description = "开始时间")
    private Date firstOccDate;

    @Schema(description = "结束时间")
    private Date lastEndDate;

    @Schema(description = "发生次数")
    private Integer totalOccTimes;

    @Schema(description = "持续时长")
    private Integer totalDurationHours;

    @Schema(description = "数量")
    private Integer totalCount;

    @Schema(description="平均电导率")
    public BigDecimal getAvgDdl(){
        if (this.totalCount == null || this.totalCount == 0 || this.totalSumDdl == null){
            return null;
        }
        return this.totalSumDdl.divide(BigDecimal.valueOf(this.totalCount), 2, RoundingMode.HALF_UP);
    }

    @Schema(description = "分析时长")
    public Integer getAnalyseHours(){
        if (firstOccDate == null || lastEndDate == null){
            return 0;
        }
        // The absolute value keeps the result positive even if the end date is before the start
        // date.
        return Math.abs(Hours.hoursBetween(new DateTime(firstOccDate), new DateTime(lastEndDate)).getHours());
    }

    /**
     * This field is the numerator read by getAvgDdl.
     */
    @Schema(description = "电导率之和")
    private BigDecimal totalSumDdl;

    @Schema(description = "确认状态")
    private Integer confirmStatus;

    @Schema(description = "确认状态名称")
    private String confirmStatusName;

    @Schema(description = "确认日期")
    private Date confirmDate;

    @Schema(description = "确认内容")
    private String confirmContent;

    @Schema(description = "用户id")
    private String confirmUserId;

    @Schema(description = "用户名称")
    private String confirmUsername;

    @Schema(description = "分析结果")
    private RainSewageMixedResultDto result;

    @Schema(description = "设备Id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "工单id")
    private String wordOrderId;

}
