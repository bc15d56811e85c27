/*
 * Street lighting feedback service that checks a feedback before it is saved. toEntity resolves
 * the job object type from the entity and the feedback type from the DTO. It then requires that
 * the feedback type belongs to the set feedbackTypeItems allows for that object type, and that the
 * fields for that feedback type are present. feedbackTypeItems is the single mapping from object
 * type to allowed feedback types, used both for this check and by feedbackTypeSelect to build
 * choices. trans fills staff names from ids, and feedbackTypeList returns the unfiltered type
 * list.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackLightingMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackLighting;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.lighting.MaintainFeedbackLightingDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.lighting.MaintainFeedbackLightingSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainTypeCodeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.lighting.MaintainFeedbackTypeLightingEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 路灯亮化反馈信息 service 实现
 *
 */
@Service("maintainFeedbackLightingService")
public class MaintainFeedbackLightingService extends AbsMaintainFeedbackBaseService<MaintainFeedbackLightingDTO, MaintainFeedbackLightingSaveOrUpdateDTO, MaintainFeedbackLighting, MaintainFeedbackLightingMapper> {

    /**
     * 对象类型不同反馈业务不一样
     *
     * @param dto
     * @param entity
     * @return
     */
    @Override
    protected MaintainFeedbackLighting toEntity(@Valid MaintainFeedbackLightingSaveOrUpdateDTO dto, MaintainFeedbackLighting entity) {
        // 根据对象 联动业务
        MaintainTypeCodeEnum objectTypeEnum = MaintainTypeCodeEnum.getEnumByKey(entity.getJobObjectTypeCode());
        // A job object type code with no matching enum yields null, and Assert.notNull then throws
        // IllegalArgumentException with this message, stopping the conversion.
        Assert.notNull(objectTypeEnum, "对象类型错误");
        // 反馈
        MaintainFeedbackTypeLightingEnum typeEnum = MaintainFeedbackTypeLightingEnum.getEnumByKey(dto.getFeedbackType());
        // The feedback type is read from the DTO, while the object type above is read from the
        // entity.
        Assert.notNull(typeEnum, "作业类别不能为空");
        // 判断是否属于此对象类型的作业类别
        List<MaintainFeedbackTypeLightingEnum> items = feedbackTypeItems(objectTypeEnum);
        // Membership is checked by key. For example, object type GYZM allows only INSPECTION,
        // DAILY, HIGH and HIGH_OTHER, so a STEM feedback on GYZM fails here. Object types without
        // a case in feedbackTypeItems get an empty list, so every feedback type is rejected for
        // them.
        Assert.isTrue(items.stream().map(MaintainFeedbackTypeLightingEnum::getKey).collect(Collectors.toSet()).contains(typeEnum.getKey())
                , "养护作业类别错误");

        // 根据不同业务选项 维修业务参数校验
        switch (typeEnum) {
            // 杆柱
            case STEM:
                // Pole feedback needs the righting, cleaning, repair-paint and whole-paint fields.
                // Only non-null is checked; the values themselves are not examined.
                Assert.notNull(dto.getStemRighting(), "扶正灯杆不能为空");
                Assert.notNull(dto.getStemCleaning(), "灯杆保洁不能为空");
                Assert.notNull(dto.getStemRepairPaint(), "修补油漆不能为空");
                Assert.notNull(dto.getStemWholePaint(), "整根刷漆不能为空");
                Assert.notNull(dto.getStemWholePaint(), "整根刷漆不能为空");
                break;
            // 灯具
            case LAMP:
                // Lamp feedback needs only the rectify field.
                Assert.notNull(dto.getLampRectify(), "灯具矫正不能为空");
                break;
            // 配电柜
            case POWER_CABINET:
                // Power cabinet feedback needs only the maintenance field.
                Assert.notNull(dto.getPowerCabinetMaintain(), "配电柜检修不能为空");
                break;
            // 电缆
            case CABLE:
                // Cable feedback needs only the replacement field.
                Assert.notNull(dto.getCableReplace(), "电缆更新不能为空");
                break;
            // 设施
            case FACILITY:
                // Facility feedback needs only the bolt maintenance field.
                Assert.notNull(dto.getBoltMaintain(), "螺栓保养不能为空");
                break;
            // 人井
            case MANHOLE:
                // Manhole feedback needs both the well repair and the access hole repair fields.
                Assert.notNull(dto.getManholeWellRepair(), "修复检修井不能为空");
                Assert.notNull(dto.getAccessHoleRepair(), "修补检修口不能为空");
                break;
            // These types share one rule: OTHER from the pole-based group and all four GYZM types
            // need only the work content field.
            case OTHER:
            case INSPECTION:
            case DAILY:
            case HIGH:
            case HIGH_OTHER:
                Assert.notNull(dto.getWorkContent(), "作业内容不能为空");
                break;
            default:
                Assert.isTrue(true, "养护作业类别不能为空");
                break;
        }
        // Sub-object mirroring happens only after every check has passed, so a rejected feedback
        // leaves the entity's sub-object fields untouched.
        entity.setSubJobObjects(entity.getJobObjectId());
        entity.setSubJobObjectNames(entity.getJobObjectName());
        return entity;
    }

