/*
 * Declares a single listing call that takes the tenant id apart from the query DTO and returns
 * relation views.
 */
package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationVo;

import java.util.List;

public interface IWaterInAndOutRelationService {
    List<WaterInAndOutRelationVo> list(String tenantId, WaterInAndOutRelationQueryDto queryDto);
}
