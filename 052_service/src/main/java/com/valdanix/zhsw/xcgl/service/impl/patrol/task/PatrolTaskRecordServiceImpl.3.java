package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    /**
     * 组装任务详情的巡查对象数据：按对象类型、表单、标准及对象集分组
     */
    private void getObjectData(TaskDetailDTO result) {
        List<TaskObjectDataDTO> objectData = Lists.newArrayList();
        List<TaskObjectDetailDTO> objectInfos = result.getObjectInfos();
        List<TaskObjectDetailDTO> objectList = Lists.newArrayList();
        if (CollUtil.isNotEmpty(objectInfos)) {
            List<TaskObjectDetailDTO> objectDetailList = objectInfos.stream()
                .filter(o -> StrUtil.isBlank(o.getParentJobObjectTypeId())).collect(Collectors.toList());
            Map<String, List<TaskObjectDetailDTO>> detailMap = CollStreamUtil.groupByKey(objectDetailList, TaskObjectDetailDTO::getJobObjectTypeId);
            // Grouped over all rows, so top-level rows collect under a null or blank key; lookups
            // below use real type ids, so those rows are never treated as sub-types.
            Map<String, List<TaskObjectDetailDTO>> subDetailMap = CollStreamUtil.groupByKey(objectInfos, TaskObjectDetailDTO::getParentJobObjectTypeId);
            detailMap.forEach((jobObjectTypeId, details) -> {
                // Rows split by form list, then by standard list, with the lists themselves as map
                // keys, so each distinct pair of lists becomes its own TaskObjectDataDTO; grouping
                // relies on the element DTOs' equals and hashCode.
                Map<List<PatrolFormInfoDTO>, Map<List<PatrolConfigInfoDTO>, List<TaskObjectDetailDTO>>> formConfigMap =
                    CollStreamUtil.groupBy2Key(details, TaskObjectDetailDTO::getFormInfos, TaskObjectDetailDTO::getConfigInfos);
                formConfigMap.forEach((forms, configMap) -> {
                    configMap.forEach((configs, detailList) -> {
                        TaskObjectDataDTO dataDTO = new TaskObjectDataDTO();
                        // groupBy2Key only creates a group when a row falls into it, so the list
                        // is never empty; the first row supplies the type name, job model and
                        // method for the whole group.
                        TaskObjectDetailDTO detail = detailList.get(0);
                        if (ObjectUtil.isNotNull(detail)) {
                            dataDTO.setJobObjectTypeName(detail.getJobObjectTypeName());
                            dataDTO.setJobModel(detail.getJobModel());
                            dataDTO.setMethod(detail.getMethod());
                        }
                        if (CollUtil.isNotEmpty(forms)) {
                            dataDTO.setCustomForms(forms.stream().map(customForm -> new TaskObjectDataDTO.CustomFormData(customForm.getFormId(), customForm.getFormName()))
                                .collect(Collectors.toList()));
                        }
                        if (CollUtil.isNotEmpty(configs)) {
                            dataDTO.setCustomStandards(configs.stream().map(customStandard ->
                                    new TaskObjectDataDTO.CustomStandardData(customStandard.getConfigId(), customStandard.getConfigName()))
                                .collect(Collectors.toList()));
                        }
                        // Only sub-type rows under this type that share the first row's identifyId
                        // are kept; rows of the group with another identifyId get no sub-types
                        // from here.
                        List<TaskObjectDetailDTO> subDetailList1 = subDetailMap.getOrDefault(jobObjectTypeId, null);
                        if (CollUtil.isNotEmpty(subDetailList1)) {
                            List<TaskObjectDetailDTO> subDetails = subDetailList1.stream()
                                .filter(d -> StrUtil.equals(detail.getIdentifyId(), d.getIdentifyId())).collect(Collectors.toList());
                            if (CollUtil.isNotEmpty(subDetails)) {
                                Map<String, List<TaskObjectDetailDTO>> subMap = CollStreamUtil.groupByKey(subDetails, TaskObjectDetailDTO::getJobObjectTypeId);
                                List<TaskObjectDataDTO.JobObjectSubTypeData> jobObjectSubTypes = Lists.newArrayList();
                                // jobObjectSubTypes is one list shared by every sub-type; setting
                                // it on each pass stores the same list, so the final value holds
                                // all of them.
                                subMap.forEach((subJobObjectTypeId, subList) -> {
                                    Map<List<PatrolFormInfoDTO>, Map<List<PatrolConfigInfoDTO>, List<TaskObjectDetailDTO>>> subFormConfigMap =
                                        CollStreamUtil.groupBy2Key(subList, TaskObjectDetailDTO::getFormInfos, TaskObjectDetailDTO::getConfigInfos);
                                    subFormConfigMap.forEach((subForms, subConfigMap) -> {
                                        subConfigMap.forEach((subConfigs, subDetailLs) -> {
                                            TaskObjectDataDTO.JobObjectSubTypeData subDataDTO = new TaskObjectDataDTO.JobObjectSubTypeData();
                                            subDataDTO.setJobObjectTypeId(subJobObjectTypeId);
                                            // Sub-type objects keep their parent id and name so
                                            // they can be split back under each parent object and
                                            // object set below.
                                            subDataDTO.setJobObjects(subDetailLs.stream().map(dto -> {
                                                TaskObjectDataDTO.JobObjectData jobObjectData = new TaskObjectDataDTO.JobObjectData();
                                                jobObjectData.setId(dto.getJobObjectId());
                                                jobObjectData.setCode(dto.getJobObjectCode());
                                                jobObjectData.setName(dto.getJobObjectName());
                                                jobObjectData.setFromId(dto.getFromId());
                                                jobObjectData.setRoadId(dto.getRoadId());
                                                jobObjectData.setRoadName(dto.getRoadName());
                                                jobObjectData.setIsOver(dto.getIsOver());
                                                jobObjectData.setIsOverName(dto.getIsOverName());
                                                jobObjectData.setParentId(dto.getParentJobObjectId());
                                                jobObjectData.setParentName(dto.getParentJobObjectName());
                                                return jobObjectData;
                                            }).collect(Collectors.toList()));
                                            TaskObjectDetailDTO subDetail = subDetailLs.get(0);
                                            if (ObjectUtil.isNotNull(subDetail)) {
                                                subDataDTO.setJobObjectTypeName(subDetail.getJobObjectTypeName());
                                            }
                                            if (CollUtil.isNotEmpty(subForms)) {
                                                subDataDTO.setCustomForms(subForms.stream().map(customForm -> new TaskObjectDataDTO.CustomFormData(customForm.getFormId(), customForm.getFormName()))
                                                    .collect(Collectors.toList()));
                                            }
                                            if (CollUtil.isNotEmpty(subConfigs)) {
                                                subDataDTO.setCustomStandards(subConfigs.stream().map(customStandard ->
                                                        new TaskObjectDataDTO.CustomStandardData(customStandard.getConfigId(), customStandard.getConfigName()))
                                                    .collect(Collectors.toList()));
                                            }
                                            // Blank road ids are dropped; if none remain, roadIds
                                            // is left unset rather than set to an empty set.
                                            Set<String> rIds = subDetailLs.stream().map(TaskObjectDetailDTO::getRoadId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
                                            if (CollUtil.isNotEmpty(rIds)) {
                                                subDataDTO.setRoadIds(rIds);
                                            }
                                            jobObjectSubTypes.add(subDataDTO);
                                        });
                                    });
                                    dataDTO.setJobObjectSubTypes(jobObjectSubTypes);
                                });
                            }
                        }
                        // Type id and objects are set after the sub-types because each object
                        // below picks its own sub-types out of dataDTO.getJobObjectSubTypes().
                        dataDTO.setJobObjectTypeId(jobObjectTypeId);
                        dataDTO.setJobObjects(detailList.stream().map(dto -> {
                            TaskObjectDataDTO.JobObjectData jobObjectData = new TaskObjectDataDTO.JobObjectData();
                            jobObjectData.setId(dto.getJobObjectId());
                            jobObjectData.setCode(dto.getJobObjectCode());
                            jobObjectData.setName(dto.getJobObjectName());
                            jobObjectData.setFromId(dto.getFromId());
                            if (CollUtil.isNotEmpty(dataDTO.getJobObjectSubTypes())) {
                                List<TaskObjectDataDTO.JobObjectSubTypeData> jobObjectSubTypes1 = Lists.newArrayList();
                                for (TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubType : dataDTO.getJobObjectSubTypes()) {
                                    // Each sub-type's objects are regrouped by parentId; a copy of
                                    // the sub-type narrowed to this object's children is attached
                                    // only when this object is one of those parents.
                                    Map<String, List<TaskObjectDataDTO.JobObjectData>> parentMap = CollStreamUtil.groupByKey(jobObjectSubType.getJobObjects(), TaskObjectDataDTO.JobObjectData::getParentId);
                                    if (CollUtil.isNotEmpty(jobObjectSubType.getJobObjects()) && CollUtil.contains(parentMap.keySet(), jobObjectData.getId())) {
                                        TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubTypeData = new TaskObjectDataDTO.JobObjectSubTypeData();
                                        BeanUtil.copyProperties(jobObjectSubType, jobObjectSubTypeData);
                                        jobObjectSubTypeData.setJobObjects(parentMap.get(jobObjectData.getId()));
                                        // The copy's roadIds is replaced by this object's fromId,
                                        // a single-element set that holds null if fromId is null.
                                        jobObjectSubTypeData.setRoadIds(Sets.newHashSet(jobObjectData.getFromId()));
                                        jobObjectSubTypes1.add(jobObjectSubTypeData);
                                    }
                                }
                                jobObjectData.setJobObjectSubTypes(jobObjectSubTypes1);
                            }
                            return jobObjectData;
                        }).collect(Collectors.toList()));
                        Map<String, List<TaskObjectDetailDTO>> jobObjectSetMap = CollStreamUtil.groupByKey(detailList, TaskObjectDetailDTO::getJobObjectSetId);
                        List<TaskObjectDataDTO.JobObjectSetData> jobObjectSets = Lists.newArrayList();
                        Map<String, String> objectMap1;
                        if (CollUtil.isNotEmpty(dataDTO.getJobObjects())) {
                            // Object id to name lookup for the set entries; it assumes object ids
                            // are unique within the group, as a duplicate id would make the map
                            // build fail.
                            objectMap1 = CollStreamUtil.toMap(dataDTO.getJobObjects(), TaskObjectDataDTO.JobObjectData::getId, TaskObjectDataDTO.JobObjectData::getName);
                        } else {
                            objectMap1 = Maps.newHashMap();
                        }
                        // Rows with a blank object set id are left out of jobObjectSets; they
                        // still appear in jobObjects.
                        jobObjectSetMap.forEach((jobObjectSetId, detailLs) -> {
                            if (StrUtil.isNotBlank(jobObjectSetId) && CollUtil.isNotEmpty(detailLs)) {
                                TaskObjectDataDTO.JobObjectSetData jobObjectSetData = new TaskObjectDataDTO.JobObjectSetData();
                                jobObjectSetData.setId(jobObjectSetId);
                                jobObjectSetData.setName(detailLs.get(0).getJobObjectSetName());
                                // num counts rows, while jobObjectIds is a set, so a repeated
                                // object id counts twice in num but appears once in the ids.
                                jobObjectSetData.setNum(detailLs.size());
                                jobObjectSetData.setJobObjectIds(CollStreamUtil.toSet(detailLs, TaskObjectDetailDTO::getJobObjectId));
                                if (CollUtil.isNotEmpty(jobObjectSetData.getJobObjectIds())) {
                                    jobObjectSetData.setJobObjects(jobObjectSetData.getJobObjectIds().stream().map(oId -> new TaskObjectDataDTO.ObjectData(oId, objectMap1.get(oId))).collect(Collectors.toList()));
                                }
                                jobObjectSetData.setFromIds(CollStreamUtil.toSet(detailLs, TaskObjectDetailDTO::getFromId));
                                jobObjectSetData.setRoadIds(CollStreamUtil.toList(detailLs, TaskObjectDetailDTO::getRoadId));
                                jobObjectSetData.setRoadNames(CollStreamUtil.toList(detailLs, TaskObjectDetailDTO::getRoadName));
                                // State codes 1 and 2 are compared directly; getIsOver is unboxed,
                                // so a row with a null isOver throws here.
                                long ywcCount = detailLs.stream().filter(t -> t.getIsOver() == 1).count();
                                long jxzCount = detailLs.stream().filter(t -> t.getIsOver() == 2).count();
                                // The set is complete only when every row is 1; any row at 2 makes
                                // it in progress; otherwise, including a mix of 1 and other codes
                                // with no 2, it is not complete. For example 3 rows with states 1,
                                // 1, 0 give not complete, while 1, 2, 0 give in progress.
                                if (ywcCount == detailLs.size()) {
                                    jobObjectSetData.setIsOver(TaskObjectOverStateEnum.WC.getCode());
                                } else if (jxzCount > 0) {
                                    jobObjectSetData.setIsOver(TaskObjectOverStateEnum.JXZ.getCode());
                                } else {
                                    jobObjectSetData.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                                }
                                jobObjectSetData.setIsOverName(TaskObjectOverStateEnum.findValueByKey(jobObjectSetData.getIsOver()));
                                if (CollUtil.isNotEmpty(dataDTO.getJobObjectSubTypes())) {
                                    List<TaskObjectDataDTO.JobObjectSubTypeData> jobObjectSubTypes1 = Lists.newArrayList();
                                    for (TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubType : dataDTO.getJobObjectSubTypes()) {
                                        Map<String, List<TaskObjectDataDTO.JobObjectData>> parentMap = CollStreamUtil.groupByKey(jobObjectSubType.getJobObjects(), TaskObjectDataDTO.JobObjectData::getParentId);
                                        // A sub-type is attached to the set when any of its
                                        // objects has a parent in the set; the copy keeps only
                                        // those objects and takes the set's fromIds as roadIds.
                                        if (CollUtil.isNotEmpty(jobObjectSubType.getJobObjects()) && CollUtil.containsAny(parentMap.keySet(), jobObjectSetData.getJobObjectIds())) {
                                            TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubTypeData = new TaskObjectDataDTO.JobObjectSubTypeData();
                                            BeanUtil.copyProperties(jobObjectSubType, jobObjectSubTypeData);
                                            List<TaskObjectDataDTO.JobObjectData> jobObjects = Lists.newArrayList();
                                            jobObjectSubType.getJobObjects().forEach(jobObject -> {
                                                if (CollUtil.contains(jobObjectSetData.getJobObjectIds(), jobObject.getParentId())) {
                                                    jobObjects.add(jobObject);
                                                }
                                            });
                                            jobObjectSubTypeData.setJobObjects(jobObjects);
                                            jobObjectSubTypeData.setRoadIds(jobObjectSetData.getFromIds());
                                            jobObjectSubTypes1.add(jobObjectSubTypeData);
                                        }
                                    }
                                    jobObjectSetData.setJobObjectSubTypes(jobObjectSubTypes1);
                                }
                                jobObjectSets.add(jobObjectSetData);
                            }
                        });
                        dataDTO.setJobObjectSets(jobObjectSets);
                        objectData.add(dataDTO);
                    });
                });
            });
            // Flat view returned in objectInfos: only top-level rows, each with the sub-type rows
            // that share its identifyId and name this row's object as parent.
            for (TaskObjectDetailDTO detailDTO : objectDetailList) {
                // getOrDefault with null means a type with no sub-type rows leaves the row's
                // jobObjectSubTypes as it was.
                List<TaskObjectDetailDTO> subDetailList = subDetailMap.getOrDefault(detailDTO.getJobObjectTypeId(), null);
                if (CollUtil.isNotEmpty(subDetailList)) {
                    detailDTO.setJobObjectSubTypes(subDetailList.stream()
                        .filter(d -> StrUtil.equals(detailDTO.getIdentifyId(), d.getIdentifyId()) && StrUtil.equals(detailDTO.getJobObjectId(), d.getParentJobObjectId()))
                        .collect(Collectors.toList()));
                }
                objectList.add(detailDTO);
            }
        }
        result.setObjectData(objectData);
        result.setObjectInfos(objectList);
    }
}
