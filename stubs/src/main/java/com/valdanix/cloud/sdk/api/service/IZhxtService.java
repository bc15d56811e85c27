// Stand-in for the case (zhxt) server SDK service interface (cases, their history, case statistics of devices).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseObjectStatisticsVO;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.util.List;

public interface IZhxtService {

    /** reports a case, returns it as stored */
    CaseInfoVO caseReport(String tenantId, String userId, CaseInfoDTO dto);

    /** cases of the tenant matching the query */
    List<CaseInfoVO> allCaseList(String tenantId, String userId, CaseInfoQueryDTO query);

    /** {@link #allCaseList} with each case's objects */
    List<CaseInfoVO> allCaseDetailList(String tenantId, String userId, CaseInfoQueryDTO query);

    /** one page (from 0) of {@link #allCaseList} */
    DataStore<CaseInfoVO> allCasePage(String tenantId, String userId, CaseInfoQueryDTO query);

    /** cases not closed yet */
    List<CaseInfoVO> caseUnFinishList(String tenantId, String userId, CaseInfoQueryDTO query);

    DataStore<CaseInfoVO> caseUnFinishPage(String tenantId, String userId, CaseInfoQueryDTO query);

    /** closed cases */
    DataStore<CaseInfoVO> caseFinishPage(String tenantId, String userId, CaseInfoQueryDTO query);

    /** cases the user has handled */
    List<CaseInfoVO> caseHistoryList(String tenantId, String userId, CaseInfoQueryDTO query);

    /** the number of device maintenance cases of each object matching the query, with the total */
    CaseObjectStatisticsVO deviceWxStatistics(String tenantId, String userId, CaseInfoQueryDTO query);
}
