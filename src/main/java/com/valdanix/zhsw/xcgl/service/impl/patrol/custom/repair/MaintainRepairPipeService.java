/*
 * Supplies the pipe-system hooks that the generic AbsMaintainRepairBaseService declares: display
 * fields for a plan, the entity built from a save request, and two dropdown sources. Repair-type
 * options come from the fixed constants of MaintainFeedbackTypePipeEnum. The maintenance-object
 * option is read from the database through PatrolJobObjectMapper.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairPipeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairPipe;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.pipe.MaintainRepairPipeCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.pipe.MaintainRepairPipeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.pipe.MaintainRepairPipeFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.pipe.MaintainRepairPipeSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.pipe.MaintainFeedbackTypePipeEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Registered under the bean name "maintainRepairPipeService". MaintainRepairServiceFactory
 * receives this bean by type and returns it for the PIPE system code.
 */
@Service("maintainRepairPipeService")
public class MaintainRepairPipeService extends AbsMaintainRepairBaseService<MaintainRepairPipeDTO, MaintainRepairPipeSaveOrUpdateDTO, MaintainRepairPipeCancelDTO, MaintainRepairPipeFeedbackDTO, MaintainRepairPipe, MaintainRepairPipeMapper> {


    /**
     * Used only by subObjectSelect, to read the chosen job object's name.
     */
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    /**
     * 转成DTO
     *
     * @param dto
     * @param userMap
     * @return
     */
    @Override
    protected MaintainRepairPipeDTO trans(MaintainRepairPipeDTO dto, Map<String, String> userMap) {
        // When no staff ids are present, inputStaffNames keeps whatever value the DTO already had.
        if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
                // Ids missing from userMap are dropped rather than left blank. For ids "a,b,c"
                // where only a and c are known, the joined result holds two names.
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setInputStaffNames(StringUtil.fillComma(staffNames));
        }
        // The type label is set on every call, whether or not staff ids exist.
        dto.setMaintainTypeStr(MaintainFeedbackTypePipeEnum.getValueByKey(dto.getMaintainType()));

        return dto;
    }

    /**
     * 转成实体
     *
     * @param dto
     * @param entity
     * @return
     */
    @Override
    protected MaintainRepairPipe toEntity(MaintainRepairPipeSaveOrUpdateDTO dto, MaintainRepairPipe entity) {
        return entity;
    }

    @Override
    public List<CodeValueDTO> repairTypeSelect() {
        // Each enum constant becomes one option, with its key as the code and its value as the
        // label, in the enum's declaration order.
        return Arrays.stream(MaintainFeedbackTypePipeEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());

    }

    @Override
    public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
        // A null or blank objectId fails here with IllegalArgumentException, before any database
        // access.
        Assert.hasText(objectId, "养护对象不能为空");
        PatrolJobObject object = patrolJobObjectMapper.selectById(objectId);
        // The list holds exactly one option: the requested object itself, labelled with its name.
        return Lists.newArrayList(new CodeValueDTO(objectId, object.getName()));
    }
}
