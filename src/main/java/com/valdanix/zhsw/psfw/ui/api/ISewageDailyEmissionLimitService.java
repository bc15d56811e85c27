/*
 * Contract for the daily emission limit report: given a tenant, a user and a query DTO, it returns
 * a list of limit DTOs.
 */
package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit.SewageDailyEmissionLimitQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewageuserdailyemissionlimit.SewageDailyEmissionLimitDTO;

import java.util.List;

public interface ISewageDailyEmissionLimitService {
    /**
     * 日排放限值统计报表
     */
    List<SewageDailyEmissionLimitDTO> listReport(String tenantId, String userId, SewageDailyEmissionLimitQueryDTO queryDTO);
}
