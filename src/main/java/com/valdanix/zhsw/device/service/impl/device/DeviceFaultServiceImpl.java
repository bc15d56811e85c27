/*
 * Manages device fault records. Faults are created and updated along with their picture and
 * attachment links in the file relation service. They are read back with device, report, knowledge
 * base and work order data added, can be linked to a patrol task configuration, and feed
 * statistics, trend and ranking figures. Save and update first write the fault row, then compare
 * the request's file lists with the links already stored under the fault id. Reads go through the
 * two getDTO methods, which batch calls to the device entity, knowledge base and task clients. The
 * statistics and rank methods build on faultList, while the trend path queries the mapper three
 * times over shifted windows and pairs up time buckets.
 */
package com.valdanix.zhsw.device.service.impl.device;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationFileTypeEnum;
import com.valdanix.zhsw.gcgl.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IBusinessFileRelationFeignClient;
import com.valdanix.cloud.zhsw.xcgl.IJcyjFeignClient;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.cloud.zhsw.jcyj.enums.dataquery.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import com.valdanix.zhsw.device.domain.device.DeviceFault;
import com.valdanix.zhsw.device.dto.common.CommonTimeValueDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultQueryDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultSaveDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultStatisticsQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultKnowledgeBaseDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultReportDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultStatisticsDTO;
import com.valdanix.zhsw.third.enums.IBaseEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceFaultExcelColumnEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceFaultStatusEnum;
import com.valdanix.zhsw.device.enums.deviece.FaultSourceEnum;
import com.valdanix.zhsw.device.exception.UnifiedException;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.mapper.device.DeviceFaultMapper;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultKnowledgeBaseService;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultReportService;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultService;
import com.valdanix.zhsw.device.service.api.device.DeviceService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 设备故障表 服务实现类
 * </p>
 *
 */
@Service
public class DeviceFaultServiceImpl extends ServiceImpl<DeviceFaultMapper, DeviceFault> implements DeviceFaultService {

    private static final Logger log = LoggerFactory.getLogger(DeviceFaultServiceImpl.class);
    /**
     * File relation client that stores, lists and deletes the picture and attachment links kept
     * under the fault business type.
     */
    @Resource
    private IBusinessFileRelationFeignClient fileClient;
    @Resource
    private IDeviceEntityService deviceEntityService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private DeviceService deviceService;
    @Resource
    private DeviceFaultKnowledgeBaseService deviceFaultKnowledgeBaseService;
    @Resource
    private DeviceFaultReportService deviceFaultReportService;
    /**
     * Remote client used for task configurations (getDetail, list with a configuration search),
     * for task records (detail, list with a record search), and to create the work order in
     * saveRelation.
     */
    @Resource
    private IJcyjFeignClient taskRecordService;
    /**
     * Upper bound on the number of devices returned by faultRank.
     */
    private static final int LIMIT_MAX = 7;

