/*
 * Service for report data rows, built on MyBatis-Plus IService CRUD. It reads all data rows under
 * a report, builds one report's detail view, and writes edited values back in one batch call. That
 * call reports success as a Boolean.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.ReportData;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataResDTO;

import java.util.List;

public interface ReportDataService  extends IService<ReportData> {

    /**
     * 获取报告底下的所有数据
     * @param reportId
     * @return
     */
    List<ReportDataResDTO> getReportDataList(String reportId);

    /**
     * 获取单个数据详情
     * @param reportId
     * @return
     */
    ReportDTO getReportDetail(String reportId);

    /**
     * 批量更新报告底下的值
     * @param reportDataResDTOS
     * @return
     */
    Boolean updateReportData(List<ReportDataResDTO> reportDataResDTOS);
}
