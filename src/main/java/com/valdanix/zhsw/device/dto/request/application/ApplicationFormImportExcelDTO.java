/*
 * Describes one row of an application-form spreadsheet. Each field is bound to one sheet column
 * through ExcelColumn, whose title gives the header text and whose order, 0 to 6, fixes the
 * column's position. The Schema annotations describe the same fields for the API documentation.
 * equals, hashCode and toString read the seven fields through their getters, and equals and
 * hashCode visit them in the same order.
 */
package com.valdanix.zhsw.device.dto.request.application;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

/**
 * equals and hashCode below look only at the seven fields declared in this class.
 */
public class ApplicationFormImportExcelDTO extends AbstractBaseDTO {
    /**
     * Order 0 makes this the first column, and each following field takes the next order value, so
     * reordering columns means renumbering these values.
     */
    @Schema(description = "技改申请单名称")
    @ExcelColumn(title = "技改申请单名称", order = 0)
    private String applicationFormName;
    @Schema(description = "所属单位")
    @ExcelColumn(title = "所属单位", order = 1)
    private String orgName;
    @Schema(description = "申请人")
    @ExcelColumn(title = "申请人", order = 2)
    private String applyUserName;
    /**
     * LocalDateTime holds a date and a time with no time zone.
     */
    @Schema(description = "计划执行时间")
    @ExcelColumn(title = "计划执行时间", order = 3)
    private LocalDateTime planExecutionTime;
    /**
     * A boxed Double, so the price can be null. equals and hashCode treat null as a distinct
     * value.
     */
    @Schema(description = "预算总价")
    @ExcelColumn(title = "预算总价", order = 4)
    private Double totalBuggetPrice;
    @Schema(description = "需求描述")
    @ExcelColumn(title = "需求描述", order = 5)
    private String describes;
    @Schema(description = "设备编号")
    @ExcelColumn(title = "设备编号", order = 6)
    private String deviceCode;

    public String getApplicationFormName() {
        return this.applicationFormName;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getApplyUserName() {
        return this.applyUserName;
    }

    public LocalDateTime getPlanExecutionTime() {
        return this.planExecutionTime;
    }

    public Double getTotalBuggetPrice() {
        return this.totalBuggetPrice;
    }

    public String getDescribes() {
        return this.describes;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public void setApplicationFormName(String applicationFormName) {
        this.applicationFormName = applicationFormName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setPlanExecutionTime(LocalDateTime planExecutionTime) {
        this.planExecutionTime = planExecutionTime;
    }

    public void setTotalBuggetPrice(Double totalBuggetPrice) {
        this.totalBuggetPrice = totalBuggetPrice;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApplicationFormImportExcelDTO)) return false;
        final ApplicationFormImportExcelDTO other = (ApplicationFormImportExcelDTO) o;
        // canEqual is asked of the other object, so a subclass that overrides it can refuse
        // equality in both directions.
        if (!other.canEqual(this)) return false;
        // Double.equals compares bit patterns, unlike the == operator: NaN equals NaN, while 0.0
        // and -0.0 are unequal.
        final Object this$totalBuggetPrice = this.getTotalBuggetPrice();
        final Object other$totalBuggetPrice = other.getTotalBuggetPrice();
        if (this$totalBuggetPrice == null ? other$totalBuggetPrice != null : !this$totalBuggetPrice.equals(other$totalBuggetPrice))
            return false;
        final Object this$applicationFormName = this.getApplicationFormName();
        final Object other$applicationFormName = other.getApplicationFormName();
        if (this$applicationFormName == null ? other$applicationFormName != null : !this$applicationFormName.equals(other$applicationFormName))
            return false;
        final Object this$orgName = this.getOrgName();
        final Object other$orgName = other.getOrgName();
        if (this$orgName == null ? other$orgName != null : !this$orgName.equals(other$orgName)) return false;
        final Object this$applyUserName = this.getApplyUserName();
        final Object other$applyUserName = other.getApplyUserName();
        if (this$applyUserName == null ? other$applyUserName != null : !this$applyUserName.equals(other$applyUserName))
            return false;
        final Object this$planExecutionTime = this.getPlanExecutionTime();
        final Object other$planExecutionTime = other.getPlanExecutionTime();
        // LocalDateTime.equals requires the same date and time down to the nanosecond, so two
        // times that differ only in fractions of a second are unequal.
        if (this$planExecutionTime == null ? other$planExecutionTime != null : !this$planExecutionTime.equals(other$planExecutionTime))
            return false;
        final Object this$describes = this.getDescribes();
        final Object other$describes = other.getDescribes();
        if (this$describes == null ? other$describes != null : !this$describes.equals(other$describes)) return false;
        final Object this$deviceCode = this.getDeviceCode();
        final Object other$deviceCode = other.getDeviceCode();
        if (this$deviceCode == null ? other$deviceCode != null : !this$deviceCode.equals(other$deviceCode))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ApplicationFormImportExcelDTO;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the field's hash, or 43 for null. With seven fields
        // the int arithmetic can exceed the int range and wrap around, which still gives a usable
        // hash.
        final int PRIME = 59;
        int result = 1;
        // Double.hashCode is derived from the value's bits, which matches Double.equals, so NaN
        // values share one hash while 0.0 and -0.0 get different hashes.
        final Object $totalBuggetPrice = this.getTotalBuggetPrice();
        result = result * PRIME + ($totalBuggetPrice == null ? 43 : $totalBuggetPrice.hashCode());
        final Object $applicationFormName = this.getApplicationFormName();
        result = result * PRIME + ($applicationFormName == null ? 43 : $applicationFormName.hashCode());
        final Object $orgName = this.getOrgName();
        result = result * PRIME + ($orgName == null ? 43 : $orgName.hashCode());
        final Object $applyUserName = this.getApplyUserName();
        result = result * PRIME + ($applyUserName == null ? 43 : $applyUserName.hashCode());
        final Object $planExecutionTime = this.getPlanExecutionTime();
        result = result * PRIME + ($planExecutionTime == null ? 43 : $planExecutionTime.hashCode());
        final Object $describes = this.getDescribes();
        result = result * PRIME + ($describes == null ? 43 : $describes.hashCode());
        final Object $deviceCode = this.getDeviceCode();
        result = result * PRIME + ($deviceCode == null ? 43 : $deviceCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The fields print in declaration order, not the order equals uses. planExecutionTime
        // prints through LocalDateTime.toString in ISO-8601 form, a whole-number price prints with
        // a trailing .0, and null fields print as null.
        return "ApplicationFormImportExcelDTO(applicationFormName=" + this.getApplicationFormName() + ", orgName=" + this.getOrgName() + ", applyUserName=" + this.getApplyUserName() + ", planExecutionTime=" + this.getPlanExecutionTime() + ", totalBuggetPrice=" + this.getTotalBuggetPrice() + ", describes=" + this.getDescribes() + ", deviceCode=" + this.getDeviceCode() + ")";
    }
}
