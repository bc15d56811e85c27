package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 巡检任务生成实例表 服务实现类
 * </p>
 */
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    @Resource
    private PatrolTaskObjectService taskObjectService;

    @Resource
    private PatrolRecordService taskPatrolRecordService;

    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;

    @Resource
    private IJcssService jcssService;

    @Autowired
    private PatrolJobObjectSetService patrolJobObjectSetService;

    @Autowired
    private GpsUtils gpsUtils;

    private void getResult(String tenantId, Map<String, List<PatrolTaskObject>> toMap, TaskDetailDTO result, PatrolTaskRecord record,
            Map<String, CustomRpcDTO> cMap, Map<String, PatrolJobObject> jMap, Map<String, PatrolJobObjectType> tMap,
            Map<String, UserStaffDetailDTO> aUserMap, String coordType, Set<String> roadIds) {
        // taskObjects must not be null for this id. The loop below iterates it directly, so a
        // record with no entry in toMap throws NullPointerException.
        List<PatrolTaskObject> taskObjects = toMap.get(result.getId());

        result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
        result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));

        // Forms and configs are fetched in bulk for all task objects once, then looked up per
        // object inside the loop. This avoids a query per object.
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = this.taskObjectFormService.getMapByTaskObjectId(tenantId,
                CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getId));
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap = this.taskObjectService.getMapByTaskObjectId(tenantId, taskObjects);

        Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
        Map<String, String> jobObjectSetMap = Maps.newHashMap();
        // listByIds is skipped for an empty id set, so no empty IN query is sent.
        if (CollUtil.isNotEmpty(jobObjectSetIds)) {
            List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
            jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, PatrolJobObjectSet::getId, PatrolJobObjectSet::getName);
        }


        Set<String> businessIds = Sets.newHashSet();
        List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
        Map<String, String> roadMap = Maps.newHashMap();
        // Road names are resolved in one remote call. If roadIds is empty, roadMap stays empty and
        // roadName is set to null for every road below.
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = this.jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
        }
        Map<String, String> jobObjectLocTypeMap = Maps.newHashMap();
        for (PatrolTaskObject t : taskObjects) {
            businessIds.add(t.getBusinessId());
            TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
            BeanUtils.copyProperties(t, dto);

            if (aUserMap.containsKey(dto.getUserId())) {
                dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
            }

            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            List<PatrolFormInfoDTO> formInfos = Lists.newArrayList();
            // customForms and formInfos are set only when the object has form rows. Objects
            // without forms keep whatever the bean copy left there.
            if (patrolTaskObjectFormMap.containsKey(t.getId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(t.getId());
                for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                    // A form whose customId is missing from cMap is dropped from both lists,
                    // because its formJson cannot be supplied.
                    if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                        CustomFormInfoDTO s = new CustomFormInfoDTO();
                        s.setId(patrolTaskObjectForm.getId());
                        s.setFormId(patrolTaskObjectForm.getCustomId());
                        s.setFormName(patrolTaskObjectForm.getCustomName());
                        s.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                        s.setDataJson(patrolTaskObjectForm.getDataJson());
                        s.setCreateTime(patrolTaskObjectForm.getCreateTime());
                        customFormInfos.add(s);

                        PatrolFormInfoDTO ff = new PatrolFormInfoDTO();
                        ff.setFormId(patrolTaskObjectForm.getCustomId());
                        ff.setFormName(patrolTaskObjectForm.getCustomName());
                        formInfos.add(ff);

                    }
                }
                dto.setCustomForms(customFormInfos);
                dto.setFormInfos(formInfos);
            }
            if (patrolTaskObjectConfigMap.containsKey(t.getId())) {
                dto.setConfigInfos(patrolTaskObjectConfigMap.get(t.getId()));
            }
            // Everything derived from the job object, including geometry, road and type data, is
            // filled only when jMap holds it. Otherwise those fields keep their copied values.
            if (jMap.containsKey(t.getJobObjectId())) {
                PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                dto.setJobObjectCode(tempJobObject.getCode());
                dto.setJobObjectName(tempJobObject.getName());
                dto.setRelationId(tempJobObject.getFromId());
                dto.setJobObjectTypeId(tempJobObject.getSmallTypeId());
                dto.setJobObjectFromType(tempJobObject.getFromType());
                dto.setFromId(tempJobObject.getFromId());
                dto.setComponentId(tempJobObject.getComponentId());
                if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                    dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                    // A jobModel already copied from the task object wins. The type's jobModel is
                    // only a fallback.
                    dto.setJobModel((Integer) ObjectUtil.defaultIfNull(dto.getJobModel(), (tMap.get(dto.getJobObjectTypeId())).getJobModel()));
                    // Method codes: continuous jobs get "1". Single jobs get "2" when the type
                    // needs a scan code, otherwise "3". Any other job model leaves the method
                    // blank.
                    if (StrUtil.isBlank(dto.getMethod())) {
                        if (ObjectUtil.equals(JobModelEnum.SUSTAIN.getKey(), dto.getJobModel())) {
                            dto.setMethod("1");
                        } else if (ObjectUtil.equals(JobModelEnum.SINGLE.getKey(), dto.getJobModel())) {
                            if (BooleanUtil.isTrue(tMap.get(dto.getJobObjectTypeId()).getNeedScanCode())) {
                                dto.setMethod("2");
                            } else {
                                dto.setMethod("3");
                            }
                        }
                    }
                }
                dto.setParentJobObjectTypeId(t.getParentJobObjectSmallType());
                if (StrUtil.isNotBlank(dto.getParentJobObjectTypeId()) && tMap.containsKey(dto.getParentJobObjectTypeId())) {
                    dto.setParentJobObjectTypeName((tMap.get(dto.getParentJobObjectTypeId())).getName());
                }
                dto.setParentJobObjectId(t.getParentJobObjectId());
                // A parent id that is not in jMap falls back to an empty PatrolJobObject, so the
                // parent name becomes null instead of throwing.
                dto.setParentJobObjectName((jMap.getOrDefault(t.getParentJobObjectId(), new PatrolJobObject())).getName());
                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc());
                if (ObjectUtil.isNotNull(geometryInfoDto)) {
                    dto.setLoc(geometryInfoDto);
                    // Only point or polygon geometries are recorded here; when geometryInfoDto is
                    // null the object gets no loc and no entry in this map.
                    jobObjectLocTypeMap.put(t.getJobObjectId(), geometryInfoDto.getType());
                    // The polyline branch needs both a line geometry and a non-blank
                    // objectValidSeq. The seq is a comma-separated list of vertex indexes into
                    // lngLats, which is semicolon-separated "lng,lat" pairs.
                    if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType()) && StrUtil.isNotBlank(dto.getObjectValidSeq())) {
                        // 如果对象的location是线,gps点分号分隔,经纬度逗号分隔
                        String lngLats = geometryInfoDto.getLngLats();
                        List<String> lngLatList = StrUtil.split(lngLats, ";");
                        List<TaskObjectDetailDTO.ObjectGps> objectGpsData = Lists.newArrayList();
                        List<String> objectValidSeqList = StrUtil.split(dto.getObjectValidSeq(), ",");
                        int num = objectValidSeqList.size();
                        if(num > 1) {
                            // The i+1 != num guard stops before the last index, so every pair (i,
                            // i+1) is in range. A seq of n indexes yields at most n-1 segments.
                            for (int i = 0; i < num && i+1 != num; i++) {
                                // The entries must be integers, or parseInt throws. They must also
                                // be valid indexes into lngLatList, or get() throws
                                // IndexOutOfBoundsException.
                                int first = Integer.parseInt(objectValidSeqList.get(i));
                                int second = Integer.parseInt(objectValidSeqList.get(i+1));
                                // Only vertices that are neighbours on the line count as a walked
                                // segment. For example, seq "2,3,5,6" gives segments 2-3 and 5-6
                                // and skips the 3-5 gap.
                                if (Math.abs(first - second) == 1) {
                                    List<String> firstPoint = StrUtil.split(lngLatList.get(first), ",");
                                    List<String> secondPoint = StrUtil.split(lngLatList.get(second), ",");
                                    String firstLng = firstPoint.get(0);
                                    String firstLat = firstPoint.get(1);
                                    String secondLng = secondPoint.get(0);
                                    String secondLat = secondPoint.get(1);
                                    Double length = gpsUtils.calculateDistance(firstLng, firstLat, secondLng, secondLat);
                                    TaskObjectDetailDTO.ObjectGps objectGps = new TaskObjectDetailDTO.ObjectGps(IdWorker.getIdStr(),
                                            firstLng,
                                            firstLat,
                                            secondLng,
                                            secondLat,
                                            NumberUtil.round(length.doubleValue(), 2));
                                    objectGpsData.add(objectGps);
                                }
                            }
                        }
                        // When the seq has one entry, or no adjacent pairs, the list is set empty
                        // rather than left null.
                        dto.setObjectGpsData(objectGpsData);
                    }
                }

                if (StrUtil.isNotBlank(tempJobObject.getRoadId())) {
                    dto.setRoadId(tempJobObject.getRoadId());
                    dto.setRoadName(roadMap.get(tempJobObject.getRoadId()));
                }

            }

            // 格式化数据
            if (StrUtil.isNotBlank(t.getJobObjectSetId())) {
                dto.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
            }
            if (Objects.nonNull(dto.getIsOver())) {
                // The over-status label is chosen by job class: the patrol enum, the maintenance
                // enum, or the generic state enum for any other class.
                if (PatrolBusinessJobClassEnum.XJ.getKey().equals(result.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(dto.getIsOver()));
                } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(result.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(dto.getIsOver()));
                } else {
                    dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
                }
            }

            dto.putCoverRate(t.getCoverRate());
            taskObjectTrs.add(dto);
        }
        result.setObjectInfos(taskObjectTrs);

        // Records are limited to this task record and to job objects shown here. If taskObjectTrs
        // is empty, the IN list is empty.
        List<PatrolRecord> patrolRecords = this.taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                .eq(PatrolRecord::getTenantId, tenantId)
                .eq(PatrolRecord::getTaskRecordId, record.getId())
                .in(PatrolRecord::getJobObjectId, CollStreamUtil.toSet(taskObjectTrs, TaskObjectDetailDTO::getJobObjectId))
        );
        // The key is "taskRecordId_jobObjectId". toIdentityMap keeps one record per key, so
        // duplicates for the same job object collapse into one.
        Map<String, PatrolRecord> patrolRecordMap = CollStreamUtil.toIdentityMap(patrolRecords, p -> StrUtil.join("_", p.getTaskRecordId(), p.getJobObjectId()));

        for (TaskObjectDetailDTO parentEntry : taskObjectTrs) {
            // The lookup key must be built the same way as the map key above. Objects with no
            // record get no patrolRecord.
            PatrolRecord taskPatrolRecord = patrolRecordMap.getOrDefault(StrUtil.join("_", record.getId(), parentEntry.getJobObjectId()), null);

            if (ObjectUtil.isNotNull(taskPatrolRecord)) {
                TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);
                patrolRecordDetailDTO.putDurationStr();
                patrolRecordDetailDTO.putDistance();
                patrolRecordDetailDTO.setJobObjectName(parentEntry.getJobObjectName());
                if (StrUtil.isNotBlank(taskPatrolRecord.getPcTimeJson())) {
                    List<String> timeList = JSONUtil.toList(taskPatrolRecord.getPcTimeJson(), String.class);
                    // Each pcTimeJson entry is a "start,end" pair in yyyy-MM-dd HH:mm:ss. Blank
                    // entries and pairs with a blank side are skipped. An entry with no comma
                    // makes get(1) throw.
                    patrolRecordDetailDTO.setTimeRecords(timeList.stream().filter(time ->
                                StrUtil.isNotBlank(time) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(0)) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(1)))
                            .map(time -> new PatrolRecordTimeDTO(
                                    LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(0), "yyyy-MM-dd HH:mm:ss"),
                                    LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(1), "yyyy-MM-dd HH:mm:ss")
                            )).collect(Collectors.toList()));
                }
                patrolRecordDetailDTO.putState(PatrolRecordStateEnum.getByKey(patrolRecordDetailDTO.getState()));
                parentEntry.setPatrolRecord(patrolRecordDetailDTO);
            }
        }
    }

}
