/*
 * Drainage variant of the maintenance-repair service, supplying the hooks that the generic base
 * class declares for its DTO, entity and mapper types. trans fills display fields on an outgoing
 * record: it turns the comma-joined input staff ids into names through the supplied user map, and
 * the maintenance-type key into its drainage label. toEntity looks up names for the chosen
 * sub-object ids through the job-object service and stores them on the entity. subObjectSelect
 * lists the job objects that share a road with the chosen object.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairDrainageMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairDrainage;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.drainage.MaintainRepairDrainageCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.drainage.MaintainRepairDrainageDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.drainage.MaintainRepairDrainageFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.drainage.MaintainRepairDrainageSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage.MaintainRepairMaintainTypeDrainageEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * Description: 排水养护维修管理 服务实现类
 *
 */
@Service("maintainRepairDrainageService")
public class MaintainRepairDrainageService extends AbsMaintainRepairBaseService<MaintainRepairDrainageDTO, MaintainRepairDrainageSaveOrUpdateDTO, MaintainRepairDrainageCancelDTO, MaintainRepairDrainageFeedbackDTO, MaintainRepairDrainage, MaintainRepairDrainageMapper>{

	/**
	 * Used only by toEntity, to turn a set of job-object ids into an id-to-name map in a single
	 * call.
	 */
	@Autowired
	private PatrolJobObjectService patrolJobObjectService;

	/**
	 * Queried directly by subObjectSelect, both to load the chosen object and to find the other
	 * objects on its road.
	 */
	@Autowired
	private PatrolJobObjectMapper patrolJobObjectMapper;


	/**
	 * The userMap is keyed by staff id. Ids that are missing from it are dropped, so "a,b,c" with
	 * only a and c known becomes the names of a and c, joined by commas.
	 */
	@Override
	protected MaintainRepairDrainageDTO trans(MaintainRepairDrainageDTO dto, Map<String, String> userMap) {
		if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
			List<String> staffNames = Lists.newArrayList();

			for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
				if (userMap.containsKey(staffId)) {
					staffNames.add(userMap.get(staffId));
				}
			}
			dto.setInputStaffNames(StringUtil.fillComma(staffNames));
		}
		// 维护类别
		dto.setMaintainTypeStr(MaintainRepairMaintainTypeDrainageEnum.getValueByKey(dto.getMaintainType()));
		// The same dto instance is changed in place and then returned.
		return dto;
	}

	@Override
	protected MaintainRepairDrainage toEntity(MaintainRepairDrainageSaveOrUpdateDTO dto, MaintainRepairDrainage entity) {
		if (StringUtils.isNotEmpty(dto.getSubJobObjects())) {
			// The ids go into a set for the lookup, so a duplicate id is looked up once.
			Map<String,String> objectMap = patrolJobObjectService.idNameMap(Sets.newHashSet(StringUtil.splitComma(dto.getSubJobObjects())));
			List<String> subJobObjectNames = Lists.newArrayList();
			// The loop walks the original split list, so the order of the names and any repeated
			// ids follow the input string.
			for (String subJobObjectId : StringUtil.splitComma(dto.getSubJobObjects())) {
				// Unlike trans, ids without a match are not skipped here; whatever the map returns
				// for them is added.
				String objectName = objectMap.get(subJobObjectId);
				subJobObjectNames.add(objectName);
			}
			entity.setSubJobObjectNames(StringUtil.fillComma(subJobObjectNames));
		}

		// Only the sub-object names are set here; the entity passed in is returned with its other
		// fields as they were.
		return entity;
	}

	@Override
	public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
		// The chosen object's fromId is used as the road id, and every job object whose roadId
		// equals it becomes an option.
		PatrolJobObject patrolJobObject = patrolJobObjectMapper.selectById(objectId);
		String roadId = patrolJobObject.getFromId();
		List<PatrolJobObject> subObjectList = patrolJobObjectMapper.selectList(Wrappers.lambdaQuery(PatrolJobObject.class).eq(PatrolJobObject::getRoadId, roadId));
		if(CollectionUtils.isNotEmpty(subObjectList)){
			return subObjectList.stream().map(object -> new CodeValueDTO(object.getId(), object.getName())).collect(Collectors.toList());
		}
		// When nothing on that road is found, the only option is the chosen object itself.
		return Lists.newArrayList(new CodeValueDTO(patrolJobObject.getId(), patrolJobObject.getName()));
	}
}
