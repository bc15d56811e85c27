/*
 * Declares the report-item service, which adds one batch save to the MyBatis-Plus IService CRUD
 * methods; that save binds a list of item DTOs to a single detection report id.
 */
package com.valdanix.zhsw.psfw.service.sewage;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReportItem;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionReportItemDTO;

import java.util.List;

public interface SewageUserSamplingDetectionReportItemService extends IService<SewageUserSamplingDetectionReportItem> {
	Boolean saveBatch(List<SamplingDetectionReportItemDTO> dtoList, String detectionReportId);
}
