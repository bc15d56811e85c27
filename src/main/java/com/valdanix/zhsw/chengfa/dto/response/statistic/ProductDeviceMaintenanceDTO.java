/*
 * Response body for device maintenance statistics: order counts, two rates held as text, a chart
 * series of EquipmentWaterDepartmentDTO items and one page of ProductDeviceMaintenancePageDTO
 * rows. Lombok generates getters, setters, equals, hashCode and toString over every field, so a
 * new field also changes equality and the printed form.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Schema(description = "工单处理趋势")
public class ProductDeviceMaintenanceDTO implements Serializable {

    @Schema(description = "工单数量")
    private Integer orderNum;

    @Schema(description = "计划内数量")
    private Integer inOrderNum;

    @Schema(description = "已完成数量")
    private Integer dealNum;

    /**
     * Rates are Strings, so whoever fills them decides rounding and any percent sign; clients
     * receive text, not numbers.
     */
    @Schema(description = "完成率")
    private String rate;

    @Schema(description = "预算执行率")
    private String budgetRate;

    /**
     * Has no schema description, and nothing here ties it to the length of list or
     * deviceMaintenancePage.
     */
    private Integer size;

    @Schema(description = "图表数量")
    private List<EquipmentWaterDepartmentDTO> list;

    @Schema(description = "分页")
    private List<ProductDeviceMaintenancePageDTO> deviceMaintenancePage;

}
