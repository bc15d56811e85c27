/*
 * Garden variant of the maintenance-repair service, in which both the sub-objects and the repair
 * types come from fixed enums and not from database rows. trans resolves input staff ids to names
 * through the user map and adds the label for the maintenance type. toEntity turns the sub-object
 * keys into their enum labels. The two select methods list enum constants as code/value pairs for
 * the client.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairGardenMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairGarden;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.garden.MaintainRepairGardenCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.garden.MaintainRepairGardenDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.garden.MaintainRepairGardenFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.garden.MaintainRepairGardenSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.garden.MaintainRepairMaintainTypeGardenEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.garden.MaintainSubObjectGardenEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 *
 * Description: 园林绿化养护维修管理 服务实现类
 *
 */
@Service("maintainRepairGardenService")
public class MaintainRepairGardenService extends AbsMaintainRepairBaseService<MaintainRepairGardenDTO, MaintainRepairGardenSaveOrUpdateDTO, MaintainRepairGardenCancelDTO, MaintainRepairGardenFeedbackDTO, MaintainRepairGarden, MaintainRepairGardenMapper>{

	/**
	 * Staff ids with no entry in userMap are left out, and the remaining names are joined with
	 * commas into inputStaffNames.
	 */
	@Override
	protected MaintainRepairGardenDTO trans(MaintainRepairGardenDTO dto, Map<String, String> userMap) {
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
		dto.setMaintainTypeStr(MaintainRepairMaintainTypeGardenEnum.getValueByKey(dto.getMaintainType()));
		return dto;
	}

	@Override
	protected MaintainRepairGarden toEntity(MaintainRepairGardenSaveOrUpdateDTO dto, MaintainRepairGarden entity) {
		// The keys are read from the entity, not from the dto, so subJobObjects must already be on
		// the entity when this hook runs.
		if (StringUtils.isNotEmpty(entity.getSubJobObjects())) {
			List<String> jobObjectList = Lists.newArrayList();
			for (String jobObject : StringUtil.splitComma(entity.getSubJobObjects())) {
				String jobObjectName = MaintainSubObjectGardenEnum.getValueByKey(jobObject);
				// A key with no label in MaintainSubObjectGardenEnum is dropped, so "k1,x" with
				// only k1 known stores just the label of k1.
				if (StringUtils.isNotEmpty(jobObjectName)) {
					jobObjectList.add(jobObjectName);
				}
			}
			entity.setSubJobObjectNames(StringUtil.fillComma(jobObjectList));
		}
		return entity;
	}

	/**
	 * Every constant of the garden maintenance-type enum, in declaration order.
	 */
	@Override
	public List<CodeValueDTO> repairTypeSelect() {
		return Arrays.stream(MaintainRepairMaintainTypeGardenEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
	}

	/**
	 * tenantId and objectId play no part here; every object gets the same fixed sub-object list.
	 */
	@Override
	public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
		return Arrays.stream(MaintainSubObjectGardenEnum.values()).map(garden -> new CodeValueDTO(garden.getKey(), garden.getValue())).collect(Collectors.toList());
	}
}
