/*
 * Runs spare-part stock-in and stock-out applications against a "spare_access" workflow. apply()
 * saves a SpareAccessRecord with a generated application number, then saves its spare lines and
 * attached files. It then starts a workflow instance keyed "spareAccess_" plus the record id,
 * stores the instance id on the record, and completes the first task at once as an agreement.
 * deal() and applySend() later call complete(), which maps the handle type and the record's
 * current link to a new status and link, and writes the status into the workflow and the table.
 * When the flow ends with PASS, complete() also updates inventory. pageInfo() reads records either
 * straight from the table or, when a deal type is given, through workflow instance pages whose
 * business keys are turned back into record ids.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstancePageDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceVariableQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceCompleteDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.gcgl.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IBusinessFileRelationFeignClient;
import com.valdanix.cloud.zhsw.jcss.ui.facility.IFacilityFeignClient;
import com.valdanix.zhsw.device.domain.spare.SpareAccessRecord;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.AccessDealDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareAccessApplyDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareAccessListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.application.ApplicationFormLog;
import com.valdanix.zhsw.device.dto.respose.application.ProcessDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;
import com.valdanix.zhsw.device.enums.spare.OperationEnum;
import com.valdanix.zhsw.device.enums.spare.SpareDealTypeEnum;
import com.valdanix.zhsw.device.enums.spare.SpareHandleEnum;
import com.valdanix.zhsw.device.enums.spare.SpareLinkEnum;
import com.valdanix.zhsw.device.enums.spare.SpareStatusEnum;
import com.valdanix.zhsw.device.exception.UnifiedException;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.mapper.spare.SpareProcessMapper;
import com.valdanix.zhsw.device.service.api.spare.SpareAccessListService;
import com.valdanix.zhsw.device.service.api.spare.SpareAccessRecordService;
import com.valdanix.zhsw.device.service.api.spare.SpareUserInfoService;
import com.valdanix.zhsw.device.service.api.spare.WarehouseInventoryService;
import com.valdanix.zhsw.device.service.flow.FlowService;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 备件入库出库流程信息表 服务实现类
 * </p>
 */
@Service
public class SpareAccessRecordServiceImpl extends ServiceImpl<SpareProcessMapper, SpareAccessRecord> implements SpareAccessRecordService {
    private static final Logger log = LoggerFactory.getLogger(SpareAccessRecordServiceImpl.class);
    /**
     * Tags file relations as belonging to spare access; getSaveFiles writes it on new relations
     * and getDTO queries files with it.
     */
    private final Integer businessType = BusinessFileRelationTypeEnum.SPARE_ACCESS.getKey();
    @Resource
    private SpareAccessListService spareAccessListService;
    @Resource
    private WarehouseInventoryService warehouseInventoryService;
    @Resource
    private SpareUserInfoService spareUserInfoService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private FlowService flowService;
    @Resource
    private IBusinessFileRelationFeignClient fileClient;
    @Resource
    private WarehouseInventoryService inventoryService;
    @Resource
    private IFacilityFeignClient facilityFeignClient;
    @Resource
    private IJcssService facilityService;

