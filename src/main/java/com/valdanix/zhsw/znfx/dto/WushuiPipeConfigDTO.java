/*
 * Holds one year's planned and laid pipe network mileage, extending AbstractBaseTenantDTO.
 * Equality, hashing and the string form cover only the three fields declared here.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

public class WushuiPipeConfigDTO extends AbstractBaseTenantDTO {

	@Schema(description = "年度")
	private Integer year;

	@Schema(description = "应铺设管网总里程")
	private BigDecimal planKilometer;

	@Schema(description = "已铺设管网总里程")
	private BigDecimal realKilometer;

	public Integer getYear() {
		return year;
	}

	public BigDecimal getPlanKilometer() {
		return planKilometer;
	}

	public BigDecimal getRealKilometer() {
		return realKilometer;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public void setPlanKilometer(BigDecimal planKilometer) {
		this.planKilometer = planKilometer;
	}

	public void setRealKilometer(BigDecimal realKilometer) {
		this.realKilometer = realKilometer;
	}

	/**
	 * Fields inherited from AbstractBaseTenantDTO are not compared, so two objects that differ
	 * only in inherited fields are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof WushuiPipeConfigDTO)) return false;
		WushuiPipeConfigDTO other = (WushuiPipeConfigDTO) o;
		// Asking the other object's canEqual keeps equals symmetric when a subclass overrides
		// canEqual to refuse plain instances of this class.
		if (!other.canEqual(this)) return false;
		Object this$year = getYear(), other$year = other.getYear();
		if (this$year == null ? other$year != null : !this$year.equals(other$year)) return false;
		Object this$planKilometer = getPlanKilometer(), other$planKilometer = other.getPlanKilometer();
		// BigDecimal.equals also compares scale, so 1.0 and 1.00 kilometres count as different,
		// and hashCode agrees with that.
		if (this$planKilometer == null ? other$planKilometer != null : !this$planKilometer.equals(other$planKilometer)) return false;
		Object this$realKilometer = getRealKilometer(), other$realKilometer = other.getRealKilometer();
		return this$realKilometer == null ? other$realKilometer == null : this$realKilometer.equals(other$realKilometer);
	}

	protected boolean canEqual(Object other) {
		return other instanceof WushuiPipeConfigDTO;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object $year = getYear();
		// A null field contributes 43. With all three null the result is ((1*59+43)*59+43)*59+43 =
		// 357642.
		result = result * PRIME + ($year == null ? 43 : $year.hashCode());
		Object $planKilometer = getPlanKilometer();
		result = result * PRIME + ($planKilometer == null ? 43 : $planKilometer.hashCode());
		Object $realKilometer = getRealKilometer();
		result = result * PRIME + ($realKilometer == null ? 43 : $realKilometer.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "WushuiPipeConfigDTO(year=" + getYear() + ", planKilometer=" + getPlanKilometer() + ", realKilometer=" + getRealKilometer() + ")";
	}
}
