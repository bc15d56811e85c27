package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordApprovalMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecordApproval;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.enums.UnifiedExceptionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.util.GeoUtil;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Service for patrol task records.
 */
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    private final Logger logger = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;

    @Resource
    private PatrolTaskConfigService taskConfigService;
    @Resource
    private PatrolRecordService taskPatrolRecordService;

    @Resource
    private PatrolRecordMapper taskPatrolRecordMapper;


    @Resource
    private UmsManagerService umsManagerService;
    @Autowired
    private IZhxtService zhxtService;


    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;

    @Resource
    private PatrolTaskObjectStandardService patrolTaskObjectStandardService;
    @Autowired
    private PatrolTaskRecordApprovalMapper patrolTaskRecordApprovalMapper;

    @Autowired
    private ILbsSDKService lbsSDKService;

    /**
     * Fills result with per-object details, forms, standards, case points and scored tracks. Every
     * map argument is keyed by id; lookups that miss are skipped, not failed. toMap must hold an
     * entry for result.getId(), or the loop over taskObjects fails.
     */
    private void getResult(String tenantId, String userId, Map<String, List<PatrolTaskObject>> toMap, TaskDetailDTO result, PatrolTaskRecord record, Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap, Map<String, CustomRpcDTO> cMap, Map<String, PatrolJobObject> jMap, Map<String, PatrolJobObjectType> tMap, String id, Boolean needCase,Map<String, List<UserStaffDetailDTO>> aUserMap, String coordType) {
        List<PatrolTaskObject> taskObjects = toMap.get(result.getId());
        result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
        //转换状态
        result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
        //巡查对象的标准信息
        Map<String, List<PatrolStandardInfoDTO>> patrolTaskObjectStandardMap = patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(taskObjects, AbstractBaseModel::getId));
        Set<String> businessIds = Sets.newHashSet();
        List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
        for (PatrolTaskObject t : taskObjects) {
            businessIds.add(t.getBusinessId());
            TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
            BeanUtils.copyProperties(t, dto);

            // aUserMap may map a user id to several staff entries; only the first entry's name is
            // used.
            if (CollUtil.isNotEmpty(aUserMap.get(dto.getUserId()))){
                dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
            }
            //对象的表单信息

            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            // Objects with no form rows keep customForms unset (null) instead of an empty list.
            // Forms whose customId has no entry in cMap are dropped, since their formJson cannot
            // be filled.
            if (patrolTaskObjectFormMap.containsKey(t.getId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(t.getId());
                for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                    if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                        CustomFormInfoDTO customFormInfoDTO = new CustomFormInfoDTO();
                        customFormInfoDTO.setId(patrolTaskObjectForm.getId());
                        customFormInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                        customFormInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());

                        customFormInfoDTO.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                        customFormInfoDTO.setDataJson(patrolTaskObjectForm.getDataJson());
                        customFormInfos.add(customFormInfoDTO);
                    }
                }
                dto.setCustomForms(customFormInfos);
            }
            if(patrolTaskObjectStandardMap.containsKey(t.getId())) {
                List<PatrolStandardInfoDTO> patrolStandardInfoList = patrolTaskObjectStandardMap.get(t.getId());
                dto.setStandardInfos(patrolStandardInfoList);
            }

            if (jMap.containsKey(t.getJobObjectId())) {
                PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                dto.setJobObjectCode(tempJobObject.getCode());
                dto.setJobObjectName(tempJobObject.getName());
                dto.setRelationId(tempJobObject.getFromId());
                dto.setJobObjectTypeId(tempJobObject.getSmallTypeId());

                dto.setJobObjectFromType(tempJobObject.getFromType());
                dto.setFromId(tempJobObject.getFromId());
                dto.setComponentId(tempJobObject.getComponentId());
                // A type id that is blank or not in tMap leaves the type name and scan requirement
                // unset for this object.
                if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                    dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                    //如果有对象的对象类型需要扫码，那么任务类型也是需要扫码的
                    if (BooleanUtil.isTrue(tMap.get(dto.getJobObjectTypeId()).getNeedScanCode())) {
                        // Any single object whose type needs a scan code switches the whole task
                        // to method "2"; later objects never switch it back.
                        result.setMethod("2");
                    }
                }
                dto.setLoc(GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc()));

            }
            dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
            dto.putCoverRate(t.getCoverRate());
            taskObjectTrs.add(dto);
        }
        result.setObjectInfos(taskObjectTrs);

        // 使用案件声明的業務ID找到案件的GPS，然後合并到GPS里面
        Map<String, List<CaseInfoVO>> caseMap = null;
        // The case service is called only when cases are requested and at least one business id
        // exists, so an empty id list never goes out as an empty filter. Ids are sent
        // comma-joined, e.g. {a,b} becomes "a,b".
        if (BooleanUtils.isTrue(needCase) && !businessIds.isEmpty()) {
            CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
            caseInfoQueryDTO.setBusinessId(org.apache.commons.lang3.StringUtils.join(businessIds ,","));
            List<CaseInfoVO> caseLs = zhxtService.allCaseList(tenantId, userId, caseInfoQueryDTO);
            caseMap = caseLs.stream().collect(Collectors.groupingBy(CaseInfoVO::getBusinessId));
        } else {
            caseMap = Maps.newHashMap();
        }

        // This runs one record query and one GPS query per object, so the cost grows with the
        // number of objects. Objects with no patrol record get no patrolRecord.
        for (TaskObjectDetailDTO parentEntry : taskObjectTrs) {
            PatrolRecord taskPatrolRecord = taskPatrolRecordMapper.getByParam(id, parentEntry.getJobObjectId());
            if (taskPatrolRecord != null) {
                TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);
                List<GpsDataDTO> gpsData = taskPatrolRecordService.getGps(patrolRecordDetailDTO.getId());
                // Cases are looked up by the key "taskRecordId-jobObjectId", so they merge only
                // when a case's business id was written in that same form.
                List<GpsDataDTO> gpsDataList = mergeGps(gpsData, caseMap.get(parentEntry.getTaskRecordId() + "-" + taskPatrolRecord
                        .getJobObjectId()));
                if (CollUtil.isNotEmpty(gpsDataList)) {
                    // lngLat is set only when both parts are present; points without it are passed
                    // on to conversion and geocoding as they are.
                    gpsDataList.forEach(gps -> {
                        // 组合经纬度
                        if (StrUtil.isNotBlank(gps.getLongitude()) && StrUtil.isNotBlank(gps.getLatitude())) {
                            gps.setLngLat(StrUtil.join(",", gps.getLongitude(), gps.getLatitude()));
                        }
                    });
                    // 经纬度转化
                    lbsSDKService.coordinateConvert(gpsDataList, CoordtypeEnum.gps.getKey(), coordType, GpsDataDTO::getLngLat, GpsDataDTO::setLngLatDone);
                    // 反地址解析
                    lbsSDKService.reverseGeocoding(gpsDataList, coordType, GpsDataDTO::getLngLatDone, GpsDataDTO::setAddress);
                    // 修改轨迹的合规状态
                    this.fillValid(parentEntry, gpsDataList);

                }
                patrolRecordDetailDTO.setGpsData(gpsDataList);

                patrolRecordDetailDTO.putDurationStr();
                patrolRecordDetailDTO.putDistance();
                patrolRecordDetailDTO.setJobObjectName(parentEntry.getJobObjectName());
                parentEntry.setPatrolRecord(patrolRecordDetailDTO);
            }
        }
    }

    @Override
    public void fillValid(TaskObjectDetailDTO parentEntry, List<GpsDataDTO> gpsDataList) {
        // 修改轨迹的合规状态
        Double deviationDistance = parentEntry.getDeviationDistance();
        GeometryInfoDTO geometryInfo = parentEntry.getLoc();
        // 第一步、判断是否填了位置
        if (ObjectUtil.isNull(geometryInfo)) {
            return;
        }
        String lngLats = geometryInfo.getLngLats();
        List<GpsDataDTO> filterGpsDataList = gpsDataList.stream()
            .filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude()))
            .collect(Collectors.toList());
        if (CollUtil.isEmpty(filterGpsDataList)) {
            return;
        }

        // 如果没有设置偏离距离，直接视作合规
        if (ObjectUtil.isNull(deviationDistance)) {
            // This covers all points, even those without coordinates.
            gpsDataList.forEach(gpsData -> gpsData.setValid(true));
            return;
        }

        List<BaseGpsPoint> gpsLs = filterGpsDataList.stream()
            .map(gpsData -> {
                BaseGpsPoint bgp = new BaseGpsPoint();
                // Coordinates are parsed as decimal strings; a value that is not numeric throws
                // NumberFormatException.
                bgp.setLongitude(Double.parseDouble(gpsData.getLongitude()));
                bgp.setLatitude(Double.parseDouble(gpsData.getLatitude()));
                return bgp;
            })
            .collect(Collectors.toList());
        // gpsPositions holds indexes into filterGpsDataList and gpsLs, which share the same order,
        // not indexes into gpsDataList.
        List<Integer> gpsPositions = GeoUtil.matchLine(lngLats, gpsLs, geometryInfo.getType(), deviationDistance);
        Map<String, Boolean> gpsDataMap = Maps.newHashMap();
        // For example, with 3 filtered points and matches [0,2], the ids map to true, false, true.
        for (int i = 0; i < filterGpsDataList.size(); i ++) {
            if (CollUtil.contains(gpsPositions, i)) {
                gpsDataMap.put(filterGpsDataList.get(i).getId(), true);
            } else {
                gpsDataMap.put(filterGpsDataList.get(i).getId(), false);
            }
        }
        // Points left out by the filter are not in the map, so their valid flag is set to null.
        gpsDataList.forEach(gpsData -> gpsData.setValid(gpsDataMap.get(gpsData.getId())));
    }

    /**
     * Adds point-shaped case locations to the track as extra GPS points, then sorts everything by
     * time. With no cases, the input list is returned as it is and is not sorted.
     */
    private List<GpsDataDTO> mergeGps(List<GpsDataDTO> gpsDataLs, List<CaseInfoVO> caseLs) {
        if (CollectionUtils.isEmpty(caseLs)) {
            return gpsDataLs;
        }
        List<GpsDataDTO> ls = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(gpsDataLs)) {
            ls.addAll(gpsDataLs);
        }
        GpsDataDTO g = null;
        String[] lngLat = null;
        for (CaseInfoVO v : caseLs) {
            if (v.getGeoLocationDTO() != null && Objects.equals(v.getGeoLocationDTO().getShapeType(), "point")
                    && org.apache.commons.lang3.StringUtils.isNotBlank(v.getGeoLocationDTO().getLngLats())) {
                // Expects "lng,lat"; a value with no comma throws ArrayIndexOutOfBoundsException
                // on lngLat[1].
                lngLat = v.getGeoLocationDTO().getLngLats().split(",");
                g = new GpsDataDTO();
                // 后续用到ID做连续轨迹，实际数据库中不存在
                g.setId(IdWorker.getIdStr());
                g.setLongitude(lngLat[0]);
                g.setLatitude(lngLat[1]);
                g.setTime(v.getCaseTime());
                g.setCoordtype(v.getGeoLocationDTO().getCoordinateType());
                // Merged points copy the case's own coordinate type, while conversion later treats
                // the whole list as raw GPS.
                g.setExtend(v.getId());
                ls.add(g);
            }
        }
        // Sorting fails with a NullPointerException if any point or case has a null time.
        return ls.stream().sorted(Comparator.comparing(GpsDataDTO::getTime)).collect(Collectors.toList());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void putData(String tenantId, String userId, String recordId, String address) {
        PatrolTaskRecord taskRecord = this.getEntityById(recordId);
        //如果有未完成的,则不能提交
        if (taskObjectMapper.getCountByParam(recordId, Arrays.asList(TaskObjectOverStateEnum.WWC.getCode(), TaskObjectOverStateEnum.JXZ.getCode())) == 0) {
            if (taskRecord != null && taskRecord.getTaskConfigId() != null) {
                LocalDateTime now = LocalDateTime.now();
                // A null deadline means no expiry; a deadline equal to now counts as expired.
                Assert.isTrue(ObjectUtil.isNull(taskRecord.getDeadLine()) || taskRecord.getDeadLine().isAfter(now), "任务状态为“失效”，不允许提交");

                //提交后更新任务配置的完成次数
                PatrolTaskConfig config = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (config != null) {
                    // A null count becomes 0 rather than 1, so the first submit is not counted.
                    config.setOverCount(Objects.isNull(config.getOverCount()) ? 0:config.getOverCount()+1);
                    taskConfigService.saveOrUpdate(config);
                }
                // Records that need approval go to SPZ and keep no overTime; the others finish at
                // once as YWC with overTime set to now.
                if (patrolTaskRecordOperationService.hasApproval(taskRecord.getId())) {
                    taskRecord.setState(TaskRecordStateEnum.SPZ.getCode());
                    // 查出审批配置 审批可能存在多级
                    List<PatrolTaskRecordApproval> patrolTaskRecordApprovals = patrolTaskRecordApprovalMapper.selectList(Wrappers.lambdaQuery(PatrolTaskRecordApproval.class)
                            .eq(AbstractBaseModel::getTenantId, tenantId)
                            .eq(PatrolTaskRecordApproval::getTaskRecordId, recordId));
                    // 确定待办消息的接收人员
                    if (CollUtil.isNotEmpty(patrolTaskRecordApprovals)) {
                        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
                        Set<String> receiveIds = Sets.newHashSet();
                        // 取级别最低的审批配置
                        PatrolTaskRecordApproval recordApproval = patrolTaskRecordApprovals.stream().min(Comparator.comparing(PatrolTaskRecordApproval::getLevel, Integer::compareTo)).orElse(null);
                        if (ObjectUtil.isNotNull(recordApproval)) {
                            // 有审核人员
                            if (StrUtil.isNotBlank(recordApproval.getAuthorizer()) && StrUtil.isNotBlank(taskRecord.getUserId())) {
                                PatrolStaffDTO dto = new PatrolStaffDTO();
                                dto.setStaffId(taskRecord.getUserId());
                                dto.setPhone(taskRecord.getPhone());
                                receiveList.add(dto);
                                receiveIds.add(taskRecord.getUserId());
                            } else if (StrUtil.isNotBlank(recordApproval.getAuthorizerRoles())) {
                                // 按审批角色查找人员
                                Set<String> userIds = umsManagerService.listUserIdByRole(tenantId, null, Sets.newHashSet(StrUtil.split(recordApproval.getAuthorizerRoles(), ",")));
                                if (CollUtil.isNotEmpty(userIds)) {
                                    Set<String> staffIds = umsManagerService.getStaffIdsByUserIds(Lists.newArrayList(userIds));
                                    receiveIds.addAll(staffIds);
                                    if (CollUtil.isNotEmpty(receiveIds)) {
                                        receiveList.addAll(receiveIds.stream().map(receiveId -> {
                                            PatrolStaffDTO dto = new PatrolStaffDTO();
                                            dto.setStaffId(receiveId);
                                            return dto;
                                        }).collect(Collectors.toList()));
                                    }
                                }
                            }
                        }

                        // No message is pushed when no receiver was resolved, but the record still
                        // moves to SPZ.
                        if (CollUtil.isNotEmpty(receiveIds)) {
                            taskRecord.setStaffs(receiveList);
                            taskRecord.setStaffIds(Lists.newArrayList(receiveIds));
                            pushMessage(taskRecord, "您有一条待办的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()), StrUtil.join("-", "待办", PatrolTaskRecordEnum.getValueByCode(taskRecord.getType())));
                        }
                    }
                } else {
                    taskRecord.setState(TaskRecordStateEnum.YWC.getCode());
                    taskRecord.setOverTime(now);
                }
                this.saveOrUpdate(taskRecord);
                // The record is saved before the device status change runs.
                changeDeviceStatus(taskRecord, 0);
            }
            //如果是日常任务,复制一份记录
            if (taskRecord != null && TaskConfigTypeEnum.RC.getCode().equals(taskRecord.getType())) {
                //创建新的记录
                TaskDetailDTO newRecord = this.copyRecord(userId, taskRecord);
                PatrolTaskConfig config = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (config != null) {
                    config.setLastRecordId(newRecord.getId());
                    taskConfigService.saveOrUpdate(config);
                }
            }
            // 记录操作
            patrolTaskRecordOperationService.operate(tenantId, userId, recordId, PatrolTaskRecordOperationEnum.TJ);
        } else {
            logger.error(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
            throw new IllegalArgumentException(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
        }
    }
}
