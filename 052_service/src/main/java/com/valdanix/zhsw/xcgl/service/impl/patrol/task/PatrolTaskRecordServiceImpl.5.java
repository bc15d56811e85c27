package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;

import java.io.Serializable;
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
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolRecordService taskPatrolRecordService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Resource
    private IJcssService jcssService;
    @Autowired
    private ILbsSDKService lbsSDKService;
    @Autowired
    private PatrolJobObjectSetService patrolJobObjectSetService;
    @Autowired
    private GpsUtils gpsUtils;


    /**
     * Builds one detail DTO per task object of the record, joining job objects, forms, configs,
     * object sets, roads, type names and the patrol record with its track, with geometry and track
     * converted to coordType. An empty task object list returns an empty list.
     */
    private List<TaskObjectDetailDTO> getObjectInfos(String tenantId, PatrolTaskRecord record, String coordType) {
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        Map<String, JobObjectTypeInfoDTO> tMap = jobObjectTypeService.getJobObjectTypeMap(tenantId);
        Map<String, String> aUserMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(tenantId);

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        // An unknown business type falls back to an empty DTO, whose null job class sends the
        // over-state naming to the generic enum.
        BusinessTypeInfoDTO businessType = typeMap.getOrDefault(record.getBusinessTypeId(), new BusinessTypeInfoDTO());

        Map<String, PatrolJobObject> jMap = Maps.newHashMap();
        // 关联的道路id
        Set<String> roadIds = Sets.newHashSet();
        List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, record.getId()));
        // 分组{taskId,jobObjectId->PatrolRecord};
        Map<String, PatrolRecord> patrolRecordMap = Maps.newHashMap();
        Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
        // With no job object ids, the job object, road and patrol record queries are skipped and
        // their maps stay empty, so every task object comes out without object, location or patrol
        // details.
        if (CollUtil.isNotEmpty(jobObjectIds)) {
            // Deleted job objects are loaded as well, so tasks made before an object was removed
            // still show its code, name and location.
            List<PatrolJobObject> jobObjects = jobObjectMapper.getByIdsWithDeleted(jobObjectIds);
            jMap = CollStreamUtil.toIdentityMap(jobObjects, AbstractBaseModel::getId);
            roadIds = CollStreamUtil.toSet(jobObjects, PatrolJobObject::getRoadId);

            List<PatrolRecord> taskPatrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(PatrolRecord::getTenantId, tenantId)
                    .eq(PatrolRecord::getTaskRecordId, record.getId())
                    .in(PatrolRecord::getJobObjectId, jobObjectIds));
            // The key is the plain string concatenation of task record id and job object id, with
            // no separator. The lookup further down builds the key the same way, so both places
            // must change together.
            patrolRecordMap = CollStreamUtil.toIdentityMap(taskPatrolRecords,
                    pr -> pr.getTaskRecordId() + pr.getJobObjectId());
        }
        // 按照对象id查询计划业务表单
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,
                CollStreamUtil.toSet(taskObjects, AbstractBaseModel::getId));

        // 按照任务对象id分组-查询计划表配置
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap = taskObjectService.getMapByTaskObjectId(tenantId, taskObjects);

        // 查询对象集
        Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
        Map<String, String> jobObjectSetMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(jobObjectSetIds)){
            List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
            jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, AbstractBaseModel::getId, PatrolJobObjectSet::getName);
        }

        // 查询道路
        Map<String, String> roadMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
        }

        List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
        for (PatrolTaskObject t : taskObjects) {
            TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
            BeanUtils.copyProperties(t, dto);
            dto.setUserName(aUserMap.get(dto.getUserId()));
            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            List<PatrolFormInfoDTO> formInfos = Lists.newArrayList();
            //设置业务表单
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
                        customFormInfoDTO.setCreateTime(patrolTaskObjectForm.getCreateTime());
                        customFormInfos.add(customFormInfoDTO);

                        PatrolFormInfoDTO formInfoDTO = new PatrolFormInfoDTO();
                        formInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                        formInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                        formInfos.add(formInfoDTO);
                    }
                }
                dto.setCustomForms(customFormInfos);
                dto.setFormInfos(formInfos);
            }

            //计划对象各种配置
            if(patrolTaskObjectConfigMap.containsKey(t.getId())){
                dto.setConfigInfos(patrolTaskObjectConfigMap.get(t.getId()));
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
                if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                    dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                    // A job model already on the task object wins; the job object type's model is
                    // only a default.
                    dto.setJobModel(ObjectUtil.defaultIfNull(dto.getJobModel(), tMap.get(dto.getJobObjectTypeId()).getJobModel()));
                    // The method is filled only when blank and the model is SUSTAIN or SINGLE. For
                    // SINGLE it is "2" when the type needs a code scan, else "3". Any other model
                    // leaves it blank.
                    if (StrUtil.isBlank(dto.getMethod())){
                        if (ObjectUtil.equals(JobModelEnum.SUSTAIN.getKey(), dto.getJobModel())) {
                            dto.setMethod("1");
                        } else if (ObjectUtil.equals(JobModelEnum.SINGLE.getKey(), dto.getJobModel())) {
                            // 如果需要扫码 需要扫码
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
                    dto.setParentJobObjectTypeName(tMap.get(dto.getParentJobObjectTypeId()).getName());
                }
                dto.setParentJobObjectId(t.getParentJobObjectId());
                // The parent name is looked up only among this record's job objects, so a parent
                // that is not itself a task object here gets a null name.
                dto.setParentJobObjectName(jMap.getOrDefault(t.getParentJobObjectId(), new PatrolJobObject()).getName());
                //坐标系转换
                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc());
                // Location, line segments and the patrol record are all set only when the geometry
                // parses, so an object without a usable location gets no patrol record either.
                if (ObjectUtil.isNotNull(geometryInfoDto)) {
                    dto.setLoc(geometryInfoDto);
                    // 处理任务对象线上的效验轨迹
                    if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType()) && StrUtil.isNotBlank(dto.getObjectValidSeq())) {
                        String lngLats = geometryInfoDto.getLngLats();
                        // 转化经纬度
                        List<String> lngLatList = StrUtil.split(lngLats, ";");
                        // 计算下每个位置的实时效验里程
                        List<TaskObjectDetailDTO.ObjectGps> objectGpsData = Lists.newArrayList();
                        // 获取前后坐标序列
                        List<String> objectValidSeqList = StrUtil.split(dto.getObjectValidSeq(), ",");
                        // At least two sequence entries are needed to form a pair. Each entry is a
                        // vertex index into the ";" separated "lng,lat" list of the line.
                        if (objectValidSeqList.size() > 1) {
                            int num = objectValidSeqList.size();
                            for (int i = 0; i < num; i++) {
                                if (i + 1 == num) {
                                    break;
                                }
                                // 前
                                int first = Integer.parseInt(objectValidSeqList.get(i));
                                int second = Integer.parseInt(objectValidSeqList.get(i + 1));
                                // 只有相邻的两个坐标序列才计算两点之间的里程
                                if (Math.abs(first - second) == 1) {
                                    // 获取第一个点的经纬度
                                    List<String> firstPoint = StrUtil.split(lngLatList.get(first), ",");
                                    // 获取第二个点的经纬度
                                    List<String> secondPoint = StrUtil.split(lngLatList.get(second), ",");
                                    String firstLng = firstPoint.get(0);
                                    String firstLat = firstPoint.get(1);
                                    String secondLng = secondPoint.get(0);
                                    String secondLat = secondPoint.get(1);
                                    // 计算两点之间的距离
                                    Double length = gpsUtils.calculateDistance(firstLng, firstLat, secondLng, secondLat);
                                    // Each segment gets a fresh id, and its distance is rounded to
                                    // two decimals, so 12.3456 becomes 12.35.
                                    objectGpsData.add(new TaskObjectDetailDTO.ObjectGps(IdWorker.getIdStr(), firstLng, firstLat, secondLng, secondLat, NumberUtil.round(length.doubleValue(), 2)));
                                }
                            }
                        }
                        // For a line with a validation sequence this is always set, and it is an
                        // empty list when no adjacent pair exists.
                        dto.setObjectGpsData(objectGpsData);
                    }

                    PatrolRecord taskPatrolRecord = patrolRecordMap.get(t.getTaskRecordId() + t.getJobObjectId());
                    if (ObjectUtil.isNotNull(taskPatrolRecord)) {
                        TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                        BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);

                        //获取轨迹
                        List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(patrolRecordDetailDTO.getId());
                        if (CollUtil.isNotEmpty(gpsDataList)) {
                            gpsDataList.forEach(gps -> {
                                // 拼接原始经纬度
                                if (StrUtil.isNotBlank(gps.getLongitude()) && StrUtil.isNotBlank(gps.getLatitude())) {
                                    // Points missing either coordinate get no joined value and are
                                    // passed to conversion without one.
                                    gps.setLngLat(StrUtil.join(",", gps.getLongitude(), gps.getLatitude()));
                                }
                            });
                            // 坐标转换
                            lbsSDKService.coordinateConvert(gpsDataList, CoordtypeEnum.gps.getKey(), coordType, GpsDataDTO::getLngLat, GpsDataDTO::setLngLatDone);
                            //道路逆地址
                            lbsSDKService.reverseGeocoding(gpsDataList, coordType, GpsDataDTO::getLngLatDone, GpsDataDTO::setAddress);
                            // 是否有效字段 与效验点保持一致
                            fillValid(geometryInfoDto.getType(), dto.getValidSeq(), gpsDataList);
                        }

                        patrolRecordDetailDTO.setGpsData(gpsDataList);
                        patrolRecordDetailDTO.putDurationStr();
                        // 设置巡查数据
                        patrolRecordDetailDTO.putDistance();
                        patrolRecordDetailDTO.setJobObjectName(dto.getJobObjectName());
                        if (StrUtil.isNotBlank(taskPatrolRecord.getPcTimeJson())) {
                            // Each entry is a "start,end" pair in yyyy-MM-dd HH:mm:ss. Entries
                            // with a blank start or end are dropped, not failed.
                            List<String> timeList = JSONUtil.toList(taskPatrolRecord.getPcTimeJson(), String.class);
                            patrolRecordDetailDTO.setTimeRecords(timeList.stream()
                                    .filter(time -> StrUtil.isNotBlank(time) &&
                                            StrUtil.isNotBlank(StrUtil.split(time, ",").get(0)) &&
                                            StrUtil.isNotBlank(StrUtil.split(time, ",").get(1)))
                                    .map(time -> new PatrolRecordTimeDTO(LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(0)
                                            ,"yyyy-MM-dd HH:mm:ss"),
                                            LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(1),"yyyy-MM-dd HH:mm:ss")))
                                    .collect(Collectors.toList()));
                        }
                        // The state is resolved through the enum after the copy, so the raw state
                        // key from the record drives the label.
                        patrolRecordDetailDTO.putState(PatrolRecordStateEnum.getByKey(patrolRecordDetailDTO.getState()));
                        dto.setPatrolRecord(patrolRecordDetailDTO);
                    }
                }

                if (StrUtil.isNotBlank(tempJobObject.getRoadId())) {
                    dto.setRoadId(tempJobObject.getRoadId());
                    dto.setRoadName(roadMap.get(tempJobObject.getRoadId()));
                }
            }

            if (StrUtil.isNotBlank(t.getJobObjectSetId())){
                dto.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
            }

            // The over-state label depends on the job class: patrol (XJ) and maintenance (YH) have
            // their own wording, and everything else uses the generic state enum.
            if (Objects.nonNull(dto.getIsOver())) {
                if (PatrolBusinessJobClassEnum.XJ.getKey().equals(businessType.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(dto.getIsOver()));
                } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(businessType.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(dto.getIsOver()));
                } else {
                    dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
                }
            }
            // 设置覆盖率字符串
            dto.putCoverRate(t.getCoverRate());

            taskObjectTrs.add(dto);
        }
        return taskObjectTrs;
    }

    /**
     * Marks each track point valid or not. For a polyline it uses positions listed in validSeq;
     * any other location type marks every point valid.
     */
    @Override
    public void fillValid(String locType, String validSeq, List<GpsDataDTO> gpsDataList) {
        if (CollUtil.isEmpty(gpsDataList)){
            return;
        }

        // Points with a blank longitude or latitude, or the literal text "null", are left out
        // before indexing.
        List<GpsDataDTO> filterGpsDataList = gpsDataList.stream()
                .filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude())
                ).filter(gpsData -> !StrUtil.equals("null",gpsData.getLongitude()) && !StrUtil.equals("null",gpsData.getLatitude())
                ).collect(Collectors.toList());
        // When every point lacks coordinates, the method returns before touching valid, so those
        // flags keep whatever value they came with.
        if (CollUtil.isEmpty(filterGpsDataList)){
            return;
        }

        Map<String, Boolean> gpsDataMap = Maps.newHashMap();
        // Positions in validSeq count within the filtered list, not the original one. With four
        // points where the second has no coordinates, validSeq "1" marks the third original point.
        if (StrUtil.isNotBlank(validSeq)) {
            List<String> gpsPositions = StrUtil.split(validSeq, ",");
            for (int i = 0; i < filterGpsDataList.size(); i++) {
                // The map is keyed by point id, so points sharing an id end with the flag of the
                // last one indexed.
                gpsDataMap.put(filterGpsDataList.get(i).getId(), CollUtil.contains(gpsPositions, StrUtil.toString(i)));
            }
        }
        // 内置是否效验字段
        gpsDataList.forEach(gpsData -> {
            if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), locType)) {
                // A point already marked true stays true. Otherwise it takes the mapped flag,
                // which is null when validSeq is blank or the point was filtered out.
                if (!BooleanUtil.isTrue(gpsData.getValid())) {
                    gpsData.setValid(gpsDataMap.get(gpsData.getId()));
                }
            } else {
                // Non-line locations mark every point valid, including ones without coordinates.
                gpsData.setValid(true);
            }
        });
    }

}