    /**
     * Creates and submits a new application in one transaction. It validates the request, checks
     * stock for process type 2, and saves the record at link and status APPLY. It then saves files
     * and spare lines under the new id, starts the workflow and stores its instance id. Finally it
     * completes the first task as AGREE, which moves the record from APPLY to DIRECTLY_CHECK with
     * status CHECK.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean apply(SpareAccessApplyDTO dto) {
        //参数校验
        checkParams(dto);

        // For process type 2, each line needs exactly one inventory row for its warehouse and
        // spare part, and that row's count must be at least the requested appCount. A null or
        // other row count rejects the whole request. Example: inventory 5, appCount 6 is rejected;
        // appCount 5 passes.
        if (dto.getProcessType() == 2) {
            for (SpareAccessListSaveDTO saveDTO : dto.getSpareList()) {
                Integer countByParams = inventoryService.getCountByParams(dto.getWarehouseId(), saveDTO.getSparePartId());
                if (countByParams != null && countByParams == 1) {
                    Integer inventoryCount = inventoryService.getInventoryCount(dto.getWarehouseId(), saveDTO.getSparePartId());
                    if (inventoryCount < saveDTO.getAppCount()) {
                        throw new UnifiedException("申请出库数量不能超出该备件库存!");
                    }
                } else {
                    throw new UnifiedException("该仓库所选备件尚有备件未入库，无法发起出库申请");
                }
            }
        }

        // Staff is resolved before the save because its id becomes the workflow start user and the
        // user who completes the first task.
        UserStaffDetailDTO staff = umsManagerService.getUserStaffByStaffId(dto.getTenantId(), dto.getUserId());

        SpareAccessRecord record = new SpareAccessRecord();
        // Copies the matching request properties; appNo, status and link are then overwritten so
        // the caller cannot choose them.
        BeanUtils.copyProperties(dto, record);
        record.setAppNo(getAppNo(dto.getProcessType()));
        record.setStatus(SpareStatusEnum.APPLY.getKey());
        record.setLink(SpareLinkEnum.APPLY.getKey());
        // The steps below read record.getId(), so they rely on save filling in the generated id.
        boolean save = this.save(record);

        if (save) {
            //保存图片和文件
            List<BusinessFileRelationDTO> saveFiles = getSaveFiles(dto, record.getId(), null);
            if (CollUtil.isNotEmpty(saveFiles)) {
                fileClient.saveList(saveFiles);
            }
            // Each spare line inherits tenant, access id, user and process type from the saved
            // record so it links back to the application.
            dto.getSpareList().forEach(item -> {
                item.setTenantId(record.getTenantId());
                item.setAccessId(record.getId());
                item.setUserId(record.getUserId());
                item.setProcessType(record.getProcessType());
            });
            spareAccessListService.saveList(dto.getSpareList());
            //发起工作流程
            ProcessInstanceDetailDTO flowInfo = startFlow(staff, record);
            log.info("发起流程信息为:{}", flowInfo);
            //更新主表的流程实例id
            record.setProcessNo(flowInfo.getId());
            this.updateById(record);
            // 直接审核
            AccessDealDTO dealDTO = new AccessDealDTO();
            dealDTO.setId(record.getId());
            dealDTO.setLink(record.getLink());
            // The fresh instance must expose at least one task; its first task is treated as the
            // applicant's submission step.
            dealDTO.setTaskId(flowInfo.getTasks().get(0).getId());
            // 申请下发默认同意
            dealDTO.setHandleType(SpareHandleEnum.AGREE.getKey());
            dealDTO.setRemark("申请下发");
            dealDTO.setUserId(staff.getId());
            // 已经创建了审核任务，因此可以投持有任务人员进行审核，直接下发
            complete(dealDTO, record);
        }
        return true;
    }

    /**
     * Rejects a null or empty id list with IllegalArgumentException; only removeByIds runs here,
     * with no workflow or file calls.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteByIds(List<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数不能为空");
        return removeByIds(ids);
    }

    /**
     * Applies a reviewer's decision. The mapper count for this id and link must be exactly 1,
     * otherwise the call fails with the already-handled message. A link sent by the caller that no
     * longer matches the record therefore cannot drive a second transition.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deal(AccessDealDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "业务id不能为空");
        Assert.isTrue(dto.getLink() != null, "当前环节不能为空");
        Assert.isTrue(baseMapper.getCountByIdLink(dto.getId(), dto.getLink()) == 1, "当前环节已被处理");
        SpareAccessRecord record = this.getById(dto.getId());
        assert record != null;
        return complete(dto, record);
    }

    /**
     * Returns null and logs when no record matches the tenant and id; otherwise builds a fully
     * enriched DTO, which costs several remote lookups per call.
     */
    @Override
    public SpareAccessRecordDTO getInfoById(String tenantId, String id) {
        SpareAccessRecord record = baseMapper.getInfoById(tenantId, id);
        if (record == null) {
            log.error("getInfoById查询详情为空");
            return null;
        }
        return getDTO(record);
    }

    /**
     * Replaces the incoming user id with that user's staff id before querying, so the mapper
     * filters by staff id. It returns null, not an empty list, when nothing matches.
     */
    @Override
    public List<SpareAccessRecordDTO> listInfo(SpareAccessQueryDTO queryDTO) {
        UserStaffDetailDTO userInfo = umsManagerService.getUserById(queryDTO.getTenantId(), queryDTO.getUserId());
        queryDTO.setUserId(userInfo.getStaffId());
        List<SpareAccessRecord> recordList = baseMapper.listInfo(queryDTO);
        if (CollUtil.isEmpty(recordList)) {
            log.error("listInfo查询列表信息为空");
            return null;
        }
        return getDTO(queryDTO, recordList, null);
    }

