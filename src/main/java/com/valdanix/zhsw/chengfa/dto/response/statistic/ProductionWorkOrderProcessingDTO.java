/*
 * Carries work-order processing statistics to API clients as a serializable bean: counts, a text
 * rate, chart points and a page of order rows, with Lombok @Data generating the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "工单处理趋势")
public class ProductionWorkOrderProcessingDTO implements Serializable {


    @Schema(description = "工单数量")
    private Integer orderNum;

    @Schema(description = "处理中数量")
    private Integer inOrderNum;

    @Schema(description = "已办结数量")
    private Integer dealNum;

    @Schema(description = "处理率")
    private String rate;

    private Integer size;

    @Schema(description = "图表数量")
    private List<EquipmentWaterDepartmentDTO> list;

    @Schema(description = "分页")
    private List<WorkOrderDTO> workOrderDTOList;
}
