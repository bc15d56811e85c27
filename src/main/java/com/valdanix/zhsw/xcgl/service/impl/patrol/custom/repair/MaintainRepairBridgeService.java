/*
 * Repair service variant that fills in AbsMaintainRepairBaseService's hooks. trans turns three
 * comma-separated id fields into names using a user map the caller supplies. toEntity checks
 * required fields for one source type and copies the job object into the sub-object fields, so a
 * repair's only sub-object is its job object. subObjectSelect follows the same rule and offers
 * only the chosen object. getRepairPlanResult lists the objects of a task's repairs that have the
 * WKS status.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairBridgeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepair;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairBridge;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bridge.MaintainRepairBridgeCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bridge.MaintainRepairBridgeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bridge.MaintainRepairBridgeFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bridge.MaintainRepairBridgeSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.bridge.MaintainRepairMaintainTypeBridgeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairStatusEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description 养护维修-桥隧
 **/
@Service("maintainRepairBridgeService")
public class MaintainRepairBridgeService extends AbsMaintainRepairBaseService<MaintainRepairBridgeDTO, MaintainRepairBridgeSaveOrUpdateDTO, MaintainRepairBridgeCancelDTO, MaintainRepairBridgeFeedbackDTO, MaintainRepairBridge, MaintainRepairBridgeMapper> {

    /**
     * Used only to look up the chosen object's name in subObjectSelect.
     */
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    @Override
    protected MaintainRepairBridgeDTO trans(MaintainRepairBridgeDTO dto, Map<String, String> userMap) {


        // 处理投入人员
        if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
            // Ids missing from userMap are skipped silently, so the names can be fewer than the
            // ids. For example, ids "a,b,c" with b unknown give two names.
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            // If no id resolves, the names field is still set, to the result of fillComma on an
            // empty list.
            dto.setInputStaffNames(StringUtil.fillComma(staffNames));
        }


        // 现场安全员
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(dto.getSafetyOfficerIds())) {
            // Uses the same skip-unknown lookup as the input staff, here for safety officers.
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getSafetyOfficerIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setSafetyOfficerNames(StringUtil.fillComma(staffNames));
        }

        // 养护作业人员
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(dto.getMaintainStaffIds())) {
            // Uses the same lookup again, for maintenance workers.
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getMaintainStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setMaintainStaffNames(StringUtil.fillComma(staffNames));
        }

        // Fills the readable label for the stored maintenance type key.
        dto.setMaintainTypeStr(MaintainRepairMaintainTypeBridgeEnum.getValueByKey(dto.getMaintainType()));
        return dto;
    }

    @Override
    protected MaintainRepairBridge toEntity(MaintainRepairBridgeSaveOrUpdateDTO dto, MaintainRepairBridge entity) {
        // The source is read from the entity, not the DTO, so the entity passed in must already
        // carry its source.
        MaintainRepairSourceEnum sourceTypeEnum = MaintainRepairSourceEnum.getEnumByKey(entity.getSource());
        switch (sourceTypeEnum) {
            // Only SCENE repairs need these five fields. Assert.hasText rejects null, empty or
            // whitespace-only text with IllegalArgumentException; every other source skips the
            // checks.
            case SCENE:
                Assert.hasText(dto.getSafetyOfficerIds(), "现场安全员不能为空");
                Assert.hasText(dto.getMaintainStaffIds(), "养护作业人员不能为空");
                Assert.hasText(dto.getInputStaffIds(), "投入人员不能为空");
                Assert.hasText(dto.getMachinery(), "投入机械设备不能为空");
                Assert.hasText(dto.getMaterial(), "投入材料数量不能为空");
                break;
            default:
                break;
        }

        //设施赋值
        entity.setSubJobObjects(entity.getJobObjectId());
        // Together with the line above, this copies the entity's job object id and name into the
        // sub-object fields and ignores any sub-objects on the DTO. The job object must therefore
        // already be set on the entity.
        entity.setSubJobObjectNames(entity.getJobObjectName());

        // Returns the same instance it received, now modified.
        return entity;
    }

    @Override
    public List<CodeValueDTO> repairTypeSelect() {
        // Options follow enum declaration order, one key/value pair per constant.
        return Arrays.stream(MaintainRepairMaintainTypeBridgeEnum.values())
                .map(item -> new CodeValueDTO(item.getKey(), item.getValue()))
                .collect(Collectors.toList());
    }


    @Override
    public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
        // Rejects a missing or blank objectId before the lookup.
        Assert.hasText(objectId, "养护对象不能为空");
        PatrolJobObject object = patrolJobObjectMapper.selectById(objectId);
        // Always a single option, the object itself, named from its stored record; tenantId is not
        // used.
        return Lists.newArrayList(new CodeValueDTO(objectId, object.getName()));
    }

    @Override
    public String getRepairPlanResult(String taskRecordId) {
        // baseMapper is inherited from the base service and queries this variant's table. It
        // matches the task record's repairs that have the WKS status key.
        List<MaintainRepairBridge> bridges = baseMapper.selectList(Wrappers
                .lambdaQuery(MaintainRepairBridge.class)
                .eq(MaintainRepair::getTaskRecordId, taskRecordId)
                .eq(MaintainRepair::getStatus, MaintainRepairStatusEnum.WKS.getKey())
        );
        // Joins the job object names with commas in query order. For example, two matches on
        // objects A and B give "A,B"; no matches return null, not an empty string.
        if (CollectionUtils.isNotEmpty(bridges)) {
            return bridges.stream().map(MaintainRepair::getJobObjectName)
                    .collect(Collectors.joining(","));
        }
        return null;
    }
}
