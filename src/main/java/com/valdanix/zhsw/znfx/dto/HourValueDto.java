/*
 * The all-args constructor order is (dateHour, value); dateHour defaults to 0 and value to null.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.zhsw.znfx.api.IHourValue;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 整点数值：整点（如 2023100108）与该整点的数值
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HourValueDto implements IHourValue {

    private int dateHour;

    private Double value;
}
