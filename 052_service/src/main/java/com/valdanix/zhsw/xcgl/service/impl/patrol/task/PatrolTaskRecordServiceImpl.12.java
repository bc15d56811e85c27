package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.bean.BeanUtil;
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
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectSetInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

	@Resource
	private PatrolTaskObjectService taskObjectService;
	@Resource
	private PatrolTaskObjectMapper taskObjectMapper;
	@Resource
	private PatrolJobObjectService jobObjectService;
	@Resource
	private PatrolJobObjectTypeService jobObjectTypeService;
	@Resource
	private PatrolTaskConfigService taskConfigService;
	@Resource
	private PatrolTaskObjectFormService taskObjectFormService;

	@Autowired
	private PatrolJobObjectSetService patrolJobObjectSetService;
	@Autowired
	private PatrolTaskConfigObjectService patrolTaskConfigObjectService;

	private void saveTaskObject(PatrolTaskRecord record) {
		// Object coordinates are requested in GPS, the same coordinate type the update path uses
		// for its lookups.
		List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist = taskConfigService.getTaskConfigJobObjectInfo(record.getTaskConfigId(), record.getBusinessTypeId(), record.getTenantId(), CoordtypeEnum.gps.getKey(), record.getBindObjectType());
		saveTaskObject(record, taskConfigObjectParentExist);
	}

	/**
	 * This expands each config object into parent rows, one per job object, and sub-task rows, one
	 * per sub-type object. Empty input saves nothing.
	 */
	private void saveTaskObject(PatrolTaskRecord record, List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist) {
		if (CollUtil.isNotEmpty(taskConfigObjectParentExist)) {
			for (TaskConfigObjectDetailDTO configObject : taskConfigObjectParentExist) {
				// A config object with neither custom configs nor custom forms gets no task
				// objects at all, whether it has parent objects or sub-types.
				if (CollUtil.isEmpty(configObject.getCustomConfigs()) && CollUtil.isEmpty(configObject.getCustomForms())) {
					continue;
				}
				// One identifyId is shared by every parent row and sub-task row created from this
				// config object, so they can be grouped back together later. A new id is drawn for
				// each config object.
				String identifyId = IdWorker.getIdStr();
				//父任务
				if (CollUtil.isNotEmpty(configObject.getJobObject())) {
					for (JobObjectInfoDTO jobObjectInfoDTO : configObject.getJobObject()) {

						saveTaskObject(record, configObject,
								jobObjectInfoDTO.getSmallTypeId(),
								configObject.getCustomConfigs(),
								configObject.getCustomForms(),
								jobObjectInfoDTO.getId(),
								jobObjectInfoDTO.getJobObjectSetId(),
								identifyId,
								null,
								null
						);

					}
				}
				//子任务
				if (CollUtil.isNotEmpty(configObject.getJobObjectSubTypes())) {
					Map<String, String> parentJobObjectMap = Maps.newHashMap();
					Map<String, String> parentJobObjectSetMap = Maps.newHashMap();
					Set<String> jobObjectIds = Sets.newHashSet();
					Set<String> subJobObjectIds = Sets.newHashSet();
					Map<String, Set<String>> jobObjectSetMap = Maps.newHashMap();
					if (CollUtil.isNotEmpty(configObject.getJobObject())) {
						// The parent ids are added to the lookup so that listByIds also returns
						// the parent objects. Without them, fromMap could not resolve a
						// sub-object's RoadId to its parent.
						jobObjectIds.addAll(CollStreamUtil.toSet(configObject.getJobObject(), AbstractBaseDTO::getId));
					}
					configObject.getJobObjectSubTypes().forEach(jst -> {if(CollUtil.isNotEmpty(jst.getJobObjectIds())){subJobObjectIds.addAll(jst.getJobObjectIds());}});

					if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType()) && CollUtil.isNotEmpty(configObject.getJobObjectSet())) {
						// The set membership map is filled only for OBJECT_SET binding. For any
						// other binding it stays empty, so every sub-task row gets a null
						// jobObjectSetId.
						jobObjectSetMap = CollStreamUtil.toMap(configObject.getJobObjectSet(), AbstractBaseDTO::getId, PatrolJobObjectSetInfoDTO::getJobObjectIds);
					}

					if (CollUtil.isNotEmpty(subJobObjectIds)) {
						jobObjectIds.addAll(subJobObjectIds);
						List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
						// fromMap 通过 FromId 找到对应的巡查对象ID
						Map<String, PatrolJobObject> patrolJobObjectMap = CollStreamUtil.toIdentityMap(patrolJobObjects, AbstractBaseModel::getId);
						Map<String, String> fromMap = CollStreamUtil.toMap(patrolJobObjects, PatrolJobObject::getFromId, AbstractBaseModel::getId);
						for (String subJobObjectId : subJobObjectIds) {
							// Ids that listByIds did not return are skipped. Such sub-objects
							// still get rows below, but with a null parent id and a null set id.
							PatrolJobObject patrolJobObject = patrolJobObjectMap.getOrDefault(subJobObjectId, null);
							if (ObjectUtil.isNull(patrolJobObject)) {
								continue;
							}
							// 子巡查对象的 RoadId 对应父对象的 FromId，据此找到父对象
							if (fromMap.containsKey(patrolJobObject.getRoadId())) {
								String parentJobObjectId = fromMap.get(patrolJobObject.getRoadId());
								parentJobObjectMap.put(subJobObjectId, parentJobObjectId);
								// If the parent belongs to several sets, the entry put last during
								// the map iteration wins. The order of a HashMap is not defined,
								// so which set wins is not fixed.
								jobObjectSetMap.forEach((jobObjectSetId, jobObjects) -> {
									if (CollUtil.contains(jobObjects, parentJobObjectId)) {
										parentJobObjectSetMap.put(subJobObjectId, jobObjectSetId);
									}
								});
							}
						}
					}
					for (TaskConfigObjectSubTypeDTO jobObjectSubType : configObject.getJobObjectSubTypes()) {
						// Sub-types without configs or forms are skipped even when the parent
						// config object produced rows.
						if (CollUtil.isEmpty(jobObjectSubType.getCustomConfigs()) && CollUtil.isEmpty(jobObjectSubType.getCustomForms())) {
							continue;
						}
						if (CollUtil.isNotEmpty(jobObjectSubType.getJobObjectIds())) {
							for (String jobObjectId : jobObjectSubType.getJobObjectIds()) {
								saveTaskObject(record, configObject,
										jobObjectSubType.getJobObjectSubTypeId(),
										jobObjectSubType.getCustomConfigs(),
										jobObjectSubType.getCustomForms(),
										jobObjectId,
										parentJobObjectSetMap.get(jobObjectId),
										identifyId,
										configObject.getJobObjectTypeId(),
										parentJobObjectMap.get(jobObjectId)
								);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This builds and saves one task object for a single job object, plus one form row per custom
	 * form. Parent rows pass a null parent small type and parent id.
	 */
	private void saveTaskObject(PatrolTaskRecord record,
								TaskConfigObjectDetailDTO configObject,
								String jobObjectSmallType,
								List<PatrolConfigInfoDTO> customConfigs,
								List<CustomFormInfoDTO> customForms,
								String jobObjectId,
								String jobObjectSetId,
								String identifyId,
								String parentJobObjectSmallType,
								String parentJobObjectId
	) {
		PatrolTaskObject object = new PatrolTaskObject();
		object.setJobObjectId(jobObjectId);
		object.setTenantId(record.getTenantId());
		object.setJobObjectSmallType(jobObjectSmallType);
		object.setDeviationDistance(configObject.getDeviationDistance());
		object.setCoverComplianceValue(configObject.getCoverComplianceValue());
		object.setJobModel(configObject.getJobModel());
		object.setMethod(configObject.getMethod());
		// Every new task object starts in the WWC completion state.
		object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
		object.setTaskRecordId(record.getId());
		object.setUserId(record.getUserId());
		if (CollUtil.isNotEmpty(customConfigs)) {
			// Config ids are stored as one comma-joined string, for example "a,b" for two configs.
			// If there are no configs, the field is left unset.
			object.setConfigIds(customConfigs.stream().map(PatrolConfigInfoDTO::getConfigId).collect(Collectors.joining(",")));
		}
		object.setJobObjectSetId(jobObjectSetId);
		object.setParentJobObjectSmallType(parentJobObjectSmallType);
		object.setParentJobObjectId(parentJobObjectId);
		object.setIdentifyId(identifyId);
		// The task object must be saved before its forms are built, because each form row takes
		// object.getId(), which is filled in on save.
		taskObjectService.save(object);

		if (CollUtil.isNotEmpty(customForms)) {
			List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
			for (CustomFormInfoDTO customFormInfoDTO : customForms) {
				PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
				patrolTaskObjectForm.setTenantId(record.getTenantId());
				patrolTaskObjectForm.setTaskObjectId(object.getId());
				patrolTaskObjectForm.setCustomId(customFormInfoDTO.getFormId());
				patrolTaskObjectForm.setCustomName(customFormInfoDTO.getFormName());
				patrolTaskObjectForms.add(patrolTaskObjectForm);
			}
			taskObjectFormService.saveBatch(patrolTaskObjectForms);
		}

	}

	private void updateTaskObject(PatrolTaskRecordUpdateDTO updateDTO) {
		String id = updateDTO.getId();
		String tenantId = updateDTO.getTenantId();
		List<TaskConfigObjectDetailDTO> objectInfos = updateDTO.getObjectInfos();
		// Validation runs before anything is deleted, so a bad request leaves the existing task
		// objects untouched.
		Assert.notBlank(id, "ID不能为空");
		Assert.notBlank(tenantId, "租户ID不能为空");
		Assert.notEmpty(objectInfos, "作业对象信息不能为空");
		//查询数据，并删除对应表数据
		List<PatrolTaskObject> taskObjectList = taskObjectMapper.getListByTaskRecordId(id);

		// The form rows are removed first, while their task object ids are still known, and then
		// the task objects themselves. The replacement rows are created afterwards from
		// objectInfos.
		if (CollUtil.isNotEmpty(taskObjectList)) {
			Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjectList, AbstractBaseModel::getId);

			List<PatrolTaskObjectForm> taskObjectFormList = taskObjectFormService.list(Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
					.eq(PatrolTaskObjectForm::getTenantId, tenantId)
					.in(PatrolTaskObjectForm::getTaskObjectId, taskObjectIds));
			if (CollUtil.isNotEmpty(taskObjectFormList)) {
				taskObjectFormService.removeByIds(CollStreamUtil.toSet(taskObjectFormList, AbstractBaseModel::getId));
			}
			taskObjectService.removeByIds(taskObjectIds);
		}
		Map<String, JobObjectTypeInfoDTO> tMap = jobObjectTypeService.getJobObjectTypeMap(tenantId);
		Set<String> customIds = Sets.newHashSet();
		Set<String> smallTypeIds = Sets.newHashSet();
		Set<String> roadIds = Sets.newHashSet();
		for (TaskConfigObjectDetailDTO objectInfo : objectInfos) {
			if (CollUtil.isNotEmpty(objectInfo.getCustomForms())) {
				customIds.addAll(CollStreamUtil.toSet(objectInfo.getCustomForms(), CustomFormInfoDTO::getFormId));
			}
			if (CollUtil.isNotEmpty(objectInfo.getJobObjectSubTypes())) {
				for (TaskConfigObjectSubTypeDTO jobObjectSubType : objectInfo.getJobObjectSubTypes()) {
					if (CollUtil.isNotEmpty(jobObjectSubType.getCustomForms())) {
						customIds.addAll(CollStreamUtil.toSet(jobObjectSubType.getCustomForms(), CustomFormInfoDTO::getFormId));
					}
					if (StrUtil.isNotBlank(jobObjectSubType.getJobObjectSubTypeId())) {
						smallTypeIds.add(jobObjectSubType.getJobObjectSubTypeId());
					}
					if (CollUtil.isNotEmpty(jobObjectSubType.getRoadIds())) {
						roadIds.addAll(jobObjectSubType.getRoadIds());
					}
				}
			}
		}

		Map<String, List<JobObjectInfoDTO>> patrolJobObjectMap = Maps.newHashMap();
		if (CollUtil.isNotEmpty(smallTypeIds)) {
			JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
			searchDTO.setTenantId(tenantId);

			searchDTO.setBusinessTypeId(updateDTO.getBusinessTypeId());
			searchDTO.setSmallTypeIds(smallTypeIds);
			// The road ids are the union over all sub-types of all object infos. A sub-type's
			// object list can therefore include objects from roads chosen under a different
			// sub-type of the same small type.
			searchDTO.setRoadIds(roadIds);
			List<JobObjectInfoDTO> jobObjectList = jobObjectService.getList(searchDTO);
			patrolJobObjectMap = CollStreamUtil.groupByKey(jobObjectList, JobObjectInfoDTO::getSmallTypeId);
		}

		Map<String, CustomFormInfoDTO> customFormInfoMap = patrolTaskConfigObjectService.getCustomFormInfoMap(tenantId, customIds);

		List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist = Lists.newArrayList();
		for (TaskConfigObjectDetailDTO configObject : objectInfos) {
			TaskConfigObjectDetailDTO dto = new TaskConfigObjectDetailDTO();
			// This is a shallow copy: dto shares the custom form and sub-type lists with
			// configObject. The form names and sub-type object ids set on configObject below are
			// therefore visible through dto when it is saved.
			BeanUtil.copyProperties(configObject, dto);

			// 按作业对象集合绑定时，获取对应的对象集合及其作业对象信息；其他类型直接根据作业对象ID获取相应的作业对象信息。
			if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), updateDTO.getBindObjectType())) {
				if (CollUtil.isNotEmpty(configObject.getJobObjectSetIds())) {
					PatrolJobObjectSetQueryDTO queryDTO = new PatrolJobObjectSetQueryDTO();
					queryDTO.setIds(Sets.newHashSet(configObject.getJobObjectSetIds()));
					queryDTO.setTenantId(tenantId);
					// Set details are fetched only for the set ids in this request, scoped to the
					// tenant.
					List<PatrolJobObjectSetInfoDTO> jobObjectSetInfos = patrolJobObjectSetService.list(null, queryDTO);
					dto.setJobObjectSet(jobObjectSetInfos);
					dto.setJobObjectSetIds(configObject.getJobObjectSetIds());
					if (CollUtil.isNotEmpty(jobObjectSetInfos)) {
						List<JobObjectInfoDTO> jobObjectInfos = Lists.newArrayList();
						List<String> jobObjectIds = Lists.newArrayList();
						jobObjectSetInfos.forEach(jobObjectSet -> {
							if (CollUtil.isNotEmpty(jobObjectSet.getJobObjectIds())) {
								JobObjectListSearchDTO search = new JobObjectListSearchDTO();
								List<String> objectIds = Lists.newArrayList(jobObjectSet.getJobObjectIds());
								search.setIds(objectIds);
								search.setCoordType(CoordtypeEnum.gps.getKey());
								search.setTenantId(tenantId);
								List<JobObjectInfoDTO> jobObjectInfoList = jobObjectService.getList(search);
								if (CollUtil.isNotEmpty(jobObjectInfoList)) {
									// The owning set id is stamped on each object here, because
									// saveTaskObject reads it from the JobObjectInfoDTO for parent
									// rows.
									jobObjectInfoList.forEach(jobObject -> jobObject.setJobObjectSetId(jobObjectSet.getId()));
									jobObjectInfos.addAll(jobObjectInfoList);
								}
								// The object ids of every set are kept even when the lookup
								// returned no objects for them. The saved rows follow
								// jobObjectInfos, not this id list.
								jobObjectIds.addAll(objectIds);
							}
						});
						dto.setJobObject(jobObjectInfos);
						dto.setJobObjectIds(jobObjectIds);
					}
				}
			} else if (CollUtil.isNotEmpty(configObject.getJobObjectIds())) {
				JobObjectListSearchDTO search = new JobObjectListSearchDTO();
				search.setIds(configObject.getJobObjectIds());
				search.setCoordType(CoordtypeEnum.gps.getKey());
				search.setTenantId(tenantId);
				List<JobObjectInfoDTO> jobObjectInfos = jobObjectService.getList(search);
				dto.setJobObject(jobObjectInfos);
				dto.setJobObjectIds(configObject.getJobObjectIds());
			}

			// Deviation distance, compliance value, job model and method come from the job object
			// type, overriding any values copied from the request. When the type is unknown, the
			// copied values are kept.
			if (tMap.containsKey(configObject.getJobObjectTypeId())) {
				dto.setDeviationDistance(tMap.get(configObject.getJobObjectTypeId()).getDeviationDistance());
				dto.setCoverComplianceValue(tMap.get(configObject.getJobObjectTypeId()).getCoverComplianceValue());
				dto.setJobModel(tMap.get(dto.getJobObjectTypeId()).getJobModel());
				// The method is derived from the job model. SUSTAIN gives "1". SINGLE gives "2"
				// when the type needs a scan code and "3" otherwise. Any other model keeps the
				// method copied from the request.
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
			//自定义表单名称
			if (CollUtil.isNotEmpty(configObject.getCustomForms())) {
				// When a form id is not found in the map, the form name becomes null rather than
				// failing.
				configObject.getCustomForms().forEach(f -> f.setFormName(customFormInfoMap.getOrDefault(f.getFormId(), new CustomFormInfoDTO()).getFormName()));
			}
			//子任务中自定义表单名称
			if (CollUtil.isNotEmpty(configObject.getJobObjectSubTypes())) {
				for (TaskConfigObjectSubTypeDTO jobObjectSubType : configObject.getJobObjectSubTypes()) {
					if (CollUtil.isNotEmpty(jobObjectSubType.getCustomForms())) {
						jobObjectSubType.getCustomForms().forEach(f -> f.setFormName(customFormInfoMap.getOrDefault(f.getFormId(), new CustomFormInfoDTO()).getFormName()));
					}
					//子任务SmallType对应的巡查对象
					List<JobObjectInfoDTO> patrolJobObjectList = patrolJobObjectMap.getOrDefault(jobObjectSubType.getJobObjectSubTypeId(), Lists.newArrayList());
					// The client-sent sub-type object ids are replaced by whatever the lookup
					// returned for this small type. When smallTypeIds was empty or nothing
					// matched, this becomes an empty list and that sub-type saves no rows.
					jobObjectSubType.setJobObjectIds(CollStreamUtil.toList(patrolJobObjectList, AbstractBaseDTO::getId));
				}
			}
			taskConfigObjectParentExist.add(dto);
		}
		//添加新的数据到对应表中
		saveTaskObject(getById(id), taskConfigObjectParentExist);
	}


}