    /**
     * Works in two modes. Without a dealType, rows and total come from the table. With a dealType,
     * the workflow decides which records are visible and supplies the total, while the table
     * supplies row details.
     */
    @Override
    public DataStoreDTO<SpareAccessRecordDTO> pageInfo(SpareAccessQueryDTO queryDTO) {
        //构建查询VO
        DataStoreDTO<SpareAccessRecordDTO> page = new DataStoreDTO<>();
        //判断该用户是否有查询条件
        UserStaffDetailDTO userInfo = null;
        // The staff id replaces the user id for table filtering; the user's own id
        // (userInfo.getId()) is what the workflow queries use.
        if (StrUtil.isNotEmpty(queryDTO.getUserId())) {
            userInfo = umsManagerService.getUserById(queryDTO.getTenantId(), queryDTO.getUserId());
            queryDTO.setUserId(userInfo.getStaffId());
        }

        if (queryDTO.getDealType() == null) {
            // The page number is zero-based: current 2 with size 10 gives start 20. An empty
            // result still goes through getDTO, which returns an empty list, and the total comes
            // from a separate count.
            queryDTO.setStart(queryDTO.getCurrent() * queryDTO.getSize());
            List<SpareAccessRecord> list = baseMapper.pageInfo(queryDTO);
            if (CollUtil.isEmpty(list)) {
                log.error("pageInfo分页查询为空");
            }
            page.setRows(getDTO(queryDTO, list, null));
            page.setTotal(baseMapper.getCount(queryDTO));
        } else {
            //查询流程实例列表
            ProcessInstanceQueryDTO queryDTO1 = new ProcessInstanceQueryDTO();
            Set<String> processDefinitionKeys = new HashSet<>();
            processDefinitionKeys.add("spare_access");
            queryDTO1.setProcessDefinitionKeys(processDefinitionKeys);
            queryDTO1.setIncludeProcessVariables(true);
            queryDTO1.setPage(queryDTO.getCurrent());
            queryDTO1.setSize(queryDTO.getSize());
            // Adds the variable filters (businessKey, appNo, date range, status, process type)
            // that startFlow stored on each instance.
            buildQueryWrapper(queryDTO, queryDTO1);

            DataStore<ProcessInstancePageDTO> processPage;
            // Workflow mode needs a userId, because userInfo is only loaded when one is given; the
            // assert fires only when assertions are enabled.
            assert userInfo != null;
            // Selects the waiting, finished-task or started-by-me listing. Any other dealType
            // returns the page with no rows and no total.
            if (queryDTO.getDealType() == SpareDealTypeEnum.WAIT.getKey()) {
                processPage = flowService.pageByUnfinished(queryDTO.getTenantId(), userInfo.getId(), queryDTO1);
            } else if (queryDTO.getDealType() == SpareDealTypeEnum.DONE.getKey()) {
                processPage = flowService.pageByTaskFinished(queryDTO.getTenantId(), userInfo.getId(), queryDTO1);
            } else if (queryDTO.getDealType() == SpareDealTypeEnum.ME_START.getKey()) {
                processPage = flowService.pageByStarted(queryDTO.getTenantId(), userInfo.getId(), queryDTO1);
            } else {
                return page;
            }

            if (CollUtil.isNotEmpty(processPage.getRows())) {
                Set<String> ids = Sets.newConcurrentHashSet();
                Map<String, ProcessInstancePageDTO> map = new HashMap<>(16);
                //获取每个主表id对应的任务id，存在map中
                processPage.getRows().forEach(instance -> {
                    log.info("数据为{}", instance);
                    // Business keys look like "spareAccess_<id>"; the text after the first
                    // underscore is the record id, so "spareAccess_abc" gives "abc".
                    String id = instance.getBusinessKey().substring(instance.getBusinessKey().indexOf("_") + 1);
                    ids.add(id);
                    map.put(id, instance);
                });
                // The user filter is cleared because visibility was already decided by the
                // workflow; rows are loaded only by the collected ids.
                queryDTO.setIds(ids);
                queryDTO.setUserId(null);
                List<SpareAccessRecord> list = baseMapper.listInfo(queryDTO);
                // The total comes from the workflow page, so if a record id has no row in the
                // table, fewer rows come back than the total suggests.
                page.setTotal(processPage.getTotal());
                page.setRows(getDTO(queryDTO, list, map));
            }
        }
        return page;
    }

    /**
     * Counts unfinished spare_access instances for the user whose businessKey variable equals
     * "spareAccess", optionally narrowed by process type. Only the page total is used, so the size
     * of 10 does not limit the count. Math.toIntExact throws ArithmeticException if the total does
     * not fit in an int.
     */
    @Override
    public Integer getWaitCount(String tenantId, String userId, Integer processType) {
        List<ProcessInstanceVariableQueryDTO> queryVariableValues = new ArrayList<>();
        ProcessInstanceVariableQueryDTO businessKeyPro = new ProcessInstanceVariableQueryDTO();
        businessKeyPro.setName("businessKey");
        businessKeyPro.setOperator(OperationEnum.EQ.getType());
        businessKeyPro.setValue("spareAccess");
        queryVariableValues.add(businessKeyPro);
        if (Objects.nonNull(processType)) {
            ProcessInstanceVariableQueryDTO processKey = new ProcessInstanceVariableQueryDTO();
            processKey.setName("processType");
            processKey.setOperator(OperationEnum.EQ.getType());
            processKey.setValue(processType);
            queryVariableValues.add(processKey);
        }

        Set<String> processDefinitionKeys = new HashSet<>();
        ProcessInstanceQueryDTO queryDTO = new ProcessInstanceQueryDTO();
        processDefinitionKeys.add("spare_access");
        queryDTO.setProcessDefinitionKeys(processDefinitionKeys);
        queryDTO.setIncludeProcessVariables(true);
        queryDTO.setQueryVariableValues(queryVariableValues);
        queryDTO.setPage(0);
        queryDTO.setSize(10);
        DataStore<ProcessInstancePageDTO> page =
                flowService.pageByUnfinished(tenantId, userId, queryDTO);
        return Math.toIntExact(page.getTotal());
    }

    @Override
    public ProcessInstanceDetailDTO getProcessInstance(String processNo) {
        return flowService.get(processNo);
    }

