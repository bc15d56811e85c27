/*
 * Street-lighting variant of the maintenance-repair service, with the strictest save-time checks
 * of these services. trans resolves three comma-joined staff id lists (input staff, safety
 * officers, maintenance workers) to names through the user map, then sets the maintenance-type
 * label. toEntity validates the entity before it is stored: an on-site source requires five staff
 * and resource fields, the maintenance type must be allowed for the job object's type, and each
 * type requires either a count or content. After those checks pass, it copies the main object into
 * the sub-object fields. repairTypeCodes holds the rule that links object types to repair types.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairLightingMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairLighting;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.lighting.MaintainRepairLightingCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.lighting.MaintainRepairLightingDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.lighting.MaintainRepairLightingFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.lighting.MaintainRepairLightingSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainTypeCodeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.lighting.MaintainRepairMaintainTypeLightingEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairSourceEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 *
 * Description: 路灯养护维修管理 服务实现类
 *
 */
@Service("maintainRepairLightingService")
public class MaintainRepairLightingService extends AbsMaintainRepairBaseService<MaintainRepairLightingDTO, MaintainRepairLightingSaveOrUpdateDTO, MaintainRepairLightingCancelDTO, MaintainRepairLightingFeedbackDTO, MaintainRepairLighting, MaintainRepairLightingMapper>{

	/**
	 * Loads the chosen job object in subObjectSelect so that its name can be returned.
	 */
	@Autowired
	private PatrolJobObjectMapper patrolJobObjectMapper;

