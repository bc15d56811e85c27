package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.zhsw.chengfa.dto.response.basic.CaseAvgFinishTimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseDisposeProgressSumDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseLargeClassSumDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseSubClassRankDTO;

import java.time.LocalDate;
import java.util.List;

/**
 * 说明: 工单汇总表 service层
 */

public interface CaseSummaryDayService {

    /**
     * 描述： 查询不同状态各占比（待处置、待审核、待归档、已结束）
     */
    public CaseDisposeProgressSumDTO disposeProgressSum(String deptId, String userId, String tenantId, String operator, LocalDate recStartTime, LocalDate recEndTime);

    /**
     * 描述： 根据事发地、上报来源大分类，汇总工单量
     */
    public List<CaseLargeClassSumDTO> largeClassSum(String deptId, String userId, String operator, LocalDate recStartTime, LocalDate recEndTime);


    /**
     * 描述： 根据上报来源、小分类，事发地、业务领域统计业务排名
     */
    public List<CaseSubClassRankDTO> subClassRank(String deptId, String userId, String operator, LocalDate recStartTime, LocalDate recEndTime);


    /**
     * 描述： 查询不同状态工单平均办结时长
     */
    public CaseAvgFinishTimeDTO avgFinishTimeSum(String deptId, String userId, String tenantId, String operator, LocalDate recStartTime, LocalDate recEndTime);
}
