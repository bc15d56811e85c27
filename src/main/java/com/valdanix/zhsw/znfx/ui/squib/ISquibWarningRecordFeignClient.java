/*
 * Declares three GET calls for warning records to the zhsw-znfx-webboot service, passing every
 * argument as a query parameter. ISquibWarningRecordFallback serves as the failure fallback. The
 * contextId keeps it apart from the GIS client, which targets the same service name.
 */
package com.valdanix.zhsw.znfx.ui.squib;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description 预警记录远程接口
 */
@FeignClient(name = "zhsw-znfx-webboot", contextId = "squibWarningRecordFeignClient", fallback = ISquibWarningRecordFallback.class)
public interface ISquibWarningRecordFeignClient {

    @RequestMapping(value = "/cloud/zhsw-znfx/api/squibWarningRecord/sdk/getLastPredictTime", method = RequestMethod.GET)
    RestResultDTO<LocalDateTime> getLastPredictTime(@RequestParam("tenantId") String tenantId);

    @RequestMapping(value = "/cloud/zhsw-znfx/api/squibWarningRecord/sdk/getSquibWarningIds", method = RequestMethod.GET)
    RestResultDTO<List<String>> getSquibWarningIds(@RequestParam("tenantId") String tenantId, @RequestParam("predictTime") String dateTime, @RequestParam("isDeal") Boolean predict);

    /**
     * caseId travels as caseReportId. On success the result carries only its status, with no data.
     */
    @RequestMapping(value = "/cloud/zhsw-znfx/api/squibWarningRecord/sdk/caseReport", method = RequestMethod.GET)
    RestResultDTO<Void> caseReport(@RequestParam("tenantId") String tenantId, @RequestParam("warningId") String warningId, @RequestParam("caseReportId") String caseId);

}
