/*
 * Keeps application forms in step with workflow process instances. A form is a database row with a
 * code, applicant, organisation, budget, status and attached device rows. Saving a form writes the
 * row and its device rows, starts a process chosen by the form type, stores the instance id on the
 * row, and completes the submitter's first task. Review and resubmission complete a task and then
 * read the instance back. While the instance still runs, the form's status is pushed into the
 * process variables. Listing either pages the mapper directly or asks the workflow service for
 * instance ids first, then loads the forms for those ids. Most listings fill in applicant names
 * from the tenant's user list. Excel import groups rows by form name and runs the normal save once
 * per group.
 */
package com.valdanix.zhsw.device.service.impl.application;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstancePageDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceVariableQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceCompleteDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFlowableService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.cloud.zhsw.jcss.util.ExcelUtils;
import com.valdanix.cloud.zhsw.jcyj.enums.UnifiedExceptionEnum;
import com.valdanix.cloud.zhsw.jcyj.exception.UnifiedException;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import com.valdanix.zhsw.device.domain.application.ApplicationForm;
import com.valdanix.zhsw.device.dto.query.application.ApplicationFormQueryDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormImportExcelDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormInspectDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormSaveDTO;
import com.valdanix.zhsw.device.dto.request.application.ApplicationFormUpdateDTO;
import com.valdanix.zhsw.device.dto.request.application.DeviceApplicationFormSaveDTO;
import com.valdanix.zhsw.device.dto.request.application.StringValueItemDTO;
import com.valdanix.zhsw.device.dto.respose.application.ApplicationFormDetailDTO;
import com.valdanix.zhsw.device.dto.respose.application.DeviceApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.application.PageByDevice;
import com.valdanix.zhsw.device.dto.respose.application.ProcessDTO;
import com.valdanix.zhsw.device.enums.application.ApplicationFormByDeviceExportExcelColumnEnum;
import com.valdanix.zhsw.device.enums.application.ApplicationFormExportExcelColumnEnum;
import com.valdanix.zhsw.device.enums.application.ApplicationFormImportExcelColumnEnum;
import com.valdanix.zhsw.device.enums.application.ApplicationFormTypeEnum;
import com.valdanix.zhsw.device.enums.application.ApplicationStatusEnum;
import com.valdanix.zhsw.device.enums.application.ConsequenceEnum;
import com.valdanix.zhsw.device.enums.application.DeviceApplicationStatusEnum;
import com.valdanix.zhsw.device.enums.application.OperationEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.mapper.application.ApplicationFormMapper;
import com.valdanix.zhsw.device.service.api.application.ApplicationFormService;
import com.valdanix.zhsw.device.service.api.application.DeviceApplicationFormService;
import com.valdanix.zhsw.device.service.api.device.DeviceService;
import com.valdanix.zhsw.device.service.flow.FlowService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service built on the MyBatis-Plus ServiceImpl, which supplies save, getById, updateById
 * and baseMapper. Each method here combines those database calls with calls to the workflow, user
 * and device services injected below.
 */
@Service
public class ApplicationFormServiceImpl extends ServiceImpl<ApplicationFormMapper, ApplicationForm> implements ApplicationFormService {

    /**
     * Owns the per-device rows that link devices to a form. This class creates, replaces and
     * re-statuses them through this service but never touches those rows directly.
     */
    @Resource
    private DeviceApplicationFormService deviceApplicationFormService;
    /**
     * Workflow engine client. start, complete and update take a tenant id; get reads an instance's
     * detail and task list by instance id alone.
     */
    @Resource
    private IFlowableService flowableService;
    /**
     * Gives the organisation list of a tenant, used by import to resolve names, and one
     * organisation's name, used by toDto.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Supplies the tenant's user list. Each method indexes that list by staff id, or by staff name
     * during import, to turn stored ids into names.
     */
    @Resource
    private IUmsService umsService;
    /**
     * Device catalogue queried with a DeviceEntityQueryDTO. An empty query object is used for the
     * full list.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;
    /**
     * Lists the user-task names of a process definition, in the order processDiagram shows them.
     */
    @Resource
    private FlowService flowService;
    @Resource
    private DeviceService deviceService;

    /**
     * Unpaged export using the same mapper query as the "all" page. Each row is then given the
     * applicant's name and a readable status name.
     */
    @Override
    public List<PageByApplicationFormDTO> exportList(ApplicationFormQueryDTO query) {
        List<PageByApplicationFormDTO> result = baseMapper.getListAllByApplicationForm(query);

        // Users without a staff id are dropped before indexing, so a blank key never enters the
        // map. Collectors.toMap throws IllegalStateException if two users share a staff id.
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

        // A row whose applicant id is blank or not in the tenant's user list keeps an unset
        // applicant name rather than failing.
        for (PageByApplicationFormDTO dto : result) {
            if (StringUtils.hasText(dto.getApplyUserId()) && aUserMap.containsKey(dto.getApplyUserId())) {
                dto.setApplyUserName(aUserMap.get(dto.getApplyUserId()).getStaffName());
            }
            if (dto.getStatus() != null) {
                dto.setStatusName(ApplicationStatusEnum.getNameByKey(dto.getStatus()));
            }
        }
        return result;
    }

