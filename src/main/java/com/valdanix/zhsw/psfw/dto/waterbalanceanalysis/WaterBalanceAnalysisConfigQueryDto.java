package com.valdanix.zhsw.psfw.dto.waterbalanceanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 水平衡分析配置 DTO
 */
@ApiModel(value = "水平衡分析配置", description = "水平衡分析配置")
@Data
@EqualsAndHashCode(callSuper = false)
public class WaterBalanceAnalysisConfigQueryDto extends AbstractBaseTenantDTO<Object> {

}
