package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.zhsw.chengfa.domain.Report;
import com.valdanix.zhsw.chengfa.dto.query.CustomizedReportDTO;
import com.valdanix.zhsw.chengfa.dto.query.ReportCustomizationIndexQueryDto;
import com.valdanix.zhsw.chengfa.dto.query.ReportGenerateDTO;

import java.util.Collection;
import java.util.Map;

/**
 * <p>
 * 安全生产报表 服务类
 * </p>
 *
 */
public interface ReportMainService extends IService<Report> {

    /**
     * 删除
     *
     * @param ids 数据ID
     */
    void deleteById(Collection<String> ids);

    /**
     * 新增生成
     *
     * @param recordDto reportCode 报表编号; companyId供排水单位或污水处理厂ID; year 年;month 月；
     * @return 数据ID
     */
    Boolean create(String id, ReportFillInRecordDto recordDto);

    /**
     * 报表生成
     * @param dto
     * @return
     */
    Boolean reportGenerate(ReportGenerateDTO dto) ;

    /**
     * 填报定制化报表
     * @param dto
     * @return
     */
    Boolean fillInCustomizedReport(CustomizedReportDTO dto) ;

    /**
     * 指标填报请求定制化报表
     * @param query
     * @return
     */
    Map<String,Object> reportCustomizationIndexGenerate(ReportCustomizationIndexQueryDto query);


}