    /**
     * Resubmits an existing application. It overwrites the stored record with the request and
     * inserts spare lines that have no id. It updates lines that have one; lines left out of the
     * request are not removed here. It then completes the instance's current first task as AGREE.
     * The record's stored link picks the transition, so a record sent back to APPLY moves again to
     * DIRECTLY_CHECK.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean applySend(SpareAccessApplyDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "主键id不能为空");
        checkParams(dto);

        SpareAccessRecord record = baseMapper.getInfoById(dto.getTenantId(), dto.getId());
        Assert.isTrue(record != null, "查询不到该工单信息");

        assert record != null;
        // Copies every DTO property over the stored record; the DTO carries no status or link,
        // so the stored values drive the complete() transition below.
        BeanUtils.copyProperties(dto, record);

        boolean update = this.updateById(record);
        if (update) {
            //查询备件list
            List<SpareAccessListSaveDTO> updateList = dto.getSpareList().stream().filter(item -> StrUtil.isNotEmpty(item.getId())).collect(Collectors.toList());
            List<SpareAccessListSaveDTO> saveList = dto.getSpareList().stream().filter(item -> StrUtil.isEmpty(item.getId())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(saveList)) {
                saveList.forEach(item -> {
                    item.setTenantId(record.getTenantId());
                    item.setAccessId(record.getId());
                    item.setUserId(record.getUserId());
                    item.setProcessType(record.getProcessType());
                });
                spareAccessListService.saveList(saveList);
            }

            if (CollUtil.isNotEmpty(updateList)) {
                updateList.forEach(item -> {
                    item.setUserId(record.getUserId());
                    item.setProcessType(record.getProcessType());
                });
                spareAccessListService.updateList(updateList);
            }
            // No existing-file map is passed, so every picture and file in the request is sent to
            // saveList.
            List<BusinessFileRelationDTO> saveFiles = getSaveFiles(dto, record.getId(), null);
            if (CollUtil.isNotEmpty(saveFiles)) {
                fileClient.saveList(saveFiles);
            }
            //走流程方法
            ProcessInstanceDetailDTO detailDTO = flowService.get(record.getProcessNo());
            // 直接审核
            AccessDealDTO dealDTO = new AccessDealDTO();
            dealDTO.setId(record.getId());
            dealDTO.setLink(record.getLink());
            // The instance must have at least one open task; its first task is completed on behalf
            // of the logged-in user.
            dealDTO.setTaskId(detailDTO.getTasks().get(0).getId());
            // 申请下发默认同意
            dealDTO.setHandleType(SpareHandleEnum.AGREE.getKey());
            dealDTO.setRemark("申请下发");
            dealDTO.setUserId(dto.getLoginUserId());
            // 已经创建了审核任务，因此可以投持有任务人员进行审核，直接下发
            complete(dealDTO, record);
        }
        return true;
    }

    @Override
    public Integer getCountByAppNo(String staffId, String outAppNo) {
        return baseMapper.getCountByAppNo(staffId, outAppNo);
    }

    /**
     * Returns every user-task name of the spare_access definition (up to 100) in definition order.
     * Each name has isArrive 1 if it appears in the relevant part of the instance's log, else 0.
     * If either the task names or the log is empty, the result is empty.
     */
    @Override
    public List<ProcessDTO> processDiagram(String id, String tenantId) {
        //返回值
        List<ProcessDTO> list = new ArrayList<>();
        //存放流程种已流转的流程环节名
        Set<String> existName = new HashSet<>();
        //取出主表信息
        SpareAccessRecord record = this.getById(id);
        Assert.isTrue(record != null, "数据为空");
        //获取流程环节名顺序list
        List<String> taskNameList = flowService.getUserTaskName(tenantId, 0, 100, "spare_access");
        assert record != null;
        List<ApplicationFormLog> logList = flowService.getProcessByInstanceId(record.getProcessNo());
        //让流程中存在的环节名前面变为灰色
        if (CollectionUtil.isNotEmpty(logList)) {
            //检查拒绝后转走的重复环节
            Set<String> linkName = new HashSet<>();
            final String[] existLink = {null};
            // Walks the log in order and stops at the first link name seen a second time, which
            // marks the point where the flow came back after a return.
            for (ApplicationFormLog task : logList) {
                if (linkName.isEmpty()) {
                    linkName.add(task.getLinkName());
                } else {
                    if (linkName.contains(task.getLinkName())) {
                        existLink[0] = task.getLinkName();
                        break;
                    } else {
                        linkName.add(task.getLinkName());
                    }
                }
            }

            //找到重复的拒绝的这个环节位置
            if (StringUtils.isNotEmpty(existLink[0])) {
                //截取已经进行的任务名链表
                int index = logList.stream().map(ApplicationFormLog::getLinkName).collect(Collectors.toList()).lastIndexOf(existLink[0]);
                List<ApplicationFormLog> indexOpt = logList.subList(index, logList.size());
                existName.addAll(indexOpt.stream().map(ApplicationFormLog::getLinkName).collect(Collectors.toSet()));
            } else {
                existName.addAll(logList.stream().map(ApplicationFormLog::getLinkName).collect(Collectors.toSet()));
            }
        }
        if (CollectionUtil.isNotEmpty(taskNameList) && CollectionUtil.isNotEmpty(logList)) {
            taskNameList.forEach(taskName -> {
                ProcessDTO dto = new ProcessDTO();
                dto.setLinkName(taskName);
                dto.setIsArrive(0);
                if (CollectionUtil.isNotEmpty(existName) && (existName.contains(taskName))) {
                    dto.setIsArrive(1);
                }
                list.add(dto);
            });
        }
        return list;
    }