    @Override
    public Boolean save(DeviceFaultSaveDTO dto) {
        // Rejects a missing request, device id, start time or reason before anything is written;
        // Hutool Assert throws IllegalArgumentException carrying the given message.
        checkParams(dto);
        DeviceFault deviceFault = new DeviceFault();
        BeanUtil.copyProperties(dto, deviceFault);
        // Replaces the copied device name, code and facility id with the values DeviceService
        // holds for the device id, so the stored row follows the device record rather than the
        // request.
        getDeviceDetail(deviceFault);
        // The id passed to getSaveFiles is read from deviceFault after this insert; with a null
        // map getSaveFiles takes every picture and attachment from the request.
        boolean save = save(deviceFault);
        if (save) {
            List<BusinessFileRelationDTO> saveFiles = getSaveFiles(dto, deviceFault.getId(), null);
            if (CollUtil.isNotEmpty(saveFiles)) {
                // Links are saved only after the row insert succeeded; a failed insert returns
                // false without touching any file link.
                fileClient.saveList(saveFiles);
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up the device by the fault's device id and copies its name, code and facility id onto
     * the entity; save and update both call it right after copying the request, so these three
     * fields never come from the request.
     */
    private void getDeviceDetail(DeviceFault deviceFault) {
        DeviceDTO deviceDTO = deviceService.getById(deviceFault.getDeviceId());
        deviceFault.setDeviceName(deviceDTO.getName());
        deviceFault.setDeviceCode(deviceDTO.getCode());
        deviceFault.setFacilityId(deviceDTO.getFacilityId());
    }

    /**
     * Builds the file links to save for a fault. With no existing links, every request file is
     * saved. Otherwise a request file is skipped when its cloud file id is already a key of fileMap. Pictures
     * are always stamped with the picture file type. Attachments keep the file type they arrived
     * with. Both are bound to the given fault id and the fault business type.
     */
    private List<BusinessFileRelationDTO> getSaveFiles(DeviceFaultSaveDTO dto, String id, Map<String, BusinessFileRelationDTO> fileMap) {
        List<BusinessFileRelationDTO> cloudFileIdList = Lists.newArrayList();
        // This branch serves both the create path and an update of a fault that had no stored
        // links.
        if (CollUtil.isEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                dto.getPicList().forEach(file -> {
                    file.setBusinessId(id);
                    file.setBusinessType(BusinessFileRelationTypeEnum.SBGZ.getKey());
                    file.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
                });
                cloudFileIdList.addAll(dto.getPicList());
            }
            if (CollUtil.isNotEmpty(dto.getFileList())) {
                dto.getFileList().forEach(file -> {
                    file.setBusinessId(id);
                    file.setBusinessType(BusinessFileRelationTypeEnum.SBGZ.getKey());
                });
                cloudFileIdList.addAll(dto.getFileList());
            }
        } else {
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                // Example: stored links keyed a and b, request pictures b and c: b is filtered out
                // as already linked, so only c is stamped and returned. peek stamps the request's
                // own objects in place.
                cloudFileIdList.addAll(dto.getPicList().stream().filter(file -> !fileMap.containsKey(file.getCloudFileId())).peek(x -> {
                    x.setBusinessId(id);
                    x.setBusinessType(BusinessFileRelationTypeEnum.SBGZ.getKey());
                    x.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
                }).collect(Collectors.toList()));
            }
            if (CollUtil.isNotEmpty(dto.getFileList())) {
                cloudFileIdList.addAll(dto.getFileList().stream().filter(file -> !fileMap.containsKey(file.getCloudFileId())).peek(x -> {
                    x.setBusinessId(id);
                    x.setBusinessType(BusinessFileRelationTypeEnum.SBGZ.getKey());
                }).collect(Collectors.toList()));
            }
        }
        return cloudFileIdList;
    }

    /**
     * Shared by save and update; the reason is only checked for null, so an empty string passes.
     */
    private void checkParams(DeviceFaultSaveDTO dto) {
        Assert.notNull(dto, "请求对象不可为空");
        Assert.notNull(dto.getDeviceId(), "设备id不可为空");
        Assert.notNull(dto.getStartTime(), "故障开始时间不可为空");
        Assert.notNull(dto.getReason(), "故障原因不可为空");
    }

    @Override
    public Boolean update(DeviceFaultSaveDTO dto) {
        checkParams(dto);
        // Update additionally needs the primary key; an empty string fails here as well as null.
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "更新时主键id不能为空");
        DeviceFault deviceFault = new DeviceFault();
        // updateTime is excluded from the copy so whatever value the request carries is not
        // written onto the entity.
        BeanUtil.copyProperties(dto, deviceFault, "updateTime");
        getDeviceDetail(deviceFault);
        boolean update = updateById(deviceFault);
        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(dto.getId());
        fileQuery.setBusinessType(BusinessFileRelationTypeEnum.SBGZ.getKey());
        // Stored links are fetched before any file change; getSaveFiles and getDeleteFiles both
        // compare the request against this map keyed by cloud file id. Two stored links with the
        // same cloud file id would make toMap throw IllegalStateException.
        RestResultDTO<List<BusinessFileRelationDTO>> fileRet = fileClient.list(fileQuery);
        // Stays null when no links are stored, which sends getSaveFiles down its save-everything
        // branch and leaves getDeleteFiles with nothing to remove.
        Map<String, BusinessFileRelationDTO> fileMap = null;
        if (CollUtil.isNotEmpty(fileRet.getData())) {
            fileMap = fileRet.getData().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity()));
        }
        if (update) {
            List<BusinessFileRelationDTO> saveFiles = getSaveFiles(dto, deviceFault.getId(), fileMap);
            if (CollUtil.isNotEmpty(saveFiles)) {
                fileClient.saveList(saveFiles);
            }
            // Example: stored a and b, request b and c: c was saved above, a is removed here, and
            // b is left untouched.
            List<String> deleteFiles = getDeleteFiles(dto, fileMap);
            if (CollUtil.isNotEmpty(deleteFiles)) {
                BusinessFileRelationQueryDTO deleteQuery = new BusinessFileRelationQueryDTO();
                deleteQuery.setBusinessId(dto.getId());
                deleteQuery.setBusinessType(BusinessFileRelationTypeEnum.SBGZ.getKey());
                deleteQuery.setCloudFileIds(deleteFiles);
                // The delete query carries the fault id and business type along with the cloud
                // file ids to remove.
                fileClient.deleteByParams(deleteQuery);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the cloud file ids stored for the fault but absent from both request lists. Pictures
     * and attachments are merged into one lookup map, so a file counts as kept if it appears in
     * either list. A repeated cloud file id within one request list makes toMap throw.
     */
    private List<String> getDeleteFiles(DeviceFaultSaveDTO dto, Map<String, BusinessFileRelationDTO> fileMap) {
        List<String> cloudFileIdList = Lists.newArrayList();
        Map<String, BusinessFileRelationDTO> inMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(dto.getPicList())) {
            inMap.putAll(dto.getPicList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity())));
        }
        if (CollUtil.isNotEmpty(dto.getFileList())) {
            inMap.putAll(dto.getFileList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity())));
        }
        if (CollUtil.isNotEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(inMap)) {
                cloudFileIdList.addAll(fileMap.keySet().stream().filter(cloudFileId -> !inMap.containsKey(cloudFileId)).collect(Collectors.toList()));
            } else {
                cloudFileIdList.addAll(fileMap.values().stream().map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList()));
            }

        }
        return cloudFileIdList;
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty id collection is rejected instead of issuing a delete with no ids.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数不能为空");
        removeByIds(ids);
    }

    @Override
    public DeviceFaultDTO getById(String tenantId, String id) {
        // Only the fault id is checked; tenantId goes to the mapper and later to the task client
        // as given.
        Assert.isTrue(StrUtil.isNotEmpty(id), "故障id为空");
        DeviceFault deviceFault = baseMapper.getInfoById(tenantId, id);
        return getDTO(tenantId, deviceFault);
    }

    /**
     * Builds the detail view of one fault, returning null when the mapper found nothing. Otherwise
     * it makes one remote call each for the file links, the device entity and the fault report.
     * When the fault carries a relation id, it makes two more calls, for that task configuration
     * and its last task record.
     */
    private DeviceFaultDTO getDTO(String tenantId, DeviceFault deviceFault) {
        if (deviceFault == null) {
            log.info("故障对象不存在");
            return null;
        }
        DeviceFaultDTO dto = new DeviceFaultDTO();
        BeanUtils.copyProperties(deviceFault, dto);
        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(deviceFault.getId());
        fileQuery.setBusinessType(BusinessFileRelationTypeEnum.SBGZ.getKey());
        RestResultDTO<List<BusinessFileRelationDTO>> fileRet = fileClient.list(fileQuery);
        List<BusinessFileRelationDTO> fileList = fileRet.getData();
        // Links whose file type equals 2 go to picList and every other link, including one with no
        // file type, goes to fileList, so each link lands in exactly one list.
        if (CollUtil.isNotEmpty(fileList)) {
            dto.setPicList(fileList.stream().filter(file -> {
                if (Objects.nonNull(file.getFileType())) {
                    return file.getFileType() == 2;
                }
                return false;
            }).collect(Collectors.toList()));
            dto.setFileList(fileList.stream().filter(file -> {
                if (Objects.nonNull(file.getFileType())) {
                    return file.getFileType() != 2;
                }
                return true;
            }).collect(Collectors.toList()));
        }
        DeviceEntityQueryDTO query = new DeviceEntityQueryDTO();
        Set<String> set = new HashSet<>();
        set.add(deviceFault.getDeviceId());
        query.setIds(set);
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(query);
        // Device fields from the entity service replace the copied ones, with the device name
        // taken from the entity's model name; only the first entity returned is used.
        if (CollUtil.isNotEmpty(deviceEntityList)) {
            DeviceEntityVO deviceEntityVO = deviceEntityList.get(0);
            dto.setDeviceName(deviceEntityVO.getModelName());
            dto.setDeviceCode(deviceEntityVO.getCode());
            dto.setFacilityId(deviceEntityVO.getFacilityId());
            dto.setFacilityName(deviceEntityVO.getFacilityName());
        }
        DeviceFaultReportDTO reportDTO = deviceFaultReportService.getByFaultId(deviceFault.getId());
        dto.setReportDTO(reportDTO);
        // The relation id holds the task configuration id written by saveRelation; its detail
        // supplies the last record id used to fetch the task record.
        if (StrUtil.isNotEmpty(deviceFault.getRelationId())) {
            TaskConfigDetailDTO detail = taskRecordService.getDetail(tenantId, deviceFault.getRelationId()).getData();
            if (Objects.nonNull(detail)) {
                dto.setTaskConfigDetailDTO(detail);
                TaskDetailDTO taskDetailDTO = taskRecordService.detail(tenantId, detail.getLastRecordId()).getData();
                dto.setTaskDetailDTO(taskDetailDTO);
            }
        }
        // The numeric fault source is turned into its display value through FaultSourceEnum.
        dto.setFaultSourceName(IBaseEnum.fromValue(FaultSourceEnum.class, deviceFault.getFaultSource()).getValue());
        if (Objects.nonNull(deviceFault.getEndTime())) {
            // Duration is the absolute gap in whole minutes, so the argument order does not change
            // the sign: start 08:15 and end 10:00 give 105, and a 90-second fault gives 1. Open
            // faults keep a null duration.
            dto.setDuration(Duration.between(deviceFault.getEndTime(), deviceFault.getStartTime()).abs().toMinutes());
        }
        return dto;
    }

    @Override
    public DataStoreDTO<DeviceFaultDTO> page(DeviceFaultQueryDTO query) {
        // current is treated as zero-based: current 0 with size 10 gives start 0, current 2 gives
        // start 20.
        query.setStart(query.getCurrent() * query.getSize());
        List<DeviceFault> list = baseMapper.pageInfo(query);
        List<DeviceFaultDTO> dtoList = getDTO(query, list);
        DataStoreDTO<DeviceFaultDTO> page = new DataStoreDTO();
        page.setRows(dtoList);
        // The total comes from a separate count query with the same filters, so rows and total are
        // two independent reads.
        page.setTotal(baseMapper.getCount(query));
        return page;
    }

    /**
     * Converts a list of faults into list rows using batched lookups: one device entity call for
     * all device ids, one knowledge base call for all fault ids, and two task calls. The number of
     * remote calls therefore does not grow with the number of faults. An empty input returns an
     * empty list before any remote call.
     */
    private List<DeviceFaultDTO> getDTO(DeviceFaultQueryDTO query, List<DeviceFault> list) {
        List<DeviceFaultDTO> dtoList = Lists.newArrayList();
        if (CollUtil.isEmpty(list)) {
            return dtoList;
        }
        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        deviceEntityQueryDTO.setIds(list.stream().map(DeviceFault::getDeviceId).collect(Collectors.toSet()));
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(deviceEntityQueryDTO);
        // Keyed by device entity id; a repeated id in the response would make toMap throw.
        Map<String, DeviceEntityVO> idEntityMap = deviceEntityList.stream().collect(Collectors.toMap(DeviceEntityVO::getId, Function.identity()));
        List<DeviceFaultKnowledgeBaseDTO> knowledgeBaseListByIds = deviceFaultKnowledgeBaseService.getKnowledgeBaseListByIds(list.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet()));
        List<String> faultIds = Lists.newArrayList();
        if (CollUtil.isNotEmpty(knowledgeBaseListByIds)) {
            // Fault ids that have a knowledge base entry, used below to set isInKnowledgeBase on
            // each row.
            faultIds.addAll(knowledgeBaseListByIds.stream().map(DeviceFaultKnowledgeBaseDTO::getFaultId).collect(Collectors.toList()));
        }
        //查询绑定任务的状态
        Set<String> relationIdList = list.stream().filter(x -> Objects.nonNull(x.getRelationId())).map(DeviceFault::getRelationId).collect(Collectors.toSet());
        Map<String, TaskPageDTO> taskMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(relationIdList)) {
            TaskConfigSearchDTO search = new TaskConfigSearchDTO();
            search.setIdList(new ArrayList(relationIdList));
            search.setTenantId(query.getProjectId());
            // A result code of 0 is the only case treated as success; any other code leaves
            // taskMap empty and every row without a work order status.
            RestResultDTO<List<TaskConfigPageDTO>> taskConfigPageResult = taskRecordService.list(query.getProjectId(), search);
            if (taskConfigPageResult.getResult() == 0) {
                List<TaskConfigPageDTO> taskConfigPageDTOList = taskConfigPageResult.getData();
                // Maps each configuration's last record id back to its configuration id, keeping
                // the first configuration when two share a record id. Example: configuration C1
                // with last record R9 gives R9 to C1, so R9's state is stored under key C1, which
                // is the value a fault's relation id holds.
                Map<String, String> recordIdConfigIdMap = taskConfigPageDTOList.stream().collect(Collectors.toMap(TaskConfigPageDTO::getLastRecordId, TaskConfigPageDTO::getId, (e1, e2) -> e1));
                // Configurations without a last record are left out of the record search.
                Set<String> recordIdList = taskConfigPageDTOList.stream().filter(x -> Objects.nonNull(x.getLastRecordId())).map(TaskConfigPageDTO::getLastRecordId).collect(Collectors.toSet());
                TaskRecordPageSearch taskRecordPageSearch = new TaskRecordPageSearch();
                taskRecordPageSearch.setTenantId(query.getProjectId());
                // The record search runs in the query's project as tenant and as the requesting
                // user.
                taskRecordPageSearch.setLoginUserId(query.getUserId());
                taskRecordPageSearch.setIdList(new ArrayList<>(recordIdList));
                RestResultDTO<List<TaskPageDTO>> taskPageDTOList
                        = taskRecordService.list(taskRecordPageSearch);
                if (taskPageDTOList.getResult() == 0) {
                    List<TaskPageDTO> data = taskPageDTOList.getData();
                    data.forEach(taskPageDTO -> {
                        if (recordIdConfigIdMap.containsKey(taskPageDTO.getId())) {
                            taskMap.put(recordIdConfigIdMap.get(taskPageDTO.getId()), taskPageDTO);
                        }
                    });
                }
            }

        }

        // Each row copies the entity, then adds the source and status names, the facility and
        // device type from the batch map, and the knowledge base flag. It also adds the work order
        // state when its relation id matched, and the duration in minutes.
        for (DeviceFault deviceFault : list) {
            DeviceFaultDTO deviceFaultDTO = new DeviceFaultDTO();
            BeanUtil.copyProperties(deviceFault, deviceFaultDTO);
            deviceFaultDTO.setFaultSourceName(IBaseEnum.fromValue(FaultSourceEnum.class, deviceFault.getFaultSource()).getValue());
            if (idEntityMap.containsKey(deviceFault.getDeviceId())) {
                deviceFaultDTO.setFacilityName(idEntityMap.get(deviceFault.getDeviceId()).getFacilityName());
                deviceFaultDTO.setDeviceType(idEntityMap.get(deviceFault.getDeviceId()).getDeviceTypeId());
                deviceFaultDTO.setDeviceTypeName(idEntityMap.get(deviceFault.getDeviceId()).getDeviceTypeName());
            }
            if (faultIds.contains(deviceFault.getId())) {
                deviceFaultDTO.setIsInKnowledgeBase(Boolean.TRUE);
            } else {
                deviceFaultDTO.setIsInKnowledgeBase(Boolean.FALSE);
            }
            deviceFaultDTO.setStatusName(IBaseEnum.fromValue(DeviceFaultStatusEnum.class, deviceFault.getStatus()).getValue());
            if (taskMap.containsKey(deviceFault.getRelationId())) {
                deviceFaultDTO.setWorkOrderStatusName(taskMap.get(deviceFault.getRelationId()).getState());
                deviceFaultDTO.setWorkOrderStatus(taskMap.get(deviceFault.getRelationId()).getStateInt());
            }
            if (Objects.nonNull(deviceFault.getEndTime())) {
                deviceFaultDTO.setDuration(Duration.between(deviceFault.getEndTime(), deviceFault.getStartTime()).abs().toMinutes());
            }
            dtoList.add(deviceFaultDTO);
        }
        return dtoList;
    }

    @Override
    public List<DeviceFaultDTO> faultList(DeviceFaultQueryDTO query) {
        // Unpaged variant used by faultStatistics and faultRank; it goes through the same
        // enrichment, so those callers see work order status, device code and duration.
        List<DeviceFault> list = baseMapper.faultList(query);
        return getDTO(query, list);
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // One column entry per key and value of the enum's map, serialized as a JSON array.
        DeviceFaultExcelColumnEnum.getMap().forEach((key, value) -> {
            excelColumnDTOList.add(new ExcelColumnDTO(key, value));
        });
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public Boolean finish(String id) {
        // Delegates entirely to the mapper; the returned flag is whatever the mapper reports.
        return baseMapper.finish(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveRelation(TaskConfigReqDTO req) {
        Assert.notNull(req, "请求对象不可为空");
        Assert.notNull(req.getFaultId(), "设备故障id不可为空");
        RestResultDTO<String> restResultDTO = taskRecordService.saveOrUpdate(req);
        if (restResultDTO.getResult() == 1) {
            log.error("故障工单创建失败");
            throw new UnifiedException("故障工单创建失败" + restResultDTO.getMsg());
        }
        String taskConfigId = restResultDTO.getData();
        baseMapper.updateRelation(taskConfigId, req.getFaultId());
        return req.getFaultId();
    }

    @Override
    public DeviceFaultStatisticsDTO faultStatistics(DeviceFaultStatisticsQueryDTO query) {
        Assert.notNull(query.getStartTime(), "开始时间不可为空");
        Assert.notNull(query.getEndTime(), "结束时间不可为空");
        // An empty result object is returned when the window holds no faults, so every count stays
        // at its default.
        DeviceFaultStatisticsDTO result = new DeviceFaultStatisticsDTO();
        DeviceFaultQueryDTO deviceFaultQueryDTO = new DeviceFaultQueryDTO();
        BeanUtil.copyProperties(query, deviceFaultQueryDTO);
        // faultList reads projectId as the tenant, so it is filled from tenantId here.
        deviceFaultQueryDTO.setProjectId(query.getTenantId());
        deviceFaultQueryDTO.setUserId(query.getUserId());
        List<DeviceFaultDTO> dtoList = faultList(deviceFaultQueryDTO);
        if (CollUtil.isEmpty(dtoList)) {
            return result;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Whole days between start and end, truncated: a window from midnight to 23:59 ten days
        // later gives 10. A window under one day gives 0, which the daily average below handles
        // separately.
        int day = (int) Duration.between(query.getStartTime(), query.getEndTime()).toDays();
        //总故障数
        result.setFaultCount(dtoList.size());
        //进行中的
        result.setProgressFaultCount((int) dtoList.stream().filter(x -> Objects.isNull(x.getEndTime())).count());
        //已排除数
        result.setRemovedFaultCount((int) dtoList.stream().filter(x -> Objects.nonNull(x.getEndTime())).count());
        //已生成任务
        result.setFaultToTaskCount((int) dtoList.stream().filter(x -> Objects.nonNull(x.getRelationId())).count());
        //日故障数
        //统计时间段内的故障数/时间
        if (day != 0) {
            // Example: 25 faults over 10 days gives 2.5, formatted as "2.50"; with day 0 the count
            // itself is formatted, e.g. "25.00".
            double v = (double) dtoList.size() / day;
            result.setDailyFaultCount(df.format(v));
        } else {
            result.setDailyFaultCount(df.format((double) dtoList.size()));
        }
        //当天故障数
        result.setToadyFaultCount((int) dtoList.stream().filter(x -> x.getStartTime().isAfter(LocalDateTime.of(LocalDate.now(), LocalTime.MIN))).count());
        //平均故障处理时长
        double sum = dtoList.stream().filter(x -> Objects.nonNull(x.getDuration())).mapToDouble(DeviceFaultDTO::getDuration).sum();
        // Only faults with a duration, that is closed ones, enter the average: durations of 30 and
        // 90 minutes give "60.00". With none closed, "0" is returned without decimals.
        double count = dtoList.stream().filter(x -> Objects.nonNull(x.getDuration())).count();
        if (count != 0) {
            result.setAverageDuration(df.format(sum / count));
        } else {
            result.setAverageDuration("0");
        }
        //工单状态说明
        Map<Integer, List<DeviceFaultDTO>> workOrderStatusListMap = dtoList.stream().filter(x -> Objects.nonNull(x.getWorkOrderStatus())).collect(Collectors.groupingBy(DeviceFaultDTO::getWorkOrderStatus));
        // TaskRecordStateEnum codes select the four buckets; a fault whose state is missing or has
        // another code is counted in none, and an absent bucket leaves its field at the default.
        if (workOrderStatusListMap.containsKey(TaskRecordStateEnum.WWC.getCode())) {
            result.setToBeCompleted(workOrderStatusListMap.get(TaskRecordStateEnum.WWC.getCode()).size());
        }
        if (workOrderStatusListMap.containsKey(TaskRecordStateEnum.JXZ.getCode())) {
            result.setInProgress(workOrderStatusListMap.get(TaskRecordStateEnum.JXZ.getCode()).size());
        }
        if (workOrderStatusListMap.containsKey(TaskRecordStateEnum.YWC.getCode())) {
            result.setFinishOnTime(workOrderStatusListMap.get(TaskRecordStateEnum.YWC.getCode()).size());
        }
        if (workOrderStatusListMap.containsKey(TaskRecordStateEnum.SXWC.getCode())) {
            result.setTimeoutCompletion(workOrderStatusListMap.get(TaskRecordStateEnum.SXWC.getCode()).size());
        }
        return result;
    }

    @Override
    public List<CommonTimeValueDTO> faultTendency(DeviceFaultStatisticsQueryDTO query) {
        // Trend data is built entirely by getCompareValueList.
        return getCompareValueList(query);
    }

    /**
     * Builds the trend series. Faults in the requested window are bucketed by start time, and each
     * bucket's count is compared with the matching bucket one unit earlier (chain) and one year
     * earlier. The windows are read in order: current, chain, year-on-year. The compare type is
     * written onto the caller's query between them so setQueryTime knows which shift to apply, and
     * the query is left holding type 1.
     */
    private List<CommonTimeValueDTO> getCompareValueList(DeviceFaultStatisticsQueryDTO query) {
        DeviceFaultQueryDTO deviceFaultQueryDTO = new DeviceFaultQueryDTO();
        BeanUtil.copyProperties(query, deviceFaultQueryDTO);
        // The current window uses the copied start and end times unchanged.
        List<DeviceFault> nowList = baseMapper.faultList(deviceFaultQueryDTO);
        List<DeviceFaultDTO> nowDtoList = Lists.newArrayList();
        changeDate(nowList, nowDtoList, query.getTimeType());
        // Groups by bucket string; the merge function joins the two lists, so a bucket with three
        // faults ends up with a list of three.
        Map<String, List<DeviceFaultDTO>> nowTimeEntityListMap = nowDtoList.stream().
                collect(Collectors.toMap(DeviceFaultDTO::getStartTimeString,
                        item -> Lists.newArrayList(item), (newValueList, oldValueList) -> {
                            oldValueList.addAll(newValueList);
                            return oldValueList;
                        }));
        //2：环比数据
        query.setCompareType(2);
        // Moves deviceFaultQueryDTO's window back one unit of the time type, counted from the
        // original query times.
        setQueryTime(query, deviceFaultQueryDTO);
        List<DeviceFault> chainList = baseMapper.faultList(deviceFaultQueryDTO);
        List<DeviceFaultDTO> chainDtoList = Lists.newArrayList();
        changeDate(chainList, chainDtoList, query.getTimeType());
        Map<String, List<DeviceFaultDTO>> chainEntityListMap = chainDtoList.stream().
                collect(Collectors.toMap(DeviceFaultDTO::getStartTimeString,
                        item -> Lists.newArrayList(item), (newValueList, oldValueList) -> {
                            oldValueList.addAll(newValueList);
                            return oldValueList;
                        }));
        //1：同比数据
        query.setCompareType(1);
        // Shifts from the original query times again, not from the chain window, so this window
        // lies exactly one year back.
        setQueryTime(query, deviceFaultQueryDTO);
        List<DeviceFault> compareList = baseMapper.faultList(deviceFaultQueryDTO);
        List<DeviceFaultDTO> compareDtoList = Lists.newArrayList();
        changeDate(compareList, compareDtoList, query.getTimeType());
        Map<String, List<DeviceFaultDTO>> compareEntityListMap = compareDtoList.stream().
                collect(Collectors.toMap(DeviceFaultDTO::getStartTimeString,
                        item -> Lists.newArrayList(item), (newValueList, oldValueList) -> {
                            oldValueList.addAll(newValueList);
                            return oldValueList;
                        }));
        //封装数据
        List<CommonTimeValueDTO> list = Lists.newArrayList();
        // Only buckets present in the current window produce points; a bucket with no current
        // faults is absent even if the earlier windows had faults there.
        nowTimeEntityListMap.forEach((k, v) -> {
            //环比/2：环比时间为上限时间的前一个单位,故不用转换
            String chainTime = getQueryTime(k, 2, query.getTimeType());
            int chain = 0;
            if (chainEntityListMap.containsKey(chainTime)) {
                chain = chainEntityListMap.get(chainTime).size();
            }
            //同比/1：同比时间为上限时间的前一年的时间
            int compare = 0;
            String compareTime = getQueryTime(k, 1, query.getTimeType());
            if (compareEntityListMap.containsKey(compareTime)) {
                compare = compareEntityListMap.get(compareTime).size();
            }
            CommonTimeValueDTO commonTimeValueDTO = new CommonTimeValueDTO();
            commonTimeValueDTO.setTime(k);
            commonTimeValueDTO.setValue(String.valueOf(v.size()));
            //环比计算
            if (chain != 0) {
                // Relative change rounded half up to two places: 6 now and 4 before gives (6 - 4)
                // / 4 = 0.5, and 3 now with 4 before gives -0.25. With no earlier faults the raw
                // current count is stored instead of a ratio.
                commonTimeValueDTO.setChainValue(BigDecimal.valueOf((double) (v.size() - chain) / chain).setScale(2, RoundingMode.HALF_UP).doubleValue());
            } else {
                commonTimeValueDTO.setChainValue((double) v.size());
            }
            //同比计算
            if (compare != 0) {
                // Same rule for the year-on-year bucket: 8 now and 5 a year earlier gives 0.6, and
                // zero earlier stores the current count.
                commonTimeValueDTO.setCompareValue(BigDecimal.valueOf((double) (v.size() - compare) / compare).setScale(2, RoundingMode.HALF_UP).doubleValue());
            } else {
                commonTimeValueDTO.setCompareValue((double) v.size());
            }
            list.add(commonTimeValueDTO);
        });
        //封装显示时间
        list.forEach(commonTimeValueDTO -> commonTimeValueDTO.setTime(setTime(commonTimeValueDTO.getTime(), query.getTimeType())));
        // Sorting is on the display strings; their zero-padded, year-first patterns make string
        // order match time order.
        return list.stream().sorted(Comparator.comparing(CommonTimeValueDTO::getTime)).collect(Collectors.toList());
    }

    /**
     * Turns a bucket key into a display label: the day view keeps the hour, the month and week
     * views and unknown types show the day, and the year view shows the month.
     */
    private String setTime(String time, Integer timeType) {
        if (timeType.equals(TimeTypeEnum.DAY.getKey())) {
            return DateTimeFormatter.ofPattern("yyyy-MM-dd HH").format(DateUtil.parseLocalDateTime(time));
        } else if (timeType.equals(TimeTypeEnum.MONTH.getKey())) {
            return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(DateUtil.parseLocalDateTime(time));
        } else if (timeType.equals(TimeTypeEnum.YEAR.getKey())) {
            return DateTimeFormatter.ofPattern("yyyy-MM").format(DateUtil.parseLocalDateTime(time));
        } else if (timeType.equals(TimeTypeEnum.WEEK.getKey())) {
            return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(DateUtil.parseLocalDateTime(time));
        } else {
            return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(DateUtil.parseLocalDateTime(time));
        }
    }

    /**
     * Maps a current bucket key to the key of the earlier bucket it is compared with, in the same
     * format changeDate produced so the lookup can match. Type 1 moves back one year. Otherwise
     * the shift follows the time type: an hour bucket of the day view goes to the same hour a day
     * before, and a day bucket of the month view to the same day a month earlier. A month bucket
     * of the year view goes to a year earlier, and a day bucket of the week view to a week
     * earlier. Unknown types return null, which matches no key.
     */
    private String getQueryTime(String time, int compareType, Integer timeType) {
        Integer sameCompare = 1;
        if (sameCompare.equals(compareType)) {
            return DateUtil.formatLocalDateTime(DateUtil.parseDate(time).toLocalDateTime().minusYears(1));
        }
        if (timeType.equals(TimeTypeEnum.DAY.getKey())) {
            return DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(time).minusDays(1));
        } else if (timeType.equals(TimeTypeEnum.MONTH.getKey())) {
            return DateUtil.formatLocalDateTime(DateUtil.parseDate(time).toLocalDateTime().minusMonths(1));
        } else if (timeType.equals(TimeTypeEnum.YEAR.getKey())) {
            return DateUtil.formatLocalDateTime(DateUtil.parseDate(time).toLocalDateTime().minusYears(1));
        } else if (timeType.equals(TimeTypeEnum.WEEK.getKey())) {
            return DateUtil.formatLocalDateTime(DateUtil.parseDate(time).toLocalDateTime().minusWeeks(1));
        } else {
            return null;
        }
    }

    /**
     * Copies each fault into a DTO and stores its start time truncated to the bucket of the time
     * type, as a string. The day view truncates to the hour, the month and week views and unknown
     * types to the day, and the year view to the first of the month. The fixed digits in each
     * pattern are literal text, which performs the truncation: a fault starting at 14:37:12 in the
     * day view lands in the bucket ending "14:00:00".
     */
    private void changeDate(List<DeviceFault> list, List<DeviceFaultDTO> dtoList, Integer timeType) {
        if (timeType.equals(TimeTypeEnum.DAY.getKey())) {
            list.forEach(x -> {
                DeviceFaultDTO deviceFaultDTO = new DeviceFaultDTO();
                BeanUtil.copyProperties(x, deviceFaultDTO);
                deviceFaultDTO.setStartTimeString(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00").format(x.getStartTime()));
                dtoList.add(deviceFaultDTO);
            });
        } else if (timeType.equals(TimeTypeEnum.MONTH.getKey())) {
            list.forEach(x -> {
                DeviceFaultDTO deviceFaultDTO = new DeviceFaultDTO();
                BeanUtil.copyProperties(x, deviceFaultDTO);
                deviceFaultDTO.setStartTimeString(DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00").format(x.getStartTime()));
                dtoList.add(deviceFaultDTO);
            });
        } else if (timeType.equals(TimeTypeEnum.YEAR.getKey())) {
            list.forEach(x -> {
                DeviceFaultDTO deviceFaultDTO = new DeviceFaultDTO();
                BeanUtil.copyProperties(x, deviceFaultDTO);
                deviceFaultDTO.setStartTimeString(DateTimeFormatter.ofPattern("yyyy-MM-01 00:00:00").format(x.getStartTime()));
                dtoList.add(deviceFaultDTO);
            });
        } else if (timeType.equals(TimeTypeEnum.WEEK.getKey())) {
            list.forEach(x -> {
                DeviceFaultDTO deviceFaultDTO = new DeviceFaultDTO();
                BeanUtil.copyProperties(x, deviceFaultDTO);
                deviceFaultDTO.setStartTimeString(DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00").format(x.getStartTime()));
                dtoList.add(deviceFaultDTO);
            });
        } else {
            list.forEach(x -> {
                DeviceFaultDTO deviceFaultDTO = new DeviceFaultDTO();
                BeanUtil.copyProperties(x, deviceFaultDTO);
                deviceFaultDTO.setStartTimeString(DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00").format(x.getStartTime()));
                dtoList.add(deviceFaultDTO);
            });
        }
    }

    /**
     * Sets the comparison window on deviceFaultQueryDTO from the original query times. Compare
     * type 1 moves both bounds back one year. Type 2 or null moves them back one day, month, year
     * or week according to the time type. Any other compare type, or an unmatched time type,
     * leaves the window as copied.
     */
    private void setQueryTime(DeviceFaultStatisticsQueryDTO queryDTO, DeviceFaultQueryDTO deviceFaultQueryDTO) {
        //同比
        Integer sameCompare = 1;
        if (sameCompare.equals(queryDTO.getCompareType())) {
            deviceFaultQueryDTO.setStartTime(queryDTO.getStartTime().minusYears(1));
            deviceFaultQueryDTO.setEndTime(queryDTO.getEndTime().minusYears(1));
        }
        //环比
        Integer chainCompare = 2;
        if (queryDTO.getCompareType() == null || chainCompare.equals(queryDTO.getCompareType())) {
            if (queryDTO.getTimeType().equals(TimeTypeEnum.DAY.getKey())) {
                deviceFaultQueryDTO.setStartTime(queryDTO.getStartTime().minusDays(1));
                deviceFaultQueryDTO.setEndTime(queryDTO.getEndTime().minusDays(1));
            }
            if (queryDTO.getTimeType().equals(TimeTypeEnum.MONTH.getKey())) {
                deviceFaultQueryDTO.setStartTime(queryDTO.getStartTime().minusMonths(1));
                deviceFaultQueryDTO.setEndTime(queryDTO.getEndTime().minusMonths(1));
            }
            if (queryDTO.getTimeType().equals(TimeTypeEnum.YEAR.getKey())) {
                deviceFaultQueryDTO.setStartTime(queryDTO.getStartTime().minusYears(1));
                deviceFaultQueryDTO.setEndTime(queryDTO.getEndTime().minusYears(1));
            }
            if (queryDTO.getTimeType().equals(TimeTypeEnum.WEEK.getKey())) {
                deviceFaultQueryDTO.setStartTime(queryDTO.getStartTime().minusWeeks(1));
                deviceFaultQueryDTO.setEndTime(queryDTO.getEndTime().minusWeeks(1));
            }
        }
    }

    @Override
    public List<CommonTimeValueDTO> faultRank(DeviceFaultStatisticsQueryDTO query) {
        // Ranks devices by their fault count in the window, highest first, returning at most
        // LIMIT_MAX entries.
        List<CommonTimeValueDTO> result = Lists.newArrayList();
        DeviceFaultQueryDTO deviceFaultQueryDTO = new DeviceFaultQueryDTO();
        BeanUtil.copyProperties(query, deviceFaultQueryDTO);
        List<DeviceFaultDTO> dtoList = faultList(deviceFaultQueryDTO);
        if (CollUtil.isEmpty(dtoList)) {
            return result;
        }
        // Faults without a device code are left out of the ranking; the name shown for each device
        // comes from the first fault in its group.
        Map<String, List<DeviceFaultDTO>> deviceCodeListMap = dtoList.stream().filter(x -> StrUtil.isNotEmpty(x.getDeviceCode())).collect(Collectors.groupingBy(DeviceFaultDTO::getDeviceCode));
        deviceCodeListMap.forEach((k, v) -> {
            CommonTimeValueDTO commonTimeValueDTO = new CommonTimeValueDTO();
            commonTimeValueDTO.setCode(k);
            if (CollUtil.isNotEmpty(v)) {
                commonTimeValueDTO.setName(v.get(0).getDeviceName());
            }
            commonTimeValueDTO.setValue(String.valueOf(v.size()));
            result.add(commonTimeValueDTO);
        });
        // Example: 10 devices give the top 7, and 3 devices give all 3. Devices with equal counts
        // keep the iteration order of the grouping map, since the sort is stable.
        int limit = Math.min(result.size(), LIMIT_MAX);
        // values are fault counts, so rank numerically
        return result.stream().sorted(Comparator.comparing((CommonTimeValueDTO item) -> Integer.valueOf(item.getValue())).reversed()).collect(Collectors.toList()).subList(0, limit);
    }
}
