/*
 * Declares the detection-report service on top of IService CRUD. It counts a tenant's reports by
 * standard id or by sample id, saves a validated report request, and replaces the file links
 * attached to one business record of a given type.
 */
package com.valdanix.zhsw.psfw.service.sewage;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReport;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.BusinessFileRequestDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuser.SamplingDetectionReportReqDTO;

import java.util.List;

import javax.validation.Valid;

public interface SewageUserSamplingDetectionReportService extends IService<SewageUserSamplingDetectionReport> {
 	Integer getReportCountByStandardId(String standardId, String tenantId);

    Integer getReportCountByDetectionId(String id, String tenantId);

    Boolean save(@Valid SamplingDetectionReportReqDTO dto);

    Boolean assemblyFile(List<BusinessFileRequestDTO> fileRelationDTOList, String businessId, Integer type, String tenantId);
}
