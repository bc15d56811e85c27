/*
 * Response body for patrol statistics: counts, a rate held as text, a chart series and one page of
 * ProductPatrolPageDTO rows. Lombok supplies accessors, equality and toString over all fields.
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
public class ProductPatrolDTO implements Serializable {

    @Schema(description = "工单数量")
    private Integer orderNum;

    @Schema(description = "巡查人员总数")
    private Integer peopleNumber;

    /**
     * Counts what should be finished by now, not what has been finished.
     */
    @Schema(description = "当前应完成数量")
    private Integer dealNum;

    @Schema(description = "当前应完成率")
    private String rate;

    private Integer size;

    @Schema(description = "图表数量")
    private List<EquipmentWaterDepartmentDTO> list;

    @Schema(description = "分页")
    private List<ProductPatrolPageDTO> productPatrolPage;

}