    /**
     * 根据对象类型获取不同业务信息
     *
     * @param objectTypeEnum
     * @return
     */
    private List<MaintainFeedbackTypeLightingEnum> feedbackTypeItems(MaintainTypeCodeEnum objectTypeEnum) {
        // A new mutable list is built on every call, so callers may change it without affecting
        // later calls.
        List<MaintainFeedbackTypeLightingEnum> items = Lists.newArrayList();
        switch (objectTypeEnum) {
            // These three object types share the same seven pole-related feedback types, in this
            // order.
            case SZZM:
            case QTZM:
            case YJZM:
                items.add(MaintainFeedbackTypeLightingEnum.STEM);
                items.add(MaintainFeedbackTypeLightingEnum.LAMP);
                items.add(MaintainFeedbackTypeLightingEnum.POWER_CABINET);
                items.add(MaintainFeedbackTypeLightingEnum.CABLE);
                items.add(MaintainFeedbackTypeLightingEnum.FACILITY);
                items.add(MaintainFeedbackTypeLightingEnum.MANHOLE);
                items.add(MaintainFeedbackTypeLightingEnum.OTHER);
                break;
            // GYZM gets its own four feedback types, none shared with the pole-based group.
            case GYZM:
                items.add(MaintainFeedbackTypeLightingEnum.INSPECTION);
                items.add(MaintainFeedbackTypeLightingEnum.DAILY);
                items.add(MaintainFeedbackTypeLightingEnum.HIGH);
                items.add(MaintainFeedbackTypeLightingEnum.HIGH_OTHER);
                break;
            // Any other object type gets an empty list.
            default:
                break;
        }
        return items;
    }


    /**
     * 人员名称填充
     *
     * @param dto
     * @param userMap
     * @return
     */
    @Override
    protected MaintainFeedbackLightingDTO trans(MaintainFeedbackLightingDTO dto, Map<String, String> userMap) {
        // Staff ids not found in userMap are dropped, and null or empty id strings leave the name
        // field unchanged.
        if (StringUtils.isNotEmpty(dto.getMaintainStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getMaintainStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setMaintainStaffNames(StringUtil.fillComma(staffNames));
        }

        // Same lookup applied to input staff ids.
        if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setInputStaffNames(StringUtil.fillComma(staffNames));
        }

        // Same lookup applied to safety officer ids.
        if (StringUtils.isNotEmpty(dto.getSafetyOfficerIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getSafetyOfficerIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setSafetyOfficerNames(StringUtil.fillComma(staffNames));
        }
        return dto;
    }


    @Override
    public List<CodeValueDTO> feedbackTypeSelect(String jobObjectTypeCodes) {
        // Only null means "all types". An empty string is not null, so it goes on to the enum
        // lookup below.
        if (null == jobObjectTypeCodes) {
            return Arrays.stream(MaintainFeedbackTypeLightingEnum.values())
                    .map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
        }
        MaintainTypeCodeEnum type = MaintainTypeCodeEnum.getEnumByKey(jobObjectTypeCodes);
        // An unknown object type code returns an empty list rather than raising an error, unlike
        // the check in toEntity.
        if (null == type) {
            return Lists.newArrayList();
        }
        // The result keeps the order that feedbackTypeItems adds the types in.
        List<MaintainFeedbackTypeLightingEnum> items = feedbackTypeItems(type);
        return items.stream().map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
    }

    @Override
    public List<CodeValueDTO> feedbackTypeList(String tenantId) {
        // The tenant id is not used; this always returns the full, unfiltered type list through
        // the null branch of feedbackTypeSelect.
        return feedbackTypeSelect(null);
    }
}
