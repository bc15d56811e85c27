package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectGpsDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordReceiveEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private PatrolTaskConfigService taskConfigService;
    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolRecordService taskPatrolRecordService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;
    @Resource
    private IJcssService jcssService;
    @Autowired
    private ILbsSDKService lbsSDKService;

    /**
     * Builds the task detail view for one task record. coordType is only passed on to getResult,
     * which handles the object data; the road lookup at the end does not use it.
     */
    @Override
    public TaskDetailDTO getDetail(String tenantId, String id, String coordType) {
        PatrolTaskRecord record = this.getEntityById(id);

        // Staff relations must be filled in before the bean copy, because the staff loop further
        // down reads record.getStaffs() and the list is handed to the result as-is.
        taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(record));

        TaskDetailDTO result = new TaskDetailDTO();
        // This copies every property with a matching name, so each field set after this line
        // deliberately overwrites the copied raw value with a display value or a name looked up
        // from its code.
        BeanUtils.copyProperties(record, result);

        // 详情时间需要转换
        if (ObjectUtil.isNotNull(record.getCreateTime())) {
            // Only assigned when present, so a null create time leaves whatever the bean copy put
            // there.
            result.setCreateTime(DateUtil.toLocalDateTime(record.getCreateTime()));
        }

        result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
        result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
        result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(record.getMinPatrolDurationUnit()));
        result.setIsReceiveName(TaskRecordReceiveEnum.findValueByKey(record.getIsReceive()));
        result.putCoverRate(record.getCoverRate());

        // 设置配置启用状态
        PatrolTaskConfig config = taskConfigService.getById(record.getTaskConfigId());
        // A deleted or missing task config is tolerated. Trigger time, over count and config state
        // then stay at whatever the bean copy left in them.
        if (null != config) {
            result.setTriggerTime(config.getTriggerTime());
            result.setOverCount(config.getOverCount());
            if (config.getState() != null) {
                result.setConfigOpenState(config.getState());
                result.setConfigOpenStateName(TaskConfigStateEnum.findValueByKey(config.getState()));
            }
        }

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

        // The type name, patrol code and job class are only filled for a known business type. Job
        // class drives the completion-name choice below, so an unknown type falls into the generic
        // TaskObjectOverStateEnum branch.
        if (typeMap.containsKey(result.getBusinessTypeId())) {
            result.setBusinessTypeName(typeMap.get(result.getBusinessTypeId()).getName());
            result.setPatrolCode(typeMap.get(result.getBusinessTypeId()).getPatrolCode());
            result.setJobClass(typeMap.get(result.getBusinessTypeId()).getJobClass());
        }

        // 作业类型
        result.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(result.getMaintenanceType()));

        // 用户名称
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        // 对象类型
        Map<String, PatrolJobObjectType> tMap =
                jobObjectTypeService.list().stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));

        // The org name map is used both for staff unit names and for the record's own org name.
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId);

        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);

        Map<String, String> wMap = umsManagerService.workElementMap(tenantId);

        // The user map is keyed by user id. An id with no entry, including a null id, leaves the
        // name and phone unset.
        if (aUserMap.containsKey(result.getUserId())) {
            result.setUserName(aUserMap.get(result.getUserId()).getStaffName());
            result.setPhone(aUserMap.get(result.getUserId()).getPhone());
        }

        // 设置巡检人员名称
        if (CollUtil.isNotEmpty(record.getStaffs())) {
            // Staff entries are edited in place and the same list is then set on the result. Unit
            // names are only filled for staff the user map knows about.
            for (PatrolStaffDTO staff : record.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).getStaffName());
                    staff.setUnitName(oMap.get(staff.getUnitId()));
                }
            }
            result.setStaffList(record.getStaffs());
        }

        if (aUserMap.containsKey(result.getCreateBy())) {
            result.setCreateByName(aUserMap.get(result.getCreateBy()).getStaffName());
        }

        if (StringUtils.hasText(result.getOrgId()) && CollUtil.isNotEmpty(oMap) && oMap.containsKey(result.getOrgId())) {
            result.setOrgName(oMap.get(result.getOrgId()));
        }

        // This lookup is scoped by both tenant and record id, so grouping by task record id yields
        // at most one key, namely this record's id.
        List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, record.getTenantId())
                .eq(PatrolTaskObject::getTaskRecordId, id));

        Map<String, List<PatrolTaskObject>> toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));

        // getResult only runs when the record has task objects. Without any, objectInfos is never
        // populated and the completion counts below are skipped.
        if (toMap.containsKey(result.getId())) {

            Map<String, PatrolJobObject> jMap = Maps.newHashMap();
            Set<String> roadIds = Sets.newHashSet();
            if (CollUtil.isNotEmpty(taskObjects)) {
                // The lookup includes deleted job objects, so tasks still resolve objects that
                // were removed after the task was generated.
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // 对象
                    List<PatrolJobObject> jobObjects = jobObjectMapper.getByIdsWithDeleted(jobObjectIds);
                    // toMap throws on duplicate ids, so getByIdsWithDeleted must return each id at
                    // most once.
                    jMap = jobObjects.stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));
                    // roadIds starts empty and is only replaced when job objects are found, so
                    // getResult always receives a non-null set.
                    roadIds = CollStreamUtil.toSet(jobObjects, PatrolJobObject::getRoadId);
                }
            }
            this.getResult(tenantId, toMap, result, record, cMap, jMap, tMap, aUserMap, coordType, roadIds);
        }

        // A missing or unknown inspection area gives a null name rather than an error.
        result.setInspectionAreaName(wMap.get(result.getInspectionArea()));

        // 设置任务对象完成率
        if (CollUtil.isNotEmpty(result.getObjectInfos())) {
            // 全部
            result.setTotalObject(result.getObjectInfos().size());
            // 已完成
            List<TaskObjectDetailDTO> list = result.getObjectInfos().stream().filter(a -> a.getIsOver() != null && a.getIsOver() == 1).collect(Collectors.toList());
            // An object counts as finished only when isOver equals 1. For example, 5 object infos
            // with 3 at isOver 1 give totalObject 5 and finishObject 3.
            result.setFinishObject(list.size());
            result.getObjectInfos().forEach(l -> {
                if (Objects.nonNull(l.getIsOver())) {
                    // The completion label depends on job class: patrol (XJ) and maintenance (YH)
                    // each use their own status enum, and anything else uses the generic one.
                    if (PatrolBusinessJobClassEnum.XJ.getKey().equals(result.getJobClass())) {
                        l.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(l.getIsOver()));
                    } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(result.getJobClass())) {
                        l.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(l.getIsOver()));
                    } else {
                        l.setIsOverName(TaskObjectOverStateEnum.findValueByKey(l.getIsOver()));
                    }
                }

            });
        }
        // 部门
        if (StrUtil.isNotBlank(result.getDivisionId())) {
            // The division name is only looked up for a non-blank division id, which avoids a
            // remote call otherwise.
            result.setDivisionName(umsManagerService.getDivisionNameById(tenantId, result.getDivisionId()));
        }

        // Runs after the object infos and completion counts have been filled in.
        this.getObjectData(result);
        if (StrUtil.isNotBlank(record.getRoadIds())) {
            // roadIds is a comma-separated string. Splitting "a,b" gives two ids, and each is
            // resolved to a name through jcssService.
            List<String> roadIds = StrUtil.split(record.getRoadIds(), ",");
            // 查询道路
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(Sets.newHashSet(roadIds));
            Map<String, String> roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
            result.setRoadIds(Sets.newHashSet(roadIds));
            // Roads with no resolvable or blank name are left out of both roadNames and roadMap,
            // while roadIds still keeps every id. For example, ids "a,b" with only a named gives
            // roadIds {a,b} and roadNames "a's name".
            result.setRoadNames(roadIds.stream().map(roadMap::get).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(",")));
            result.setRoadMap(roadIds.stream().filter(s -> StrUtil.isNotBlank(roadMap.get(s))).map(
                    roadId -> MapUtil.builder()
                            .put("roadId", roadId)
                            .put("roadName", roadMap.get(roadId)).map()
            ).collect(Collectors.toList()));
        }
        return result;
    }


    /**
     * Returns all object infos together with finished objects grouped by patrol user name. For
     * object-set bindings, the details are merged per job object set and include a converted GPS
     * track.
     */
    @Override
    public TaskObjectGpsDTO getTaskObjectGpsData(String tenantId, String id, String coordType) {
        PatrolTaskRecord record = this.getEntityById(id);

        List<TaskObjectDetailDTO> objectInfos = this.getObjectInfos(tenantId, record, coordType);

        Map<String, List<TaskObjectDetailDTO>> map = Maps.newHashMap();
        // With no object infos the map stays empty and an empty result is returned.
        if (CollUtil.isNotEmpty(objectInfos)) {

            // 已完成
            List<TaskObjectDetailDTO> list = objectInfos.stream().filter(a -> a.getIsOver() != null && a.getIsOver() == 1).collect(Collectors.toList());

            // 以巡检人员分组
            Map<String, List<TaskObjectDetailDTO>> gpsDataMap = list.stream().filter(a -> a.getUserName() != null).collect(Collectors.toList()).stream().collect(Collectors.groupingBy(TaskObjectDetailDTO::getUserName));

            // 巡检集
            if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType())) {
                Map<String, List<TaskObjectDetailDTO>> filterGpsDataMap = Maps.newHashMap();
                gpsDataMap.forEach((userName, detailList) -> {
                    if (CollUtil.isNotEmpty(detailList)) {
                        List<TaskObjectDetailDTO> detailDtoList = Lists.newArrayList();
                        // Details are grouped per job object set within each user, so one merged
                        // entry is built for each set that the user finished.
                        Map<String, List<TaskObjectDetailDTO>> detailMap = CollStreamUtil.groupByKey(detailList, TaskObjectDetailDTO::getJobObjectSetId);
                        detailMap.forEach((jobObjectSetId, details) -> {
                            TaskObjectDetailDTO detailDTO = new TaskObjectDetailDTO();
                            // The first detail serves as the template, supplying the times,
                            // positions and addresses of the merged patrol record.
                            BeanUtil.copyProperties(details.get(0), detailDTO);

                            List<TaskPatrolRecordDetailDTO> patrolRecords = Lists.newArrayList();
                            details.forEach(d -> patrolRecords.add(d.getPatrolRecord()));

                            // This is the first detail's patrol record. It must be non-null here,
                            // or the field copying below fails.
                            TaskPatrolRecordDetailDTO patrolRecordDetail = detailDTO.getPatrolRecord();

                            TaskPatrolRecordDetailDTO patrolRecord = new TaskPatrolRecordDetailDTO();
                            patrolRecord.setTaskRecordId(patrolRecordDetail.getTaskRecordId());
                            patrolRecord.setJobObjectSetId(jobObjectSetId);
                            patrolRecord.setStartTime(patrolRecordDetail.getOriStartTime());
                            patrolRecord.setStartLongitude(patrolRecordDetail.getStartLongitude());
                            patrolRecord.setStartLatitude(patrolRecordDetail.getStartLatitude());
                            patrolRecord.setStartAddress(patrolRecordDetail.getStartAddress());
                            patrolRecord.setEndTime(patrolRecordDetail.getOriEndTime());
                            patrolRecord.setEndLongitude(patrolRecordDetail.getEndLongitude());
                            patrolRecord.setEndLatitude(patrolRecordDetail.getEndLatitude());
                            patrolRecord.setEndAddress(patrolRecordDetail.getEndAddress());
                            // Duration and distance are summed over all details in the set,
                            // skipping nulls. For example, durations 60, null and 40 give 100.
                            patrolRecord.setDuration(patrolRecords.stream().filter(p -> ObjectUtil.isNotNull(p.getDuration())).mapToLong(TaskPatrolRecordDetailDTO::getDuration).sum());
                            patrolRecord.putDurationStr();
                            patrolRecord.setDistance(patrolRecords.stream().filter(p -> ObjectUtil.isNotNull(p.getDistance())).mapToDouble(TaskPatrolRecordDetailDTO::getDistance).sum());
                            patrolRecord.putDistance();
                            patrolRecord.setOriStartTime(patrolRecordDetail.getOriStartTime());
                            patrolRecord.setOriEndTime(patrolRecordDetail.getOriEndTime());

                            // The merged record is copied into a PatrolRecord only so the GPS
                            // track can be queried by the same record id, set and time window.
                            PatrolRecord pr = new PatrolRecord();
                            BeanUtil.copyProperties(patrolRecord, pr);
                            List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(pr);
                            if (CollUtil.isNotEmpty(gpsDataList)) {
                                gpsDataList.forEach(gps -> {
                                    if (StrUtil.isNotBlank(gps.getLongitude()) && StrUtil.isNotBlank(gps.getLatitude())) {
                                        // lngLat is only set when both parts are present. Points
                                        // missing either part keep no lngLat for the conversion
                                        // step.
                                        gps.setLngLat(StrUtil.join(",", gps.getLongitude(), gps.getLatitude()));
                                    }
                                });
                                // Raw points are GPS-typed and converted to the requested
                                // coordType first. The geocoding that follows reads the converted
                                // values, so these two calls must stay in this order.
                                lbsSDKService.coordinateConvert(gpsDataList, CoordtypeEnum.gps.getKey(), coordType, GpsDataDTO::getLngLat, GpsDataDTO::setLngLatDone);
                                lbsSDKService.reverseGeocoding(gpsDataList, coordType, GpsDataDTO::getLngLatDone, GpsDataDTO::setAddress);
                                // The validity marking runs once per detail on the same shared
                                // point list, so every detail's validSeq is applied to it.
                                details.forEach(detail -> this.fillValid(GisCategoryEnum.POLYLINE.name().toLowerCase(), detail.getValidSeq(), gpsDataList));
                            }
                            // The track is set even when empty or null.
                            patrolRecord.setGpsData(gpsDataList);

                            detailDTO.setPatrolRecord(patrolRecord);
                            detailDtoList.add(detailDTO);
                        });
                        filterGpsDataMap.put(userName, detailDtoList);
                    }
                });

                map.putAll(filterGpsDataMap);
            } else {
                map.putAll(gpsDataMap);
            }
        }
        return new TaskObjectGpsDTO(objectInfos, map);
    }

}
