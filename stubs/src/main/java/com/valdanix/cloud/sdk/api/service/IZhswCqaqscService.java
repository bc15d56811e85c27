// Stand-in for the plant safety-production (cqaqsc) server SDK service interface (report fill-in records, customised reports, statistical forms, schedule records).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.base.DataStoreDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.FillInCustomizedReportDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordCountDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ScheduleRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.StatisticalReportRecordQueryDto;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Pageable;

public interface IZhswCqaqscService {

    /** fill-in records matching the query, in statistics start order; userId null = no permission filter */
    List<ReportFillInRecordDto> reportFillInRecordList(String userId, ReportFillInRecordQueryDto query);

    /** the record of the query's id in the tenant, null when there is none */
    ReportFillInRecordDto getReportById(ReportFillInRecordQueryDto query, String tenantId);

    /** records an operation (fill in, save) on a fill-in record's flow */
    RestResultDto<Object> fillInCustomizedReport(FillInCustomizedReportDto dto, String tenantId);

    /** the statistical form rows of the query's report, cycle and facilities: index code to a JSON cell {isSuccess, indexData} */
    List<Map<String, Object>> getFormData(StatisticalReportRecordQueryDto query);

    ScheduleRecordCountDto scheduleRecordCount(ScheduleRecordQueryDto query);

    ScheduleRecordCountDto scheduleRecordCountWithoutPermission(String userId, String tenantId, ScheduleRecordQueryDto query);

    DataStoreDTO<ScheduleRecordDto> scheduleRecordPage(Pageable pageable, ScheduleRecordQueryDto query);

    DataStoreDTO<ScheduleRecordDto> scheduleRecordPageWithoutPermission(String userId, String tenantId, Pageable pageable, ScheduleRecordQueryDto query);
}
