package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @Classname EquipmentDashboardDTO
 * @Description 设备台账基础数据
 */
@Data
@Schema(description = "因子数据DTO")
public class EquipmentDashboardDTO implements Serializable {
    /**
     * 设备数量
     */
    @Schema(description = "设备数量")
    private Integer equipmentNumber;
    /**
     * 设备类型
     */
    @Schema(description = "设备类型")
    private Integer equipmentType;
    /**
     * 水司设备数量占比
     */
    @Schema(description = "水司设备数量占比")
    private List<EquipmentWaterDepartmentDTO> numberList;
    /**
     * 水司设备类型数量占比
     */
    @Schema(description = "水司设备类型数量占比")
    private List<EquipmentWaterDepartmentDTO> typeList;
}
