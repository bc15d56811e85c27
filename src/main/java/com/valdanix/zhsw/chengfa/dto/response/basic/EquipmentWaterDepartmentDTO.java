package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @Classname EquipmentWaterDepartmentDTO
 * @Description 设备台账基础数据
 */
@Data
@Schema(description = "因子数据DTO")
public class EquipmentWaterDepartmentDTO implements Serializable {
    /**
     * 水司名称
     */
    @Schema(description = "水司名称")
    private String name;
    /**
     * 数量
     */
    @Schema(description = "数量")
    private Integer number;
    /**
     * 处理量
     */
    @Schema(description = "处理量")
    private BigDecimal deal;
    /**
     * 目标处理量
     */
    @Schema(description = "目标处理量")
    private BigDecimal planDeal;
    /**
     * 时间
     */
    @Schema(description = "时间")
    private Double time;
    /**
     * 百分比
     */
    @Schema(description = "百分比")
    private String rate="0";
}