    /**
     * Hutool's Assert.isTrue throws IllegalArgumentException with the given message when
     * organisation, warehouse or user is empty, or when there are no spare lines.
     */
    private void checkParams(SpareAccessApplyDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getOrgId()), "所属单位不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getWarehouseId()), "所属仓库不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getUserId()), "申请人员不能为空");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getSpareList()), "备件清单不能为空");
    }


    /**
     * Builds the number as prefix + yyyyMMdd + a 4-digit sequence. The prefix is "RK" for process
     * type 1 and "CK" for anything else. The sequence is today's count of records of that type
     * plus 1. Example: type 1 with 3 such records already today ends in "0004". %04d only pads, so
     * a count of 10000 or more gives five digits.
     */
    private String getAppNo(Integer processType) {
        String code = processType == 1 ? "RK" : "CK";
        StringBuilder appNo = new StringBuilder(code);
        LocalDateTime now = LocalDateTime.now();
        String dateTime = DateUtil.format(now, "yyyyMMdd");
        appNo.append(dateTime);
        Integer size = baseMapper.getCountByTime(now.with(LocalTime.MIN), now.with(LocalTime.MAX), processType);
        appNo.append(String.format("%04d", size + 1));
        return appNo.toString();
    }

    /**
     * Enriches one record: it copies fields, then adds org, staff and warehouse names, status and
     * link names, spare lines and attached files. Names stay null when a lookup returns null. It
     * returns early without picture or file lists when no files are stored.
     */
    private SpareAccessRecordDTO getDTO(SpareAccessRecord record) {
        SpareAccessRecordDTO dto = new SpareAccessRecordDTO();
        BeanUtils.copyProperties(record, dto);
        String orgName = umsManagerService.getOrgNameById(record.getTenantId(), record.getOrgId());
        dto.setOrgName(orgName);
        UserStaffDetailDTO staff = umsManagerService.getUserStaffByStaffId(record.getTenantId(), record.getUserId());
        if (staff != null) {
            dto.setUserName(staff.getStaffName());
        }
        FacilityDTO facilityDTO = facilityService.get(record.getTenantId(), record.getWarehouseId());
        if (facilityDTO != null) {
            dto.setWarehouseName(facilityDTO.getName());
        }
        dto.setStatusName(SpareStatusEnum.getNameByKey(record.getStatus()));
        dto.setLinkName(SpareLinkEnum.getNameByKey(record.getLink()));
        List<SpareAccessListDTO> infoList = spareAccessListService.getListByAccessId(record.getId());
        dto.setSpareList(infoList);
        //查询文件
        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(record.getId());
        fileQuery.setBusinessType(businessType);
        RestResultDTO<List<BusinessFileRelationDTO>> fileRet = fileClient.list(fileQuery);
        List<BusinessFileRelationDTO> fileList = fileRet.getData();
        if (CollUtil.isEmpty(fileList)) {
            return dto;
        }
        //文件类型为2的是图片
        dto.setPicList(fileList.stream().filter(item -> item.getFileType() != null && item.getFileType() == 2).collect(Collectors.toList()));
        dto.setFileList(fileList.stream().filter(item -> item.getFileType() != null && item.getFileType() != 2).collect(Collectors.toList()));
        return dto;
    }

    /**
     * Enriches many records with a fixed number of remote calls: one user lookup and one org
     * lookup over the distinct ids, plus one fetch of all warehouse id and name pairs. The map is
     * only supplied in workflow mode and gives each record its runtime task id. Names missing from
     * a lookup stay null.
     */
    private List<SpareAccessRecordDTO> getDTO(SpareAccessQueryDTO queryDTO, List<SpareAccessRecord> recordList, Map<String, ProcessInstancePageDTO> map) {
        List<SpareAccessRecordDTO> dtoList = Lists.newArrayList();
        //查询人员,组织,仓库信息
        Set<String> userIds = recordList.stream().map(SpareAccessRecord::getUserId).collect(Collectors.toSet());
        Set<String> orgIds = recordList.stream().map(SpareAccessRecord::getOrgId).collect(Collectors.toSet());
        Map<String, String> userMap = umsManagerService.getUserMapByIds(queryDTO.getTenantId(), userIds);
        Map<String, String> orgMap = umsManagerService.getOrgMap(queryDTO.getTenantId(), orgIds);
        RestResultDTO<List<CommonEnumValueItemDTO>> ret = facilityFeignClient.getFacilityIdNameMap(queryDTO.getTenantId(), "warehouse", null);
        Map<Object, CommonEnumValueItemDTO> warehouseMap = null;
        if (CollUtil.isNotEmpty(ret.getData())) {
            // Collectors.toMap throws IllegalStateException if two warehouse entries share a key.
            warehouseMap = ret.getData().stream().collect(Collectors.toMap(CommonEnumValueItemDTO::getKey, Function.identity()));
        }

        for (SpareAccessRecord record : recordList) {
            SpareAccessRecordDTO dto = new SpareAccessRecordDTO();
            BeanUtils.copyProperties(record, dto);
            dto.setStatusName(SpareStatusEnum.getNameByKey(record.getStatus()));
            dto.setLinkName(SpareLinkEnum.getNameByKey(record.getLink()));
            boolean hasTask = CollUtil.isNotEmpty(map) && map.get(record.getId()) != null;
            if (hasTask) {
                dto.setTaskId(map.get(record.getId()).getRuntimeTaskId());
            }
            boolean hasUser = CollUtil.isNotEmpty(userMap) && userMap.containsKey(record.getUserId());
            if (hasUser) {
                dto.setUserName(userMap.get(record.getUserId()));
            }
            boolean hasOrg = CollUtil.isNotEmpty(orgMap) && orgMap.containsKey(record.getOrgId());
            if (hasOrg) {
                dto.setOrgName(orgMap.get(record.getOrgId()));
            }
            boolean hasWarehouse = CollUtil.isNotEmpty(warehouseMap) && warehouseMap.get(record.getWarehouseId()) != null;
            if (hasWarehouse) {
                dto.setWarehouseName(warehouseMap.get(record.getWarehouseId()).getValue().toString());
            }
            dtoList.add(dto);
        }
        return dtoList;
    }

    /**
     * The variables stored here are the ones buildQueryWrapper and getWaitCount filter on;
     * purchaseDate holds the record's create time. Any failure, including a null userInfo, is
     * rethrown as UnifiedException carrying only the original message.
     */
    private ProcessInstanceDetailDTO startFlow(UserStaffDetailDTO userInfo, SpareAccessRecord record) {
        //发起流程并转到处理人
        try {
            Map<String, Object> variables = new HashMap<>(16);
            //流程审批
            ProcessInstanceStartDTO dto = new ProcessInstanceStartDTO();
            dto.setProcessDefinitionKey("spare_access");
            dto.setBusinessKey("spareAccess" + "_" + record.getId());
            dto.setStartUserId(userInfo.getId());
            variables.put("startUserId", userInfo.getId());
            variables.put("appNo", record.getAppNo());
            variables.put("purchaseDate", record.getCreateTime());
            variables.put("businessKey", "spareAccess");
            variables.put("status", record.getStatus());
            variables.put("processType", record.getProcessType());
            dto.setVariables(variables);
            // 启动流程
            ProcessInstanceDetailDTO instanceDetailDTO = flowService.startFlow(record.getTenantId(), dto);
            return instanceDetailDTO;
        } catch (Exception e) {
            throw new UnifiedException(e.getMessage());
        }
    }

    /**
     * Transition table. BACK at DIRECTLY_CHECK gives status BACK and link APPLY; BACK anywhere
     * else gives CHECK and DIRECTLY_CHECK. DISAGREE, UNDO and ABORT each end the flow with the
     * matching status. AGREE at ADMIN_CHECK gives PASS and END, at DIRECTLY_CHECK gives CHECK and
     * ADMIN_CHECK, and at APPLY gives CHECK and DIRECTLY_CHECK. Any other link keeps it with
     * status CHECK. An unknown handle type leaves status null and the link unchanged.
     */
    private Boolean complete(AccessDealDTO dealDTO, SpareAccessRecord record) {
        Integer status = null;
        Integer link = record.getLink();
        Boolean canUndo = false;
        boolean isUpd = false;
        Map<String, Object> variables = new HashMap<>(16);
        Map<String, Object> map = new HashMap<>(16);
        //退回
        if (SpareHandleEnum.BACK.getKey() == dealDTO.getHandleType()) {
            //直接审核环节退回到申请，其他环节退回到直接审核
            if (SpareLinkEnum.DIRECTLY_CHECK.getKey() == record.getLink()) {
                status = SpareStatusEnum.BACK.getKey();
                //退回到申请
                link = SpareLinkEnum.APPLY.getKey();
            } else {
                status = SpareStatusEnum.CHECK.getKey();
                //退回到直接审核
                link = SpareLinkEnum.DIRECTLY_CHECK.getKey();
            }
            //拒绝
        } else if (SpareHandleEnum.DISAGREE.getKey() == dealDTO.getHandleType()) {
            status = SpareStatusEnum.REFUSE.getKey();
            link = SpareLinkEnum.END.getKey();
            //撤回
        } else if (SpareHandleEnum.UNDO.getKey() == dealDTO.getHandleType()) {
            status = SpareStatusEnum.UNDO.getKey();
            link = SpareLinkEnum.END.getKey();
            //中止
        } else if (SpareHandleEnum.ABORT.getKey() == dealDTO.getHandleType()) {
            status = SpareStatusEnum.ABORT.getKey();
            link = SpareLinkEnum.END.getKey();
            //同意
        } else if (SpareHandleEnum.AGREE.getKey() == dealDTO.getHandleType()) {
            //当前环节是上报
            if (SpareLinkEnum.ADMIN_CHECK.getKey() == record.getLink()) {
                status = SpareStatusEnum.PASS.getKey();
                link = SpareLinkEnum.END.getKey();
            } else if (SpareLinkEnum.DIRECTLY_CHECK.getKey() == record.getLink()) {
                //当前环节是审核
                status = SpareStatusEnum.CHECK.getKey();
                //送至上报
                link = SpareLinkEnum.ADMIN_CHECK.getKey();
            } else if (SpareLinkEnum.APPLY.getKey() == record.getLink()) {
                //当前环节是申请,说明是重新申请
                status = SpareStatusEnum.CHECK.getKey();
                //送至直接审核
                link = SpareLinkEnum.DIRECTLY_CHECK.getKey();
                canUndo = true;
            } else {
                //其他环节保持不变
                status = SpareStatusEnum.CHECK.getKey();
            }
        }

        // The handle type reaches the workflow as the "consequence" variable, together with the
        // remark, when the task is completed.
        map.put("consequence", dealDTO.getHandleType());
        map.put("remark", dealDTO.getRemark());
        TaskInstanceCompleteDTO dto = new TaskInstanceCompleteDTO();
        dto.setVariables(map);
        dto.setId(dealDTO.getTaskId());
        dto.setCompleteUserId(dealDTO.getUserId());

        // canUndo is reset to false on every call except AGREE from APPLY.
        record.setCanUndo(canUndo);
        //流程进入结束环节
        if (link.equals(SpareLinkEnum.END.getKey())) {
            //设置null直接根据updateWrapper去更新
            record.setUpdateTime(null);
            record.setStatus(status);
            record.setLink(link);
            this.updateById(record);

            variables.put("status", status);
            ProcessInstanceUpdateDTO var = new ProcessInstanceUpdateDTO();
            var.setId(record.getProcessNo());
            var.setVariables(variables);
            flowService.update(record.getTenantId(), var);

            //如果是上报完成的要操作下备件库存
            if (Objects.equals(status, SpareStatusEnum.PASS.getKey())) {
                //更新备件库存
                inventoryUpdate(record.getTenantId(), record.getUserId(), record.getId(), record.getProcessType());
            }
        }
        //流程流转
        flowService.complete(record.getTenantId(), dto);

        //流程已结束，直接返回
        if (link.equals(SpareLinkEnum.END.getKey())) {
            return true;
        }

        //取出当前环节进行判断跟业务表环节对不对的上，对不上说明有环节流转
        ProcessInstanceDetailDTO detailDTO = flowService.get(record.getProcessNo());
        Assert.isTrue(detailDTO != null, "流程实例不存在");
        assert detailDTO != null;
        if (detailDTO.getEndTime() != null) {
            isUpd = true;
        }
        if (!Objects.equals(link, record.getLink())) {
            isUpd = true;
        }
        if (isUpd) {
            if (!Objects.equals(status, SpareStatusEnum.PASS.getKey())) {
                variables.put("status", status);
                ProcessInstanceUpdateDTO var = new ProcessInstanceUpdateDTO();
                var.setId(record.getProcessNo());
                var.setVariables(variables);
                flowService.update(record.getTenantId(), var);
            }
            //设置null直接根据updateWrapper去更新
            record.setUpdateTime(null);
            record.setStatus(status);
            record.setLink(link);
            boolean result = this.updateById(record);
            return result;
        }
        return true;
    }

    /**
     * Always filters on businessKey "spareAccess", matches appNo with LIKE, and applies the status
     * and process type when given. The purchaseDate range is added only when both start and end
     * times are present. The result replaces any variable filters already on the query.
     */
    private void buildQueryWrapper(SpareAccessQueryDTO req, ProcessInstanceQueryDTO queryDTO) {
        List<ProcessInstanceVariableQueryDTO> queryVariableValues = new ArrayList<>();
        ProcessInstanceVariableQueryDTO businessKeyPro = new ProcessInstanceVariableQueryDTO();
        businessKeyPro.setName("businessKey");
        businessKeyPro.setOperator(OperationEnum.EQ.getType());
        businessKeyPro.setValue("spareAccess");
        queryVariableValues.add(businessKeyPro);

        if (StringUtils.isNotEmpty(req.getAppNo())) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.LIKE.getType());
            dto.setName("appNo");
            dto.setValue(req.getAppNo());
            queryVariableValues.add(dto);
        }

        if (StringUtils.isNotEmpty(req.getStartTime()) && StringUtils.isNotBlank(req.getEndTime())) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.GE.getType());
            dto.setName("purchaseDate");
            dto.setValue(req.getStartTime());
            queryVariableValues.add(dto);

            ProcessInstanceVariableQueryDTO endDateDto = new ProcessInstanceVariableQueryDTO();
            endDateDto.setOperator(OperationEnum.LE.getType());
            endDateDto.setName("purchaseDate");
            endDateDto.setValue(req.getEndTime());
            queryVariableValues.add(endDateDto);
        }

        if (Objects.nonNull(req.getStatus())) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.EQ.getType());
            dto.setName("status");
            dto.setValue(req.getStatus());
            queryVariableValues.add(dto);
        }

        if (Objects.nonNull(req.getProcessType())) {
            ProcessInstanceVariableQueryDTO dto = new ProcessInstanceVariableQueryDTO();
            dto.setOperator(OperationEnum.EQ.getType());
            dto.setName("processType");
            dto.setValue(req.getProcessType());
            queryVariableValues.add(dto);
        }
        queryDTO.setQueryVariableValues(queryVariableValues);
    }

    /**
     * fileMap is keyed by stored cloud file id, and the result is a list of cloud file ids. It
     * returns null when nothing is stored. When the request has no pictures, every stored entry of
     * fileType 2 is listed. When it has no files, every stored entry of another fileType is
     * listed. Otherwise, stored ids absent from the request's list are added.
     */
    private List<String> getDeleteFiles(SpareAccessApplyDTO dto, Map<String, BusinessFileRelationDTO> fileMap) {
        if (CollUtil.isEmpty(fileMap)) {
            log.info("没有要删除的文件，备件流程id{}", dto.getId());
            return null;
        }
        List<String> cloudFileIdList = Lists.newArrayList();
        if (CollUtil.isNotEmpty(dto.getPicList())) {
            // Collectors.toMap throws IllegalStateException if the request repeats a cloud file
            // id.
            Map<String, BusinessFileRelationDTO> picMap = dto.getPicList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity()));
            //旧的存在新的不存在，要删除
            cloudFileIdList.addAll(fileMap.keySet().stream().filter(item -> !picMap.containsKey(item)).collect(Collectors.toList()));
        } else {
            //newDto都没得话就是全删了
            cloudFileIdList.addAll(fileMap.values().stream().filter(item -> item.getFileType() == 2).map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList()));
        }
        if (CollUtil.isNotEmpty(dto.getFileList())) {
            Map<String, BusinessFileRelationDTO> newFileMap = dto.getFileList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity()));
            //旧的存在新的不存在，要删除
            cloudFileIdList.addAll(fileMap.keySet().stream().filter(item -> !newFileMap.containsKey(item)).collect(Collectors.toList()));
        } else {
            //newDto都没得话就是全删了
            cloudFileIdList.addAll(fileMap.values().stream().filter(item -> item.getFileType() != 2).map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList()));
        }
        return cloudFileIdList;
    }

    /**
     * Returns null when the request has neither pictures nor files. With no stored-file map, it
     * tags every picture and file with the business id and type and returns them all. With a map,
     * it returns only entries whose cloud file id is not already stored, and that branch does not
     * tag them.
     */
    private List<BusinessFileRelationDTO> getSaveFiles(SpareAccessApplyDTO dto, String id, Map<String, BusinessFileRelationDTO> fileMap) {
        //判断是否空构造 fileIdList
        boolean needSave = CollUtil.isNotEmpty(dto.getPicList()) || CollUtil.isNotEmpty(dto.getFileList());
        if (!needSave) {
            log.info("没有要新增的文件，备件流程id{}", id);
            return null;
        }
        List<BusinessFileRelationDTO> cloudFileIdList = Lists.newArrayList();
        if (CollUtil.isEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                //对备件清单图片，备件流程图片引用两个赋值
                dto.getPicList().forEach(item -> {
                    item.setBusinessId(id);
                    item.setBusinessType(businessType);
                });
                cloudFileIdList.addAll(dto.getPicList());
            }
            if (CollUtil.isNotEmpty(dto.getFileList())) {
                dto.getFileList().forEach(item -> {
                    item.setBusinessId(id);
                    item.setBusinessType(businessType);
                });
                cloudFileIdList.addAll(dto.getFileList());
            }
        }
        if (CollUtil.isNotEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                cloudFileIdList.addAll(dto.getPicList().stream().filter(item -> !fileMap.containsKey(item.getCloudFileId())).collect(Collectors.toList()));
            }
            if (CollUtil.isNotEmpty(dto.getFileList())) {
                cloudFileIdList.addAll(dto.getFileList().stream().filter(item -> !fileMap.containsKey(item.getCloudFileId())).collect(Collectors.toList()));
            }
        }
        return cloudFileIdList;
    }

    /**
     * Runs only from complete() when the flow ends with PASS. An empty spare list throws, which
     * rolls back the whole transaction, including the record update. Otherwise it updates
     * warehouse inventory, then personal usage info for process type 2, and finally the spare
     * lines.
     */
    private Boolean inventoryUpdate(String tenantId, String userId, String accessId, Integer processType) {
        List<SpareAccessListDTO> list = spareAccessListService.getListByAccessId(accessId);
        Assert.isTrue(CollUtil.isNotEmpty(list), "备件清单为空，更新库存失败");
        warehouseInventoryService.inventoryUpdate(tenantId, list, processType);
        // 更新个人领用信息
        if (processType == 2) {
            spareUserInfoService.updateSpareUseInfo(list,tenantId, userId);
        }
        spareAccessListService.inventoryUpdate(tenantId, userId, accessId, processType, list);
        return true;
    }
}
