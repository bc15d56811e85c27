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
     * @param tenantId
     * @param objectId
     * @param categoryId
     * @param startDate
     * @param endDate
     * @return
     */
    List<InspectReportVO> inspectDailyReport(String tenantId, String objectId, String categoryId, LocalDate startDate, LocalDate endDate);

    /**
     * 巡检日报表导出
     * @param tenantId
     * @param objectId
     * @param categoryId
     * @param date
     * @param staffId
     * @param typeId
     * @param keyword
     * @param status
     * @param startDate
     * @param endDate
     * @return
     */
    ResponseEntity<byte[]> inspectDailyReportExport(String tenantId, String objectId, String categoryId, String date, String staffId, String typeId, String keyword, String status, LocalDate startDate, LocalDate endDate);
}
