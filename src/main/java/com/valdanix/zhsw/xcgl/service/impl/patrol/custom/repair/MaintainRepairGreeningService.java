/*
 * Greening variant of the maintenance-repair service, in which the job object itself serves as the
 * single sub-object. trans resolves the comma-joined input staff ids to names through the user map
 * and sets the greening maintenance-type label. toEntity copies the main object's id and name into
 * the sub-object fields. subObjectSelect returns that one object, loaded through the job-object
 * mapper.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairGreeningMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairGreening;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.greening.MaintainRepairGreeningCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.greening.MaintainRepairGreeningDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.greening.MaintainRepairGreeningFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.greening.MaintainRepairGreeningSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.greening.MaintainRepairMaintainTypeGreeningEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Description: 绿化作业 服务实现类
 *
 */
@Service("maintainRepairGreeningService")
public class MaintainRepairGreeningService extends AbsMaintainRepairBaseService<MaintainRepairGreeningDTO, MaintainRepairGreeningSaveOrUpdateDTO, MaintainRepairGreeningCancelDTO, MaintainRepairGreeningFeedbackDTO, MaintainRepairGreening, MaintainRepairGreeningMapper> {
	/**
	 * Used only to read the chosen object's name in subObjectSelect.
	 */
	@Resource
	private PatrolJobObjectMapper patrolJobObjectMapper;

	/**
	 * Ids that are not in userMap are skipped rather than failing, so the names list can be
	 * shorter than the id list.
	 */
	@Override
	protected MaintainRepairGreeningDTO trans(MaintainRepairGreeningDTO dto, Map<String, String> userMap) {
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
		dto.setMaintainTypeStr(MaintainRepairMaintainTypeGreeningEnum.getValueByKey(dto.getMaintainType()));
		return dto;
	}

	/**
	 * There is no separate sub-object choice: the job object id and name are copied as-is, so the
	 * sub-object fields mirror the main object.
	 */
	@Override
	protected MaintainRepairGreening toEntity(MaintainRepairGreeningSaveOrUpdateDTO dto, MaintainRepairGreening entity) {
		entity.setSubJobObjects(entity.getJobObjectId());
		entity.setSubJobObjectNames(entity.getJobObjectName());
		return entity;
	}

	@Override
	public List<CodeValueDTO> repairTypeSelect() {
		// Lists all greening maintenance types in enum declaration order, with no filter by
		// object.
		return Arrays.stream(MaintainRepairMaintainTypeGreeningEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
	}

	@Override
	public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
		// A blank or null objectId is rejected with IllegalArgumentException before any database
		// access.
		Assert.hasText(objectId, "养护对象不能为空");
		PatrolJobObject object = patrolJobObjectMapper.selectById(objectId);
		// The code in the single entry is the id as passed in; only the name comes from the loaded
		// row.
		return Lists.newArrayList(new CodeValueDTO(objectId, object.getName()));
	}

}
