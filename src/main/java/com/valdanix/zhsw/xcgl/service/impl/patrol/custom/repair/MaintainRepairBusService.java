/*
 * Repair service variant whose sub-objects come from a fixed enum, not from the job object. trans
 * resolves only the input staff ids into names, skipping unknown ids. toEntity derives display
 * names for the comma-separated sub-object keys and does no validation based on source.
 * subObjectSelect offers every enum sub-object whatever the object is. getRepairPlanResult
 * summarizes a task's WKS-status repairs as object plus sub-object names.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairBusMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepair;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairBus;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bus.MaintainRepairBusCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bus.MaintainRepairBusDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bus.MaintainRepairBusFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.bus.MaintainRepairBusSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.bus.MaintainRepairMaintainTypeBusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.bus.MaintainSubObjectBusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairStatusEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @Description 养护维修-公交
 **/
@Service("maintainRepairBusService")
public class MaintainRepairBusService extends AbsMaintainRepairBaseService<MaintainRepairBusDTO, MaintainRepairBusSaveOrUpdateDTO, MaintainRepairBusCancelDTO, MaintainRepairBusFeedbackDTO, MaintainRepairBus, MaintainRepairBusMapper> {

    @Override
    protected MaintainRepairBusDTO trans(MaintainRepairBusDTO dto, Map<String, String> userMap) {

        // 处理投入人员
        if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
            // Ids missing from userMap are dropped, so the names can be fewer than the ids.
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setInputStaffNames(StringUtil.fillComma(staffNames));
        }

        dto.setMaintainTypeStr(MaintainRepairMaintainTypeBusEnum.getValueByKey(dto.getMaintainType()));
        return dto;
    }

    @Override
    protected MaintainRepairBus toEntity(MaintainRepairBusSaveOrUpdateDTO dto, MaintainRepairBus entity) {

        // Only runs when sub-object keys are present; otherwise the entity's sub-object names stay
        // as they are.
        if (StringUtils.isNotEmpty(dto.getSubJobObjects())) {
            List<String> subJobObjectNames = Lists.newArrayList();
            for (String subJobObject : StringUtil.splitComma(dto.getSubJobObjects())) {
                // No key is filtered out, so the names stay in the same order and positions as the
                // keys. For example, keys "k1,k2" give the values for k1 then k2.
                String objectName = MaintainSubObjectBusEnum.getValueByKey(subJobObject);
                subJobObjectNames.add(objectName);
            }
            entity.setSubJobObjectNames(StringUtil.fillComma(subJobObjectNames));
        }



        return entity;
    }

    @Override
    public List<CodeValueDTO> repairTypeSelect() {

        // Options follow enum declaration order.
        return Arrays.stream(MaintainRepairMaintainTypeBusEnum.values())
                .map(item -> new CodeValueDTO(item.getKey(), item.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
        // tenantId and objectId are ignored, so every object gets the same full list.
        return Arrays.stream(MaintainSubObjectBusEnum.values())
                .map(item -> new CodeValueDTO(item.getKey(), item.getValue()))
                .collect(Collectors.toList());

    }

    @Override
    public String getRepairPlanResult(String taskRecordId) {
        // Selects this variant's repairs for the task record that carry the WKS status key.
        List<MaintainRepairBus> buses = baseMapper.selectList(Wrappers
                .lambdaQuery(MaintainRepairBus.class)
                .eq(MaintainRepair::getTaskRecordId, taskRecordId)
                .eq(MaintainRepair::getStatus, MaintainRepairStatusEnum.WKS.getKey())
        );
        if (CollectionUtils.isNotEmpty(buses)) {
            // Each repair becomes its object name, " --", and its sub-object names. For example,
            // object X with names "a,b" gives "X --a,b", and the entries are then joined with
            // commas.
            return buses.stream().map(bus -> bus.getJobObjectName() + " --" + bus.getSubJobObjectNames())
                    .collect(Collectors.joining(","));
        }
        // Returns null, not an empty string, when no repair matches.
        return null;
    }
}