    /**
     * Builds the column header JSON for an Excel template. exportType 2 selects the export columns
     * and any other value selects the import columns. A null exportType fails when it is unboxed
     * for the comparison.
     */
    @Override
    public String getColumnJson(Integer exportType) {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Each enum map entry becomes one ExcelColumnDTO pair, in the map's iteration order, and
        // Hutool serialises the list to a JSON array.
        if (exportType == 2) {
            ApplicationFormExportExcelColumnEnum.getMap().forEach((a, b) -> {
                excelColumnDTOList.add(new ExcelColumnDTO(a, b));
            });
        } else {
            ApplicationFormImportExcelColumnEnum.getMap().forEach((a, b) -> {
                excelColumnDTOList.add(new ExcelColumnDTO(a, b));
            });
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public List<ApplicationForm> getList(List<String> ids) {
        return baseMapper.getList(ids);
    }

    /**
     * Any Exception rolls back the database writes made here: the form row, its device rows and
     * the instance id. That includes the exception thrown when the workflow start returns null.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public ApplicationFormDetailDTO save(ApplicationFormSaveDTO dto) {

        // Validation runs before anything is written, so a duplicated device rejects the whole
        // request with no row created.
        valid(dto);

        // The form must be stored first because its generated code becomes the process business
        // key and its id becomes the businessId variable.
        ApplicationForm applicationForm = saveApplicationForm(dto);

        // Device rows are written only when the request carries devices, so a form can exist with
        // no device rows.
        if (CollUtil.isNotEmpty(dto.getDeviceDto())) {
            deviceApplicationFormService.save(applicationForm.getId(), applicationForm.getTenantId(), dto.getDeviceDto(), dto.getType());
        }

        ProcessInstanceStartDTO startDTO = new ProcessInstanceStartDTO();
        // The form type picks the process definition through ApplicationFormTypeEnum. The same
        // mapping is used again by the listing methods and processDiagram.
        startDTO.setProcessDefinitionKey(ApplicationFormTypeEnum.getEnumByKey(dto.getType()).getBusinessKey());
        startDTO.setStartUserId(dto.getUserId());
        startDTO.setBusinessKey(applicationForm.getCode());

        // These variable names are the ones buildQueryWrapper filters on: applicationFormCode,
        // applicationFormName, businessId and overTime. Renaming any of them breaks code, name,
        // status or time filtering of the pending, handled and mine pages.
        Map<String, Object> variables = new HashMap<>(16);
        variables.put("startUserId", dto.getUserId());
        variables.put("applicationFormCode", applicationForm.getCode());
        variables.put("applicationFormName", applicationForm.getName());
        // status is the initial key set by saveApplicationForm, and overTime is still unset on a
        // new form at this point.
        variables.put("status", applicationForm.getStatus());
        variables.put("overTime", applicationForm.getOverTime());
        variables.put("businessId", applicationForm.getId());
        startDTO.setVariables(variables);

        // A null result is turned into a RuntimeException so the transaction undoes the form and
        // device rows already written.
        ProcessInstanceDTO processInstanceDTO = flowableService.start(dto.getTenantId(), startDTO);
        if (processInstanceDTO == null) {
            throw new RuntimeException("流程启动失败");
        }
        // This is a second write to the row because the instance id only exists after the start
        // call. isCanRevoke is true only between submission and the first review, since inspect
        // and update both clear it.
        applicationForm.setInstanceId(processInstanceDTO.getId());
        applicationForm.setIsCanRevoke(true);
        updateById(applicationForm);

        // The first task is completed at once on behalf of the submitter, so the form leaves the
        // applicant's own step. It is completed within the form's tenant.
        ProcessInstanceDetailDTO detail = flowableService.get(processInstanceDTO.getId());
        // Only the first open task is completed, carrying the caller's consequence and a fixed
        // label as consequenceStr. If the new instance has no open task, nothing is completed.
        if (CollectionUtil.isNotEmpty(detail.getTasks())) {
            TaskInstanceCompleteDTO completeDTO = new TaskInstanceCompleteDTO();
            completeDTO.setCompleteUserId(dto.getUserId());

            Map<String, Object> completeVariables = new HashMap<>(16);
            completeVariables.put("consequence", dto.getConsequence());
            completeVariables.put("consequenceStr", "申请");
            completeDTO.setVariables(completeVariables);
            completeDTO.setId(detail.getTasks().get(0).getId());
            flowableService.complete(dto.getTenantId(), completeDTO);
        }
        // The detail is re-read so the caller sees the devices and the workflow state after the
        // first task was completed.
        return getByApplicationFormId(applicationForm.getTenantId(), applicationForm.getId());
    }

    /**
     * Rejects a request that names the same device id twice. For example, device ids A, B, A group
     * into A with two entries, and Assert.isTrue throws IllegalArgumentException. Entries with a
     * blank device id are filtered out first, so several such entries are never reported as
     * duplicates.
     */
    private void valid(ApplicationFormSaveDTO dto) {
        List<DeviceApplicationFormSaveDTO> devices = dto.getDeviceDto();
        if (CollUtil.isNotEmpty(devices)) {
            Map<String, List<DeviceApplicationFormSaveDTO>> dMap = devices.stream()
                    .filter(e -> StringUtils.hasText(e.getDeviceId()))
                    .collect(Collectors.groupingBy(DeviceApplicationFormSaveDTO::getDeviceId));
            for (Map.Entry<String, List<DeviceApplicationFormSaveDTO>> entry : dMap.entrySet()) {
                Assert.isTrue(entry.getValue().size() == 1, "设备重复");
            }
        }
    }

    /**
     * Fills a new form from the request and inserts it. The caller then reads the id and code from
     * the same object, so it must not be replaced before returning.
     */
    @Override
    public ApplicationForm saveApplicationForm(ApplicationFormSaveDTO dto) {
        ApplicationForm applicationForm = new ApplicationForm();

        // The code is built from the number of forms the tenant already has of this type. For
        // example, a count of 7 is passed to the type enum's getCode to form the next code.
        Integer count = baseMapper.getAllCount(dto.getTenantId(), dto.getType());
        applicationForm.setTenantId(dto.getTenantId());
        applicationForm.setCode(ApplicationFormTypeEnum.getEnumByKey(dto.getType()).getCode(count));
        applicationForm.setName(dto.getApplicationFormName());
        applicationForm.setApplyUserId(dto.getApplyUserId());
        applicationForm.setOrgId(dto.getOrgId());
        applicationForm.setPlanExecutionTime(dto.getPlanExecutionTime());
        applicationForm.setTotalBuggetPrice(dto.getTotalBuggetPrice());
        applicationForm.setDescribes(dto.getDescribes());
        applicationForm.setApprovedUserId(dto.getApprovedUserId());
        // Every new form starts at the CS status key. isBackFirst starts false and is only set
        // true by inspect when the process returns to the YTH node.
        applicationForm.setStatus(ApplicationStatusEnum.CS.getKey());
        applicationForm.setType(dto.getType());
        applicationForm.setIsBackFirst(false);
        applicationForm.setExtend(dto.getExtend());
        save(applicationForm);
        return applicationForm;
    }

    /**
     * Builds the full detail view: form fields via toDto, the device rows, the live workflow
     * instance detail and, per task name, the most recently finished task.
     */
    @Override
    public ApplicationFormDetailDTO getByApplicationFormId(String tenantId, String id) {
        ApplicationFormDetailDTO result = new ApplicationFormDetailDTO();
        ApplicationForm applicationForm = baseMapper.getById(id);
        List<DeviceApplicationFormDTO> deviceApplicationForms
                = deviceApplicationFormService.getByApplicationFormId(id);
        result.setDevices(deviceApplicationForms);

        toDto(result, applicationForm);
        ProcessInstanceDetailDTO processInstanceDetailDTO = flowableService.get(applicationForm.getInstanceId());
        result.setProcessInstanceDetailDTO(processInstanceDetailDTO);
        if (processInstanceDetailDTO != null) {
            List<TaskInstanceDTO> tasks = processInstanceDetailDTO.getTasks();
            if (CollUtil.isNotEmpty(tasks)) {
                // Tasks are grouped by name and, within each name, only tasks with an end time are
                // kept, newest first. For example, two Review tasks ended at 10:00 and 11:00 plus
                // an open Approve task yield just the 11:00 Review, and Approve contributes
                // nothing. groupingBy throws NullPointerException for a task with a null name.
                Map<String, List<TaskInstanceDTO>> taskMap = tasks.stream().collect(Collectors.groupingBy(TaskInstanceDTO::getName));
                List<TaskInstanceDTO> lastData = Lists.newArrayList();
                for (Map.Entry<String, List<TaskInstanceDTO>> entry : taskMap.entrySet()) {
                    List<TaskInstanceDTO> data = entry.getValue();
                    data = data.stream().filter(e -> e.getEndTime() != null).sorted(Comparator.comparing(TaskInstanceDTO::getEndTime).reversed()).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(data)) {
                        lastData.add(data.get(0));
                    }
                }
                // lastTaskInfo follows the map's iteration order of task names, not time order.
                result.setLastTaskInfo(lastData);
            }
        }
        return result;
    }

    /**
     * Completes one review task, then decides the form and device statuses from the state of the
     * instance afterwards. If the instance has ended, the caller's consequence decides the final
     * status. If it is still running, the name of the new current task decides it.
     */
    @Override
    public ApplicationFormDetailDTO inspect(ApplicationFormInspectDTO dto) {
        // isBackFirst becomes true only when the process lands on the node mapped to YTH.
        // isUpdStatus turns false once the instance has ended, so no variables are pushed to a
        // finished instance.
        Boolean isBackFirst = false;
        Boolean isUpdStatus = true;
        // The detail is read before completion so the pre-completion task list is still available
        // for the TH branch below. The entity is loaded separately because it is the object
        // written back.
        ApplicationFormDetailDTO applicationFormDetailDTO = getByApplicationFormId(dto.getTenantId(), dto.getId());
        ApplicationForm applicationForm = getById(dto.getId());
        if (applicationFormDetailDTO == null) {
            throw new RuntimeException("数据不存在");
        }
        TaskInstanceCompleteDTO completeDTO = new TaskInstanceCompleteDTO();
        completeDTO.setId(dto.getTaskId());
        completeDTO.setCompleteUserId(dto.getUserId());
        Map<String, Object> variables = new HashMap<>(16);
        variables.put("consequence", dto.getConsequence());
        // consequenceStr carries the ConsequenceEnum name for the chosen consequence, beside its
        // key.
        variables.put("consequenceStr", ConsequenceEnum.getNameByKey(dto.getConsequence()));
        Map<String, Object> updateVal = new HashMap<>(16);

        // Caller variables are merged after the defaults, so a caller key named consequence or
        // consequenceStr replaces the value set above.
        if (CollUtil.isNotEmpty(dto.getVariables())) {
            variables.putAll(dto.getVariables());
        }
        // For the TH consequence, startUserId is reset to the assignee of the second task in the
        // pre-completion list. This needs at least two tasks there; with exactly one, get(1)
        // throws IndexOutOfBoundsException.
        if (dto.getConsequence() != null && ConsequenceEnum.TH.getKey() == dto.getConsequence()
                && CollectionUtil.isNotEmpty(applicationFormDetailDTO.getProcessInstanceDetailDTO().getTasks())
                && applicationFormDetailDTO.getProcessInstanceDetailDTO().getTasks().get(1).getAssigneeUser() != null) {
            variables.put("startUserId", applicationFormDetailDTO.getProcessInstanceDetailDTO().getTasks().get(1).getAssigneeUser().getId());
        }

        completeDTO.setVariables(variables);

        flowableService.complete(dto.getTenantId(), completeDTO);
        // The instance is read again after completion to learn whether it ended and, if not, which
        // task is now current.
        ProcessInstanceDetailDTO detailDTO = flowableService.get(applicationFormDetailDTO.getInstanceId());
        if (detailDTO == null) {
            throw new RuntimeException("数据有误");
        }

        Integer applicationFormStatus;
        Integer deviceApplicationFormStatus;
        // A set end time means the process has finished. Only then are BTG, CX and ZZ matched on
        // the consequence; any other consequence, including null, takes the YTG branch. Each
        // branch passes its own device status code (3, 2, 4 or 0) to updateStatus.
        if (detailDTO.getEndTime() != null) {

            if (dto.getConsequence() != null && dto.getConsequence() == ConsequenceEnum.BTG.getKey()) {
                applicationFormStatus = ApplicationStatusEnum.BTG.getKey();
                deviceApplicationFormStatus = DeviceApplicationStatusEnum.BTG.getKey();
                updateStatus(applicationFormDetailDTO, 3);
            } else if (dto.getConsequence() != null && dto.getConsequence() == ConsequenceEnum.CX.getKey()) {
                applicationFormStatus = ApplicationStatusEnum.YCX.getKey();
                deviceApplicationFormStatus = DeviceApplicationStatusEnum.YCX.getKey();
                updateStatus(applicationFormDetailDTO, 2);
            } else if (dto.getConsequence() != null && dto.getConsequence() == ConsequenceEnum.ZZ.getKey()) {
                applicationFormStatus = ApplicationStatusEnum.YZZ.getKey();
                deviceApplicationFormStatus = DeviceApplicationStatusEnum.YZZ.getKey();
                updateStatus(applicationFormDetailDTO, 4);
            } else {
                applicationFormStatus = ApplicationStatusEnum.YTG.getKey();
                deviceApplicationFormStatus = DeviceApplicationStatusEnum.YTG.getKey();

                // The overTime variable must be a String in yyyy-MM-dd HH:mm:ss form. Another type
                // throws ClassCastException and another layout throws DateTimeParseException, in
                // both cases before any status is saved. The parsed value is saved on the entity
                // by the updateById below.
                if (CollUtil.isNotEmpty(dto.getVariables()) && dto.getVariables().containsKey("overTime")) {
                    applicationForm.setOverTime(LocalDateTime.parse((String) dto.getVariables().get("overTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    updateVal.put("overTime", dto.getVariables().get("overTime"));
                }
                updateStatus(applicationFormDetailDTO, 0);
                //设施更新
                if (CollUtil.isNotEmpty(applicationFormDetailDTO.getExtend())) {
                    for (Object object : applicationFormDetailDTO.getExtend()) {
                        String jsonObject = JSON.toJSONString(object);
                        StringValueItemDTO courseInfo = JSONObject.parseObject(jsonObject, StringValueItemDTO.class);
                        if (courseInfo != null && "facilityId".equals(courseInfo.getKey())) {
                            deviceService.updateFacilityId(applicationFormDetailDTO.getTenantId(), applicationFormDetailDTO.getDevices(), courseInfo.getValue());
                        }
                    }
                }
            }
            isUpdStatus = false;
        } else {
            // While running, the first current task's name is mapped to both the form status and
            // the device status through getEnumByNodeName. An empty task list here makes get(0)
            // throw.
            TaskInstanceDTO taskInstanceDTO = detailDTO.getTasks().get(0);
            applicationFormStatus = ApplicationStatusEnum.getEnumByNodeName(taskInstanceDTO.getName()).getKey();
            deviceApplicationFormStatus = DeviceApplicationStatusEnum.getEnumByNodeName(taskInstanceDTO.getName()).getKey();
            if (applicationFormStatus.equals(ApplicationStatusEnum.YTH.getKey())) {
                isBackFirst = true;
            }
        }
        // The row is saved after every review step with isCanRevoke false, so a reviewed form no
        // longer reports as revocable.
        applicationForm.setStatus(applicationFormStatus);
        updateVal.put("status", applicationFormStatus);
        applicationForm.setIsBackFirst(isBackFirst);
        applicationForm.setIsCanRevoke(false);
        updateById(applicationForm);
        // The status variable is pushed only while the instance runs. After the end, only the
        // database row carries the final status.
        if (isUpdStatus) {
            updVarVal(applicationForm.getInstanceId(), updateVal, applicationForm.getTenantId());
        }

        // For BFTG, device rows are updated with passDeviceIds and the BTG key. The passed devices
        // are then removed from the in-memory detail list, so updateStatus gives code 3 only to
        // the devices that were not passed. passDeviceIds must be non-null on this path because
        // removeIf calls contains on it.
        if (dto.getConsequence() != null && dto.getConsequence().intValue() == ConsequenceEnum.BFTG.getKey()) {
            deviceApplicationFormService.updateStatusByApplicationFormId(applicationForm.getId(),
                    DeviceApplicationStatusEnum.BTG.getKey(), dto.getPassDeviceIds(), applicationForm.getType(),
                    DeviceApplicationStatusEnum.BTG.getKey());

            applicationFormDetailDTO.getDevices().removeIf(a -> dto.getPassDeviceIds().contains(a.getDeviceId()));
            updateStatus(applicationFormDetailDTO, 3);
        }

        //设备状态更新
        if (dto.getConsequence() != null && dto.getConsequence().intValue() == ConsequenceEnum.TH.getKey()) {
            deviceApplicationFormService.updateStatusByApplicationFormId(applicationForm.getId(),
                    deviceApplicationFormStatus, dto.getPassDeviceIds(), applicationForm.getType(), null);

            if (applicationFormDetailDTO.getType().intValue() != DeviceStatusTypeEnum.BF.getBusinessId()) {
                updateStatus(applicationFormDetailDTO, 1);
            }
        }

        //设备状态更新
        deviceApplicationFormService.updateStatusByApplicationFormId(applicationForm.getId(),
                deviceApplicationFormStatus, Lists.newArrayList(), applicationForm.getType(),
                DeviceApplicationStatusEnum.BTG.getKey());

        // Returns a fresh detail so the caller sees the statuses and tasks as they stand after
        // this step.
        return getByApplicationFormId(applicationForm.getTenantId(), applicationForm.getId());
    }

    /**
     * Hands every device in the detail to updateDeviceStatus together with the status code, the
     * device status type derived from the form type and the form id. Each device is first copied
     * into a save DTO by BeanUtils.copyProperties, which copies properties with matching names.
     * Nothing is called when the list is empty, and inspect's removeIf changes which devices reach
     * here.
     */
    private void updateStatus(ApplicationFormDetailDTO applicationFormDetailDTO, Integer status) {
        if (CollUtil.isNotEmpty(applicationFormDetailDTO.getDevices())) {
            deviceApplicationFormService.updateDeviceStatus(applicationFormDetailDTO.getDevices().stream().map(a -> {
                DeviceApplicationFormSaveDTO d = new DeviceApplicationFormSaveDTO();
                BeanUtils.copyProperties(a, d);
                return d;
            }).collect(Collectors.toList()), status,
                    DeviceStatusTypeEnum.getKeyByBusinessId(applicationFormDetailDTO.getType()), applicationFormDetailDTO.getId());
        }
    }

    /**
     * Sets the given variables on a process instance within a tenant. inspect and update call it
     * only while the instance is still running.
     */
    public void updVarVal(String instanceId, Map<String, Object> variables, String tenantId) {
        ProcessInstanceUpdateDTO var = new ProcessInstanceUpdateDTO();
        var.setId(instanceId);
        var.setVariables(variables);
        flowableService.update(tenantId, var);
    }

    /**
     * Resubmission path: overwrites the form, replaces its device rows, completes the given task
     * and pushes the new status while the instance runs.
     */
    @Override
    public ApplicationFormDetailDTO update(ApplicationFormUpdateDTO dto) {
        Boolean isUpdStatus = true;
        // A null consequence defaults to QBTG, the same value importExcel passes to save for the
        // first task.
        if (dto.getConsequence() == null) {
            dto.setConsequence(ConsequenceEnum.QBTG.getKey());
        }
        ApplicationForm applicationForm = updateApplicationForm(dto);
        // Unlike save, the device call is made even when the request carries no devices.
        deviceApplicationFormService.update(applicationForm.getId(), applicationForm.getTenantId(), dto.getDeviceDto(), dto.getType());

        TaskInstanceCompleteDTO completeDTO = new TaskInstanceCompleteDTO();
        completeDTO.setId(dto.getTaskId());
        completeDTO.setCompleteUserId(dto.getUserId());

        // code, name and overTime are re-sent so the variable filters in buildQueryWrapper match
        // the edited form.
        Map<String, Object> variables = new HashMap<>(16);
        Map<String, Object> updateVal = new HashMap<>(16);
        variables.put("applicationFormCode", applicationForm.getCode());
        variables.put("applicationFormName", applicationForm.getName());
        variables.put("overTime", applicationForm.getOverTime());
        variables.put("consequence", dto.getConsequence());
        variables.put("consequenceStr", "申请");
        completeDTO.setVariables(variables);

        flowableService.complete(dto.getTenantId(), completeDTO);

        // The status comes from the row re-read in updateApplicationForm, so it is the CS key that
        // method just wrote.
        updateVal.put("status", applicationForm.getStatus());

        ProcessInstanceDetailDTO detailDTO = flowableService.get(applicationForm.getInstanceId());
        if (detailDTO == null) {
            throw new RuntimeException("数据有误");
        }
        // A finished instance is left alone; only a running one receives the status variable.
        if (detailDTO.getEndTime() != null) {
            isUpdStatus = false;
        }
        if (isUpdStatus) {
            updVarVal(applicationForm.getInstanceId(), updateVal, applicationForm.getTenantId());
        }
        return getByApplicationFormId(applicationForm.getTenantId(), applicationForm.getId());
    }

    /**
     * Returns the raw instance detail, including its task history, as the circulation log.
     */
    @Override
    public ProcessInstanceDetailDTO circulationLog(String instanceId) {
        return flowableService.get(instanceId);
    }

    /**
     * Dispatches on searchType: 1 pages all forms from the database, 2 pages the user's pending
     * tasks, 3 pages tasks the user has handled, and 4 pages instances the user started. A null
     * type fails the Assert with IllegalArgumentException, and any other number returns an empty
     * page.
     */
    @Override
    public Page<PageByApplicationFormDTO> pageByApplicationForm(ApplicationFormQueryDTO query) {
        Page<PageByApplicationFormDTO> result = new Page<>();
        Assert.isTrue(query.getSearchType() != null, "查询类型不能为空");

        if (query.getSearchType() == 1) {
            result = getPageAllByApplicationForm(query);
        } else if (query.getSearchType() == 2) {
            result = getPagePendingByApplicationForm(query);
        } else if (query.getSearchType() == 3) {
            result = getPageHandledByApplicationForm(query);
        } else if (query.getSearchType() == 4) {
            result = getPageMineByApplicationForm(query);
        }
        return result;
    }

    /**
     * Pages device rows across forms. It first narrows the device catalogue by device id, code,
     * type and facility; an empty catalogue result returns an empty page without querying the
     * forms.
     */
    @Override
    public Page<PageByDevice> pageByDevice(ApplicationFormQueryDTO query) {
        DeviceEntityQueryDTO deviceQuery = new DeviceEntityQueryDTO();
        if (StringUtils.hasText(query.getDeviceId())) {
            Set<String> iotIds = new HashSet<>();
            iotIds.add(query.getDeviceId());
            deviceQuery.setIotIds(iotIds);
        }
        if (StringUtils.hasText(query.getDeviceCode())) {
            deviceQuery.setCode(query.getDeviceCode());
        }
        if (query.getDeviceType() != null) {
            deviceQuery.setDeviceTypeId(query.getDeviceType());
        }
        if (StringUtils.hasText(query.getFacility())) {
            deviceQuery.setObjectId(query.getFacility());
        }
        List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(deviceQuery);
        if (CollUtil.isEmpty(devices)) {
            return new Page<>();
        }
        // Only when the caller gave no deviceIds are the catalogue matches used as the filter.
        // Explicit deviceIds are kept as given, and the catalogue filters then only limit which
        // rows are enriched.
        if (CollUtil.isEmpty(query.getDeviceIds())) {
            List<String> deviceIds = devices.stream().map(DeviceEntityVO::getId).collect(Collectors.toList());
            query.setDeviceIds(deviceIds);
        }
        // MyBatis-Plus pages are 1-based, so current is passed as is. The workflow pages below
        // subtract one instead.
        Page<PageByDevice> result = baseMapper.getPageAllByDevice(new Page(query.getCurrent(), query.getSize()), query);
        Set<String> strings = result.getRecords().stream().map(PageByDevice::getApplicationFormId).collect(Collectors.toSet());
        // The forms of the page's rows are fetched in one call and keyed by id. The map stays null
        // when the page has no rows, and the loop checks for that.
        Map<String, com.valdanix.zhsw.device.domain.application.ApplicationForm> applicationFormMap = null;
        if (CollUtil.isNotEmpty(strings)) {
            List<ApplicationForm> applicationForms = baseMapper.getList(new ArrayList<>(strings));
            applicationFormMap = applicationForms.stream().collect(Collectors.toMap(AbstractBaseModel::getId, x -> x));
        }

        // Device ids must be unique in the catalogue result, otherwise toMap throws
        // IllegalStateException.
        Map<String, DeviceEntityVO> deviceMap = devices.stream().collect(Collectors.toMap(DeviceEntityVO::getId, Function.identity()));

        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

        for (PageByDevice data : result.getRecords()) {
            //处理设备信息
            if (CollUtil.isNotEmpty(deviceMap) && deviceMap.containsKey(data.getDeviceId())) {
                DeviceEntityVO deviceEntityVO = deviceMap.get(data.getDeviceId());
                data.setDeviceCode(deviceEntityVO.getCode());
                data.setDeviceType(deviceEntityVO.getDeviceTypeName());
                data.setFacilityNameFront(deviceEntityVO.getFacilityName());
            }
            if (StringUtils.hasText(data.getApplyUserId()) && aUserMap.containsKey(data.getApplyUserId())) {
                data.setApplyUserName(aUserMap.get(data.getApplyUserId()).getStaffName());
            }
            if (data.getStatus() != null) {
                data.setStatusName(ApplicationStatusEnum.getNameByKey(data.getStatus()));
            }
            // The form's extend value is treated as a JSON array of key/value items. The first
            // item keyed facilityName supplies facilityNameAfter, shown beside the catalogue's
            // facility name.
            if (applicationFormMap != null && applicationFormMap.get(data.getApplicationFormId()) != null) {
                ApplicationForm applicationForm = applicationFormMap.get(data.getApplicationFormId());
                Object object = applicationForm.getExtend();
                String jsonObject = JSON.toJSONString(object);
                List<StringValueItemDTO> courseInfo = JSONArray.parseArray(jsonObject, StringValueItemDTO.class);
                if (CollUtil.isNotEmpty(courseInfo)) {
                    courseInfo = courseInfo.stream().filter(a -> "facilityName".equals(a.getKey())).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(courseInfo)) {
                        data.setFacilityNameAfter(courseInfo.get(0).getValue());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a step list for the form's process. Each step name of the definition is marked 1 up
     * to and including the current task's name, and 0 after it. For example, steps Apply, Review,
     * Approve with current task Review give 1, 1, 0; if the current name matches no step, all are
     * 1.
     */
    @Override
    public List<ProcessDTO> processDiagram(String id, String tenantId) {
        Boolean isNow = true;
        List<ProcessDTO> list = new ArrayList<>();
        ApplicationForm applicationForm = this.getById(id);
        // An unknown form id fails with the DATA_EMPTY unified exception rather than returning an
        // empty list.
        if (applicationForm == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_EMPTY);
        }

        List<String> taskNameList = flowService.getUserTaskName(tenantId, 0, 100, ApplicationFormTypeEnum.getEnumByKey(applicationForm.getType()).getBusinessKey());


        ProcessInstanceDetailDTO processInstanceDetailDTO = flowableService.get(applicationForm.getInstanceId());
        // An empty list is returned when the instance has no open task, as after it has ended, or
        // when the definition yields no task names.
        if (CollUtil.isNotEmpty(processInstanceDetailDTO.getTasks()) && CollectionUtil.isNotEmpty(taskNameList)) {
            String taskName = processInstanceDetailDTO.getTasks().get(0).getName();
            for (String linkName : taskNameList) {
                ProcessDTO dto = new ProcessDTO();
                dto.setLinkName(linkName);
                if (isNow) {
                    dto.setIsArrive(1);
                } else {
                    dto.setIsArrive(0);
                }
                if (linkName.equals(taskName)) {
                    isNow = false;
                }
                list.add(dto);
            }
        }

        return list;

    }

    /**
     * Imports forms from an Excel file. Rows are validated, grouped into one form per distinct
     * name, resolved to organisation, applicant and device ids, and each group is stored through
     * save, so every imported form also starts its workflow.
     */
    @SuppressWarnings("unchecked")
    @Override
    public String importExcel(String tenantId, String userId, MultipartFile file, String fileName, Integer type) {
        // The row check returns one message per missing required field: name, organisation,
        // applicant, planned time and budget. An empty list means the row passed.
        ExcelReadDTO<ApplicationFormImportExcelDTO> readExcel = ExcelUtils.readExcel(file, ApplicationFormImportExcelDTO.class, 0, 1, item -> {
            ApplicationFormImportExcelDTO entity = (ApplicationFormImportExcelDTO) item;
            List<String> errors = Lists.newArrayList();
            if (StringUtils.isEmpty(entity.getApplicationFormName())) {
                errors.add("申请单名称为空");
            }
            if (StringUtils.isEmpty(entity.getOrgName())) {
                errors.add("所属单位为空");
            }
            if (StringUtils.isEmpty(entity.getApplyUserName())) {
                errors.add("申请人为空");
            }
            if (entity.getPlanExecutionTime() == null) {
                errors.add("计划执行时间为空");
            }
            if (entity.getTotalBuggetPrice() == null) {
                errors.add("预算总价为空");
            }
            return errors;
        }, null, null);

        List<ApplicationFormImportExcelDTO> dtoList = readExcel.getDatas();
        // An empty result stops the import with a RuntimeException before any lookup is made.
        if (CollUtil.isEmpty(dtoList)) {
            throw new RuntimeException("excel为空！");
        }


        List<DeptOrgDetailDTO> orgs = umsManagerService.orgsByTenantId(tenantId);
        // Organisations are grouped by name, so duplicate names are allowed and the first one's id
        // is used.
        Map<String, List<DeptOrgDetailDTO>> oMap = orgs.stream().collect(Collectors.groupingBy(DeptOrgDetailDTO::getName));


        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(tenantId);
        // Users with a staff id are grouped by staff name, and the first match's staff id becomes
        // the applicant id.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffName));


        // The whole device catalogue is loaded once and grouped by device code. The first device
        // for a code supplies the device id.
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(new DeviceEntityQueryDTO());
        Map<String, List<DeviceEntityVO>> dMap = deviceList.stream().collect(Collectors.groupingBy(DeviceEntityVO::getCode));


        // Rows sharing a form name become one form. A row with a null name makes groupingBy throw
        // NullPointerException.
        Map<String, List<ApplicationFormImportExcelDTO>> dataMap = dtoList.stream().collect(Collectors.groupingBy(ApplicationFormImportExcelDTO::getApplicationFormName));

        int success = 0;
        int fail = 0;
        ApplicationFormSaveDTO saveDTO;
        String applicationFormName;
        List<DeviceApplicationFormSaveDTO> deviceDto;
        List<ApplicationFormImportExcelDTO> deviceDatas;
        for (Map.Entry<String, List<ApplicationFormImportExcelDTO>> entry : dataMap.entrySet()) {
            applicationFormName = entry.getKey();
            deviceDatas = entry.getValue();
            // A group whose first row names an unknown organisation or applicant is counted as
            // failed and skipped. The header fields of a group are taken from its first row only.
            if (!oMap.containsKey(deviceDatas.get(0).getOrgName())) {
                fail++;
                continue;
            }

            if (!aUserMap.containsKey(deviceDatas.get(0).getApplyUserName())) {
                fail++;
                continue;
            }

            saveDTO = new ApplicationFormSaveDTO();
            saveDTO.setTenantId(tenantId);
            saveDTO.setUserId(userId);
            saveDTO.setApplicationFormName(applicationFormName);
            saveDTO.setOrgId(oMap.get(deviceDatas.get(0).getOrgName()).get(0).getId());
            saveDTO.setApplyUserId(aUserMap.get(deviceDatas.get(0).getApplyUserName()).get(0).getStaffId());
            saveDTO.setPlanExecutionTime(deviceDatas.get(0).getPlanExecutionTime());
            saveDTO.setTotalBuggetPrice(deviceDatas.get(0).getTotalBuggetPrice());
            saveDTO.setDescribes(deviceDatas.get(0).getDescribes());
            saveDTO.setConsequence(ConsequenceEnum.QBTG.getKey());
            saveDTO.setType(type);

            deviceDto = Lists.newArrayList();
            // Every row of the group contributes one device, looked up by code. Codes not in the
            // catalogue are dropped without counting as a failure.
            for (ApplicationFormImportExcelDTO deviceData : deviceDatas) {
                if (dMap.containsKey(deviceData.getDeviceCode())) {
                    DeviceApplicationFormSaveDTO dto = new DeviceApplicationFormSaveDTO();
                    dto.setDeviceId(dMap.get(deviceData.getDeviceCode()).get(0).getId());
                    deviceDto.add(dto);
                }
            }
            saveDTO.setDeviceDto(deviceDto);
            save(saveDTO);
            success++;
        }

        // Groups already saved stay saved, but any failure turns the summary into an exception.
        // For example, three groups with one unknown organisation save two forms and throw a
        // message counting 2 succeeded and 1 failed.
        if (fail > 0) {
            throw new RuntimeException("已成功上传" + success + "条,失败" + fail + "条！");
        }
        return "已成功上传" + success + "条,失败" + fail + "条！";
    }

    /**
     * Counts the user's unfinished tasks for the type's process. A one-page query of size 10 is
     * made only to read its total, which does not depend on the page size.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Long countPending(String tenantId, String userId, Integer type) {
        Set<String> processDefinitionKeys = new HashSet<>();
        ProcessInstanceQueryDTO queryDTO = new ProcessInstanceQueryDTO();
        processDefinitionKeys.add(ApplicationFormTypeEnum.getEnumByKey(type).getBusinessKey());
        queryDTO.setProcessDefinitionKeys(processDefinitionKeys);
        queryDTO.setIncludeProcessVariables(true);
        queryDTO.setPage(0);
        queryDTO.setSize(10);
        DataStore<ProcessInstancePageDTO> page = flowableService.pageByUnfinished(tenantId, userId, queryDTO);
        return page.getTotal();
    }


    /**
     * Unpaged device export. Unlike pageByDevice, the catalogue is loaded unfiltered and no
     * facility names are filled.
     */
    @Override
    public List<PageByDevice> exportListByDevice(ApplicationFormQueryDTO query) {
        DeviceEntityQueryDTO deviceQuery = new DeviceEntityQueryDTO();

        List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(deviceQuery);
        List<PageByDevice> result = baseMapper.getListAllByDevice(query);

        // As in pageByDevice, duplicate device ids make toMap throw IllegalStateException.
        Map<String, DeviceEntityVO> deviceMap = devices.stream().collect(Collectors.toMap(DeviceEntityVO::getId, Function.identity()));
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

        for (PageByDevice data : result) {
            //处理设备信息
            if (CollUtil.isNotEmpty(deviceMap) && deviceMap.containsKey(data.getDeviceId())) {
                DeviceEntityVO deviceEntityVO = deviceMap.get(data.getDeviceId());
                data.setDeviceCode(deviceEntityVO.getCode());
                data.setDeviceType(deviceEntityVO.getDeviceTypeName());
            }
            if (StringUtils.hasText(data.getApplyUserId()) && aUserMap.containsKey(data.getApplyUserId())) {
                data.setApplyUserName(aUserMap.get(data.getApplyUserId()).getStaffName());
            }
            if (data.getStatus() != null) {
                data.setStatusName(ApplicationStatusEnum.getNameByKey(data.getStatus()));
            }
        }
        return result;
    }

    /**
     * Serialises the device export columns to JSON in the same way as getColumnJson.
     */
    @Override
    public String getColumnJsonByDevice() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        ApplicationFormByDeviceExportExcelColumnEnum.getMap().forEach((a, b) -> {
            excelColumnDTOList.add(new ExcelColumnDTO(a, b));
        });
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Pages the instances the user started. The workflow page is 0-based, so current 1 becomes
     * page 0. The total comes from the workflow service, while the records are the database forms
     * whose instance id is on that page.
     */
    private Page<PageByApplicationFormDTO> getPageMineByApplicationForm(ApplicationFormQueryDTO query) {
        Page<PageByApplicationFormDTO> result = new Page<>();
        ProcessInstanceQueryDTO queryDTO = new ProcessInstanceQueryDTO();
        Set<String> processDefinitionKeys = new HashSet<>();
        processDefinitionKeys.add(ApplicationFormTypeEnum.getEnumByKey(query.getType()).getBusinessKey());
        queryDTO.setProcessDefinitionKeys(processDefinitionKeys);
        queryDTO.setIncludeProcessVariables(true);
        queryDTO.setPage(query.getCurrent() - 1);
        queryDTO.setSize(query.getSize());
        // A false result means the status filter matched no form, so the workflow service is not
        // called at all.
        if (!buildQueryWrapper(query, queryDTO)) {
            return new Page<>();
        }
        DataStore<ProcessInstancePageDTO> page = flowableService.pageByStarted(query.getTenantId(), query.getUserId(), queryDTO);
        result.setTotal(page.getTotal());
        if (CollectionUtil.isNotEmpty(page.getRows())) {
            List<String> instanceIds = page.getRows().stream().map(ProcessInstanceDTO::getId).collect(Collectors.toList());
            ApplicationFormQueryDTO instanceQuery = new ApplicationFormQueryDTO();
            instanceQuery.setInstanceIds(instanceIds);
            instanceQuery.setTenantId(query.getTenantId());
            // Forms are loaded by the page's instance ids within the tenant and then given
            // applicant and status names, as on the other pages.
            List<PageByApplicationFormDTO> datas = baseMapper.getListAllByApplicationForm(instanceQuery);

            List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
            Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                    .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

            for (PageByApplicationFormDTO data : datas) {
                if (StringUtils.hasText(data.getApplyUserId()) && aUserMap.containsKey(data.getApplyUserId())) {
                    data.setApplyUserName(aUserMap.get(data.getApplyUserId()).getStaffName());
                }
                if (data.getStatus() != null) {
                    data.setStatusName(ApplicationStatusEnum.getNameByKey(data.getStatus()));
                }
            }
            result.setRecords(datas);
        }
        return result;
    }

    /**
     * Same flow as the mine page, but lists instances in which the user finished a task.
     */
    private Page<PageByApplicationFormDTO> getPageHandledByApplicationForm(ApplicationFormQueryDTO query) {
        Page<PageByApplicationFormDTO> result = new Page<>();
        ProcessInstanceQueryDTO queryDTO = new ProcessInstanceQueryDTO();
        Set<String> processDefinitionKeys = new HashSet<>();
        processDefinitionKeys.add(ApplicationFormTypeEnum.getEnumByKey(query.getType()).getBusinessKey());
        queryDTO.setProcessDefinitionKeys(processDefinitionKeys);
        queryDTO.setIncludeProcessVariables(true);
        queryDTO.setPage(query.getCurrent() - 1);
        queryDTO.setSize(query.getSize());
        if (!buildQueryWrapper(query, queryDTO)) {
            return new Page<>();
        }
        DataStore<ProcessInstancePageDTO> page = flowableService.pageByTaskFinished(query.getTenantId(), query.getUserId(), queryDTO);
        result.setTotal(page.getTotal());
        if (CollectionUtil.isNotEmpty(page.getRows())) {
            List<String> instanceIds = page.getRows().stream().map(ProcessInstanceDTO::getId).collect(Collectors.toList());
            ApplicationFormQueryDTO instanceQuery = new ApplicationFormQueryDTO();
            instanceQuery.setInstanceIds(instanceIds);
            instanceQuery.setTenantId(query.getTenantId());
            List<PageByApplicationFormDTO> datas = baseMapper.getListAllByApplicationForm(instanceQuery);

            List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
            Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                    .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

            for (PageByApplicationFormDTO data : datas) {
                if (StringUtils.hasText(data.getApplyUserId()) && aUserMap.containsKey(data.getApplyUserId())) {
                    data.setApplyUserName(aUserMap.get(data.getApplyUserId()).getStaffName());
                }
                if (data.getStatus() != null) {
                    data.setStatusName(ApplicationStatusEnum.getNameByKey(data.getStatus()));
                }
            }
            result.setRecords(datas);
        }
        return result;
    }

    /**
     * Same flow as the mine page, but lists instances with a task still pending for the user.
     */
    private Page<PageByApplicationFormDTO> getPagePendingByApplicationForm(ApplicationFormQueryDTO query) {
        Page<PageByApplicationFormDTO> result = new Page<>();
        ProcessInstanceQueryDTO queryDTO = new ProcessInstanceQueryDTO();
        Set<String> processDefinitionKeys = new HashSet<>();
        processDefinitionKeys.add(ApplicationFormTypeEnum.getEnumByKey(query.getType()).getBusinessKey());
        queryDTO.setProcessDefinitionKeys(processDefinitionKeys);
        queryDTO.setIncludeProcessVariables(true);
        queryDTO.setPage(query.getCurrent() - 1);
        queryDTO.setSize(query.getSize());

        if (!buildQueryWrapper(query, queryDTO)) {
            return new Page<>();
        }

        DataStore<ProcessInstancePageDTO> page = flowableService.pageByUnfinished(query.getTenantId(), query.getUserId(), queryDTO);
        result.setTotal(page.getTotal());
        if (CollectionUtil.isNotEmpty(page.getRows())) {
            List<String> instanceIds = page.getRows().stream().map(ProcessInstanceDTO::getId).collect(Collectors.toList());
            ApplicationFormQueryDTO instanceQuery = new ApplicationFormQueryDTO();
            instanceQuery.setInstanceIds(instanceIds);
            instanceQuery.setTenantId(query.getTenantId());
            List<PageByApplicationFormDTO> datas = baseMapper.getListAllByApplicationForm(instanceQuery);

            List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
            Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                    .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

            for (PageByApplicationFormDTO data : datas) {
                if (StringUtils.hasText(data.getApplyUserId()) && aUserMap.containsKey(data.getApplyUserId())) {
                    data.setApplyUserName(aUserMap.get(data.getApplyUserId()).getStaffName());
                }
                if (data.getStatus() != null) {
                    data.setStatusName(ApplicationStatusEnum.getNameByKey(data.getStatus()));
                }
            }
            result.setRecords(datas);
        }
        return result;
    }

    /**
     * Turns the form filters into process-variable conditions, using the variable names written by
     * save and update. Code and name use LIKE, and overTime takes GE and LE bounds that can be
     * combined into a range. Status is not matched on a variable: it is resolved in the database
     * to form ids and matched with IN on businessId.
     */
    @SuppressWarnings("unchecked")
    private Boolean buildQueryWrapper(ApplicationFormQueryDTO query, ProcessInstanceQueryDTO queryDTO) {

        List<ProcessInstanceVariableQueryDTO> queryVariableValues = new ArrayList<>();
        if (StringUtils.hasText(query.getApplicationFormCode())) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.LIKE.getType());
            dto.setName("applicationFormCode");
            dto.setValue(query.getApplicationFormCode());
            queryVariableValues.add(dto);
        }
        if (StringUtils.hasText(query.getApplicationFormName())) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.LIKE.getType());
            dto.setName("applicationFormName");
            dto.setValue(query.getApplicationFormName());
            queryVariableValues.add(dto);
        }
        if (query.getStatus() != null) {
            List<String> applicationIds = baseMapper.getApplicationFormIdByStatus(query.getTenantId(), query.getStatus());
            //如果为空返回
            if (CollUtil.isEmpty(applicationIds)) {
                return false;
            }
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.IN.getType());
            dto.setName("businessId");
            dto.setValue(applicationIds);
            queryVariableValues.add(dto);
        }
        if (query.getStartOverTime() != null) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.GE.getType());
            dto.setName("overTime");
            dto.setValue(query.getStartOverTime());
            queryVariableValues.add(dto);
        }
        if (query.getEndOverTime() != null) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.LE.getType());
            dto.setName("overTime");
            dto.setValue(query.getEndOverTime());
            queryVariableValues.add(dto);
        }
        queryDTO.setQueryVariableValues(queryVariableValues);
        return true;
    }

    /**
     * Pages all forms straight from the database with the query's filters, then adds applicant and
     * status names.
     */
    private Page<PageByApplicationFormDTO> getPageAllByApplicationForm(ApplicationFormQueryDTO query) {
        Page<PageByApplicationFormDTO> result = baseMapper.getPageAllByApplicationForm(new Page(query.getCurrent(), query.getSize()), query);

        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

        for (PageByApplicationFormDTO dto : result.getRecords()) {
            if (StringUtils.hasText(dto.getApplyUserId()) && aUserMap.containsKey(dto.getApplyUserId())) {
                dto.setApplyUserName(aUserMap.get(dto.getApplyUserId()).getStaffName());
            }
            if (dto.getStatus() != null) {
                dto.setStatusName(ApplicationStatusEnum.getNameByKey(dto.getStatus()));
            }
        }

        return result;

    }

    /**
     * Overwrites the form identified by the request id with the request's fields. It resets the
     * status to CS and clears both isCanRevoke and isBackFirst. The row is then re-read, so the
     * caller gets the code, instance id and overTime as stored.
     */
    private ApplicationForm updateApplicationForm(ApplicationFormUpdateDTO dto) {
        ApplicationForm applicationForm = new ApplicationForm();
        applicationForm.setId(dto.getId());
        applicationForm.setTenantId(dto.getTenantId());
        applicationForm.setCode(dto.getApplicationFormCode());
        applicationForm.setName(dto.getApplicationFormName());
        applicationForm.setApplyUserId(dto.getApplyUserId());
        applicationForm.setOrgId(dto.getOrgId());
        applicationForm.setPlanExecutionTime(dto.getPlanExecutionTime());
        applicationForm.setTotalBuggetPrice(dto.getTotalBuggetPrice());
        applicationForm.setDescribes(dto.getDescribes());
        applicationForm.setApprovedUserId(dto.getApprovedUserId());
        applicationForm.setStatus(ApplicationStatusEnum.CS.getKey());
        applicationForm.setType(dto.getType());
        applicationForm.setExtend(dto.getExtend());
        applicationForm.setIsCanRevoke(false);
        applicationForm.setIsBackFirst(false);
        updateById(applicationForm);
        return getById(applicationForm.getId());
    }


    /**
     * Copies form fields into the detail view and resolves names. Applicant and approver names
     * come from the tenant's user list and stay unset when their id is not found. The organisation
     * name comes from umsManagerService.
     */
    private void toDto(ApplicationFormDetailDTO result, ApplicationForm applicationForm) {
        result.setId(applicationForm.getId());
        result.setTenantId(applicationForm.getTenantId());
        result.setExtend(applicationForm.getExtend());
        result.setType(applicationForm.getType());
        result.setApplicationFormCode(applicationForm.getCode());
        result.setApplicationFormName(applicationForm.getName());
        result.setApplyUserId(applicationForm.getApplyUserId());

        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(applicationForm.getTenantId());
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

        if (aUserMap.containsKey(applicationForm.getApplyUserId())) {
            result.setApplyUserName(aUserMap.get(applicationForm.getApplyUserId()).getStaffName());
        }
        result.setApprovedUserId(applicationForm.getApprovedUserId());
        if (aUserMap.containsKey(applicationForm.getApprovedUserId())) {
            result.setApprovedUserName(aUserMap.get(applicationForm.getApprovedUserId()).getStaffName());
        }
        result.setCreateTime(applicationForm.getCreateTime());
        result.setStatus(applicationForm.getStatus());
        result.setStatusName(ApplicationStatusEnum.getNameByKey(applicationForm.getStatus()));
        result.setOverTime(applicationForm.getOverTime());
        result.setOrgId(applicationForm.getOrgId());
        String orgName = umsManagerService.getOrgNameById(applicationForm.getTenantId(), applicationForm.getOrgId());
        result.setOrgName(orgName);
        result.setPlanExecutionTime(applicationForm.getPlanExecutionTime());
        result.setTotalBuggetPrice(applicationForm.getTotalBuggetPrice());
        result.setDescribes(applicationForm.getDescribes());
        result.setIsBackFirst(applicationForm.getIsBackFirst());
        result.setInstanceId(applicationForm.getInstanceId());
    }
}
