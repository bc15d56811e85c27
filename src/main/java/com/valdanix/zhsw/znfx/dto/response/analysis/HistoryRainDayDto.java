/*
 * Holds one historical rain event for a tenant and rain source, storing hours as integers and
 * turning them into dates on demand.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.zhsw.znfx.support.DateTimePatternConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

import org.joda.time.DateTime;

@Data
public class HistoryRainDayDto {

    @Schema(description = "id")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;


    @Schema(description = "开始小时")
    private Integer startDateHour;

    @Schema(description = "结束时间")
    private Integer endDateHour;

    @Schema(description = "降雨时长")
    private Integer durationHour;

    @Schema(description = "最大小时降雨量")
    private BigDecimal hourMaxRain;

    @Schema(description = "总降雨量")
    private BigDecimal totalRain;


    @Schema(description = "雨量来源编码(设备类型编码)")
    private String rainSourceCode;

    @Schema(description = "是否生成")
    private Integer isUse;

    @Schema(description = "雨量来源编码名称(设备类型名称)")
    private String rainSourceCodeName;

    /**
     * Converts the stored start hour with the shared date-hour parser; a missing hour gives null
     * instead of being parsed.
     */
    public Date getStartDate(){
        if (startDateHour==null){
            return null;
        }
        return DateTimePatternConstants.parseDateHourToDate(startDateHour);
    }

    /**
     * Returns an inclusive end bound that covers the whole end hour: an end hour parsed to 10:00
     * yields 10:59:59.999. A missing hour gives null.
     */
    public Date getEndDate(){
        if (endDateHour==null){
            return null;
        }
        DateTime dateTime = DateTimePatternConstants.parseDateHour(endDateHour);
        // last millisecond of the end hour
        return dateTime.plusHours(1).minusMillis(1).toDate();
    }
}
