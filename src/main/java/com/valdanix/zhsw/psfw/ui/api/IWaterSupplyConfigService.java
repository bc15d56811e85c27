/*
 * Contract that lists water supply config view objects for a tenant, filtered by a query DTO,
 * without a user id.
 */
package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigVo;

import java.util.List;

public interface IWaterSupplyConfigService {
    List<WaterSupplyConfigVo> list(String tenantId, WaterSupplyConfigQueryDto queryDTO);
}
