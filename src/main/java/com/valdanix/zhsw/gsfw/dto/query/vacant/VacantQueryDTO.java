/*
 * Carries the filter, comparison-period and export settings for a query as a Lombok bean. The four
 * Date getters below replace the generated ones. Each derives its result from the matching
 * LocalDate at local midnight in the JVM default zone, so the Date fields act as converted views
 * of the LocalDate fields.
 */
package com.valdanix.zhsw.gsfw.dto.query.vacant;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

@Data
public class VacantQueryDTO {
    private String tenantId;
    @Schema(description = "开始日期")
    private LocalDate startDate;
    @Schema(description = "结束日期")
    private LocalDate endDate;
    /**
     * A value passed to the generated setter is stored but never returned, because getStartDateDat
     * recomputes from startDate; the same holds for endDateDat, nowStartDateDat and nowEndDateDat.
     */
    @Schema(description = "开始日期")
    private Date startDateDat;
    @Schema(description = "结束日期")
    private Date endDateDat;

    @Schema(description = "水司id")
    private String companyId;
    @Schema(description = "营业所")
    private String placeOfBusiness;
    @Schema(description = "1近3个月 2近半年 3去年同期 4前年同期 5自定义")
    private Integer queryType;
    @Schema(description = "持续天数")
    private Integer lastDays;
    @Schema(description = "户号")
    private String userId;
    @Schema(description = "用户类型")
    private String userType;
    @Schema(description = "是否新开户")
    private Boolean isNewUser;
    @Schema(description = "用户状态")
    private String userStatus;

    @Schema(description = "是否查询同期")
    private Boolean isTong;
    @Schema(description = "开始日期(同期)")
    private LocalDate nowStartDate;
    @Schema(description = "结束日期(同期)")
    private LocalDate nowEndDate;
    @Schema(description = "开始日期(同期)")
    private Date nowStartDateDat;
    @Schema(description = "结束日期(同期)")
    private Date nowEndDateDat;

    @Schema(description = "导出名称")
    private String fileName;
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    private String newUserJudge;
    @Schema(description = "月份间隔")
    private Long monthDur;
    private Double monthWaterYieldStart;
    private Double monthWaterYieldEnd;
    @Schema(description = "用水量")
    private Double waterYield;
    @Schema(description = "近三个月用水量（吨）")
    private Double threeMonthTotal;
    @Schema(description = "近半年用水量（吨）")
    private Double halfYearTotal;
    @Schema(description = "是否是定时器计算")
    private Boolean isJob;

    /**
     * Returns null when startDate is null; otherwise the start of that day in the default zone, so
     * day D under a UTC+8 zone becomes the instant 16:00 UTC on day D-1.
     */
    public Date getStartDateDat() {
        return this.startDate != null ? Date.from(this.startDate.atStartOfDay(ZoneId.systemDefault()).toInstant()) : null;
    }

    /**
     * Maps to midnight at the beginning of endDate, not its end.
     */
    public Date getEndDateDat() {
        return this.endDate != null ? Date.from(this.endDate.atStartOfDay(ZoneId.systemDefault()).toInstant()) : null;
    }

    /**
     * Same conversion for the comparison-period start, null when nowStartDate is null.
     */
    public Date getNowStartDateDat() {
        return this.nowStartDate != null ? Date.from(this.nowStartDate.atStartOfDay(ZoneId.systemDefault()).toInstant()) : null;
    }

    /**
     * Same conversion for the comparison-period end, again giving midnight at the start of
     * nowEndDate.
     */
    public Date getNowEndDateDat() {
        return this.nowEndDate != null ? Date.from(this.nowEndDate.atStartOfDay(ZoneId.systemDefault()).toInstant()) : null;
    }
}
