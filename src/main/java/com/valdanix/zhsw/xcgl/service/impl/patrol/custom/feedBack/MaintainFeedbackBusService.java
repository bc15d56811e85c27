/*
 * Bus-specific hooks for the shared maintenance feedback service. trans fills staff display names
 * into a feedback DTO from a staff id-to-name map, and toEntity derives readable sub-object names
 * from stored keys before the entity is returned. Two public methods serve a feedback-type picker
 * and a per-task summary. Names come from two sources: the userMap passed in by the caller and the
 * MaintainSubObjectBusEnum lookup. getFeedBackResult reads records through the inherited
 * baseMapper.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackBusMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackBus;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.bus.MaintainFeedbackBusDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.bus.MaintainFeedbackBusSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.bus.MaintainFeedbackTypeBusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.bus.MaintainSubObjectBusEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * The type arguments bind the base class to the bus DTO, save/update DTO, entity and mapper, so
 * baseMapper here is a MaintainFeedbackBusMapper.
 */
@Service("maintainFeedbackBusService")
public class MaintainFeedbackBusService extends AbsMaintainFeedbackBaseService<MaintainFeedbackBusDTO,MaintainFeedbackBusSaveOrUpdateDTO,MaintainFeedbackBus,MaintainFeedbackBusMapper> {

    /**
     * Each of the four id lists is handled the same way, and an id missing from userMap is skipped
     * rather than failing. For example, ids "a,b,c" with only a and c mapped give the names of a
     * and c. A null or empty id field leaves its name field untouched.
     */
    @Override
    protected MaintainFeedbackBusDTO trans(MaintainFeedbackBusDTO currDTO, Map<String, String> userMap) {
        if(StringUtils.isNotEmpty(currDTO.getMaintainStaffIds())){
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(currDTO.getMaintainStaffIds())) {
                if(userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            currDTO.setMaintainStaffNames(StringUtil.fillComma(staffNames));
        }
        if(StringUtils.isNotEmpty(currDTO.getInputStaffIds())){
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(currDTO.getInputStaffIds())) {
                if(userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            currDTO.setInputStaffNames(StringUtil.fillComma(staffNames));
        }
        if(StringUtils.isNotEmpty(currDTO.getSafetyOfficerIds())){
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(currDTO.getSafetyOfficerIds())) {
                if(userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            currDTO.setSafetyOfficerNames(StringUtil.fillComma(staffNames));
        }
        if(StringUtils.isNotEmpty(currDTO.getSafetyManagerIds())){
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(currDTO.getSafetyManagerIds())) {
                if(userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            currDTO.setSafetyManagerNames(StringUtil.fillComma(staffNames));
        }
        return currDTO;
    }

    @Override
    protected MaintainFeedbackBus toEntity(MaintainFeedbackBusSaveOrUpdateDTO dto, MaintainFeedbackBus currEntity) {
        // Keys without an enum name are dropped, so the name list can be shorter than the key
        // list. An empty key field leaves SubJobObjectNames as it was.
        if(StringUtils.isNotEmpty(currEntity.getSubJobObjects())){
            List<String> jobObjectList = Lists.newArrayList();
            for (String jobObject : StringUtil.splitComma(currEntity.getSubJobObjects())){
                String jobObjectName = MaintainSubObjectBusEnum.getValueByKey(jobObject);
                if(StringUtils.isNotEmpty(jobObjectName)){
                    jobObjectList.add(jobObjectName);
                }
            }
            currEntity.setSubJobObjectNames(StringUtil.fillComma(jobObjectList));
        }
        return currEntity;
    }

    @Override
    public List<CodeValueDTO> feedbackTypeSelect(String jobObjectTypeCodes) {
        // Builds the picker from every MaintainFeedbackTypeBusEnum constant in declaration order,
        // so the list is the same for every call.
        return Arrays.stream(MaintainFeedbackTypeBusEnum.values()).map(item ->new CodeValueDTO(item.getKey(),item.getValue())).collect(Collectors.toList());
    }

    @Override
    public String getFeedBackResult(String taskRecordId) {
        // Fetches all bus feedback rows whose taskRecordId equals the argument.
        List<MaintainFeedbackBus> buses = baseMapper.selectList(Wrappers.lambdaQuery(MaintainFeedbackBus.class).eq(MaintainFeedbackBus::getTaskRecordId, taskRecordId));
        if (CollectionUtils.isNotEmpty(buses)) {
            // There is one entry per row, joined with commas. Rows with job object X and sub-names
            // P,Q and with job object Y and sub-name R give "X --P,Q,Y --R". No rows yields null
            // rather than an empty string.
            return buses.stream().map(k -> k.getJobObjectName() + " --" + k.getSubJobObjectNames()).collect(Collectors.joining(","));
        }
        return null;
    }
}
