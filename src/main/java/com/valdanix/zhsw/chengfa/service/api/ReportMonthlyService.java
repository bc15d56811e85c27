/*
 * Monthly report service, extending MyBatis-Plus CRUD. It carries a report from generation through
 * customized fill-in to detail reads and bulk deletion by ids. It also looks up the sewage plants
 * under one water company.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.ReportMonthly;
import com.valdanix.zhsw.chengfa.dto.query.CustomizedReportDTO;
import com.valdanix.zhsw.chengfa.dto.query.ReportGenerateDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportMonthlyDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.SewagePlantsByWaterCompanyDTO;

import java.util.Collection;

/**
 * <p>
 * 月度报表 服务类
 * </p>
 *
 */
public interface ReportMonthlyService extends IService<ReportMonthly> {

    /**
     * 删除
     *
     * @param ids 数据ID
     */
    void deleteById(Collection<String> ids);

    /**
     * 报表生成
     * @param dto
     * @return
     */
    Boolean reportGenerate(ReportGenerateDTO dto) ;

    /**
     * 获取报表信息
     * @param reportId
     * @return
     */
    ReportMonthlyDTO getReportDetail(String reportId);

    /**
     * 填报定制化报表
     * @param dto
     * @return
     */
    Boolean fillInCustomizedReport(CustomizedReportDTO dto) ;

    /**
     * Both the id and the search time are plain strings, so this contract fixes no time format for
     * callers.
     */
    SewagePlantsByWaterCompanyDTO getSewagePlantsByWaterCompany(String id, String searchTime);
}
