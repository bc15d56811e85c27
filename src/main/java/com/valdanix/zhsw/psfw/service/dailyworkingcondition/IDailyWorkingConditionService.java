/*
 * Declares tenant-level drainage valve operations. They split line length by valve switch state,
 * count valve states and attributes, and summarise valves per district, returning fastjson
 * objects. A paged query of valve records completes the set.
 */
package com.valdanix.zhsw.psfw.service.dailyworkingcondition;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;

import org.springframework.data.domain.Pageable;

public interface IDailyWorkingConditionService {

        JSONObject runConditionAis(String tenanId);

        JSONObject conditionAis(String tenantId);

        DataStoreDTO<DrainageValveRealTimeDynamicVo> drainageValveOperationRecordQuery(Pageable pageable, DrainageValveQueryDto queryDto);

        JSONArray conditionByArea(String tenantId);
}
