package com.valdanix.zhsw.xcgl.service.inspect;

import com.valdanix.zhsw.xcgl.vo.inspect.InspectReportVO;

import java.time.LocalDate;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * 巡检检查记录报表
 */
public interface InspectReportService {
    /**
     * 巡检日报表查询-日期
     * @param order
     * @param tenantId
     * @param cycle
     * @param startDate
     * @param endDate
     * @return
     */
    List<InspectReportVO> inspectDailyReport(String order, String tenantId, String cycle, LocalDate startDate, LocalDate endDate);

    /**
     * 巡检日报表导出
     * @param order
     * @param tenantId
     * @param fileName
     * @param title
     * @param subTitle
     * @param makeUnitName
     * @param makeDate
     * @param cycle
     * @param startDate
     * @param endDate
     * @return
     */
    ResponseEntity<byte[]> inspectDailyReportExport(String order, String tenantId, String fileName, String title, String subTitle, String makeUnitName, String makeDate, String cycle, LocalDate startDate, LocalDate endDate);
}
