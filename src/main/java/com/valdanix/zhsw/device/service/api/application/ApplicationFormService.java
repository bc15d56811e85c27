/*
 * Declares the application-form service on top of MyBatis-Plus IService, so generic CRUD on
 * ApplicationForm rows is inherited while the methods here take and return request, query and
 * response DTOs. Listing comes in two views, per form and per device. Each view has a paged query
 * and an unpaged export list sharing one query DTO, plus a column JSON for the export. Work on a
 * single form covers save, update, inspect, detail, flow log and process diagram. importExcel and
 * countPending are scoped by tenant and login id.
 */
package com.valdanix.zhsw.device.service.api.application;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.zhsw.device.domain.application.ApplicationForm;
import com.valdanix.zhsw.device.dto.query.application.ApplicationFormQueryDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormInspectDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormSaveDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormUpdateDTO;
import com.valdanix.zhsw.device.dto.respose.application.ApplicationFormDetailDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByDevice;
import com.valdanix.zhsw.device.dto.respose.application.ProcessDTO;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 申请单 服务类
 * </p>
 *
 */
public interface ApplicationFormService extends IService<ApplicationForm> {

    List<PageByApplicationFormDTO> exportList(ApplicationFormQueryDTO queryDTO);

    /**
     * type selects which column set is returned, while getColumnJsonByDevice takes no selector.
     */
    String getColumnJson(Integer type);

    List<ApplicationForm> getList(List<String> facilityId);

    ApplicationFormDetailDTO save(ApplicationFormSaveDTO saveDTO);

    /**
     * Same input as save, but this returns the entity where save returns a detail DTO. Both
     * overload the inherited save(entity) by parameter type.
     */
    ApplicationForm saveApplicationForm(ApplicationFormSaveDTO saveDTO);

    ApplicationFormDetailDTO getByApplicationFormId(String id, String tenantId);

    ApplicationFormDetailDTO inspect(ApplicationFormInspectDTO formInspectDTO);

    ApplicationFormDetailDTO update(ApplicationFormUpdateDTO applicationFormUpdateDTO);

    ProcessInstanceDetailDTO circulationLog(String applicationFormId);

    Page<PageByApplicationFormDTO> pageByApplicationForm(ApplicationFormQueryDTO queryDTO);

    Page<PageByDevice> pageByDevice(ApplicationFormQueryDTO queryDTO);

    List<ProcessDTO> processDiagram(String applicationFormId, String tenantId);

    /**
     * startRow gives the first sheet row to read, and the outcome comes back as a String.
     */
    String importExcel(String tenantId, String loginId, MultipartFile file, String serviceTag, Integer startRow);

    Long countPending(String tenantId, String loginId, Integer type);

    List<PageByDevice> exportListByDevice(ApplicationFormQueryDTO queryDTO);

    String getColumnJsonByDevice();
}