	/**
	 * Each of the three id lists is resolved on its own in the same way; an empty list leaves its
	 * names field untouched, and unknown ids are dropped.
	 */
	@Override
	protected MaintainRepairLightingDTO trans(MaintainRepairLightingDTO dto, Map<String, String> userMap) {
		if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
			List<String> staffNames = Lists.newArrayList();

			for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
				if (userMap.containsKey(staffId)) {
					staffNames.add(userMap.get(staffId));
				}
			}
			dto.setInputStaffNames(StringUtil.fillComma(staffNames));
		}
		// 安全员
		if (StringUtils.isNotEmpty(dto.getSafetyOfficerIds())) {
			List<String> staffNames = Lists.newArrayList();

			for (String staffId : StringUtil.splitComma(dto.getSafetyOfficerIds())) {
				if (userMap.containsKey(staffId)) {
					staffNames.add(userMap.get(staffId));
				}
			}
			dto.setSafetyOfficerNames(StringUtil.fillComma(staffNames));
		}
		//作业人员
		if (StringUtils.isNotEmpty(dto.getMaintainStaffIds())) {
			// Maintenance workers are resolved from the same user map as the other two lists.
			List<String> staffNames = Lists.newArrayList();

			for (String staffId : StringUtil.splitComma(dto.getMaintainStaffIds())) {
				if (userMap.containsKey(staffId)) {
					staffNames.add(userMap.get(staffId));
				}
			}
			dto.setMaintainStaffNames(StringUtil.fillComma(staffNames));
		}
		// 维护类别
		dto.setMaintainTypeStr(MaintainRepairMaintainTypeLightingEnum.getValueByKey(dto.getMaintainType()));
		return dto;
	}

	@Override
	protected MaintainRepairLighting toEntity(MaintainRepairLightingSaveOrUpdateDTO dto, MaintainRepairLighting entity) {
		// 维护来源
		MaintainRepairSourceEnum sourceTypeEnum = MaintainRepairSourceEnum.getEnumByKey(entity.getSource());
		// Only the SCENE source adds required fields; any other source skips straight to the type
		// checks.
		switch(sourceTypeEnum){
			case SCENE:
				// Assert.hasText throws IllegalArgumentException with the given message, so the
				// first missing field aborts the save.
				Assert.hasText(dto.getSafetyOfficerIds(), "现场安全员不能为空");
				Assert.hasText(dto.getMaintainStaffIds(), "养护作业人员不能为空");
				Assert.hasText(dto.getInputStaffIds(), "投入人员不能为空");
				Assert.hasText(dto.getMachinery(), "投入机械设备不能为空");
				Assert.hasText(dto.getMaterial(), "投入材料数量不能为空");
				break;
			default:
				break;
		}

		// The object's type code selects the set of allowed repair types; an unrecognised type
		// yields an empty set, so the next assertion fails for any maintainType.
		String jobObjectTypeCode = entity.getJobObjectTypeCode();
		MaintainTypeCodeEnum objectTypeEnum = MaintainTypeCodeEnum.getEnumByKey(jobObjectTypeCode);
		Set<String> codes = repairTypeCodes(objectTypeEnum);
		// For example, an object of type GYZM allows only REPLACE, DAILY and HIGH_OTHER, so a STEM
		// maintainType fails here with 维修作业类别错误.
		Assert.isTrue(codes.contains(entity.getMaintainType()), "维修作业类别错误");

		MaintainRepairMaintainTypeLightingEnum lightingEnum = MaintainRepairMaintainTypeLightingEnum.getEnumByKey(entity.getMaintainType());
		// STEM, BASE, LAMP and WIND_LAMP need a count, while OTHER, DAILY, REPLACE and HIGH_OTHER
		// need text content.
		switch(lightingEnum){
			case STEM:
			case BASE:
			case LAMP:
			case WIND_LAMP:
				Assert.notNull(entity.getCount(), "数量字段必填");
				break;
			case OTHER:
			case DAILY:
			case REPLACE:
			case HIGH_OTHER:
				Assert.hasText(entity.getContent(), "内容字段必填");
				break;
			default:
				break;
		}
		// Sub-object fields mirror the main job object, because this module offers no separate
		// sub-object choice.
		entity.setSubJobObjects(entity.getJobObjectId());
		entity.setSubJobObjectNames(entity.getJobObjectName());
		return entity;
	}

	/**
	 * Unlike the check in toEntity, this list is not filtered by object type; it returns every
	 * lighting type in declaration order.
	 */
	@Override
	public List<CodeValueDTO> repairTypeSelect() {
		return Arrays.stream(MaintainRepairMaintainTypeLightingEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
	}

	@Override
	public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
		// objectId must not be blank; the single entry pairs it with the name stored on the loaded
		// row.
		Assert.hasText(objectId, "养护对象不能为空");
		PatrolJobObject object = patrolJobObjectMapper.selectById(objectId);
		return Lists.newArrayList(new CodeValueDTO(objectId, object.getName()));
	}
	// 按养护对象类型给出允许的维修作业类别
	private Set<String> repairTypeCodes(MaintainTypeCodeEnum objectTypeEnum){
		// A null object type gives an empty set, which toEntity then rejects.
		if(null == objectTypeEnum){
			return Sets.newHashSet();
		}
		Set<String> codes = Sets.newHashSet();
		// SZZM, QTZM and YJZM share the STEM, BASE, LAMP and OTHER set, GYZM gets REPLACE, DAILY
		// and HIGH_OTHER, and any other type gets an empty set.
		switch(objectTypeEnum){
			case SZZM:
			case QTZM:
			case YJZM:
				codes.add(MaintainRepairMaintainTypeLightingEnum.STEM.getKey());
				codes.add(MaintainRepairMaintainTypeLightingEnum.BASE.getKey());
				codes.add(MaintainRepairMaintainTypeLightingEnum.LAMP.getKey());
				codes.add(MaintainRepairMaintainTypeLightingEnum.OTHER.getKey());
				break;
			case GYZM:
				codes.add(MaintainRepairMaintainTypeLightingEnum.REPLACE.getKey());
				codes.add(MaintainRepairMaintainTypeLightingEnum.DAILY.getKey());
				codes.add(MaintainRepairMaintainTypeLightingEnum.HIGH_OTHER.getKey());
				break;
			default:
				break;
		}
		return codes;
	}
}
