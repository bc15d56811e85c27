/*
 * Bridge variant of maintenance feedback, which binds the base service to the bridge DTO, entity
 * and mapper types. Feedback types come from the disease-type service instead of the drainage
 * enum, and staff ids on each DTO are turned into names. A task's result is the comma-joined job
 * object names of its feedback rows. Entity conversion adds nothing beyond the base save logic.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackBridgeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackBridge;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.bridge.MaintainFeedbackBridgeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.bridge.MaintainFeedbackBridgeSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainDiseaseTypeService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @desc 桥梁运维反馈
 */
@Service("maintainFeedbackBridgeService")
public class MaintainFeedbackBridgeService extends AbsMaintainFeedbackBaseService<
        MaintainFeedbackBridgeDTO, MaintainFeedbackBridgeSaveOrUpdateDTO,
        MaintainFeedbackBridge, MaintainFeedbackBridgeMapper> {

    @Autowired
    private MaintainDiseaseTypeService maintainDiseaseTypeService;

    @Override
    protected MaintainFeedbackBridgeDTO trans(MaintainFeedbackBridgeDTO dto,Map<String,String> userMap) {
        // The ids are comma-separated, and ids missing from userMap are dropped. For example,
        // "a,b,c" with b unknown gives the names for a and c only.
        if (StringUtils.isNotEmpty(dto.getMaintainStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getMaintainStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setMaintainStaffNames(StringUtil.fillComma(staffNames));
        }
        return dto;
    }

    @Override
    protected MaintainFeedbackBridge toEntity(MaintainFeedbackBridgeSaveOrUpdateDTO dto, MaintainFeedbackBridge entity) {
        // Returns the entity unchanged, so only the fields copied and filled by the base class are
        // saved.
        return entity;
    }

    @Override
    public List<CodeValueDTO> feedbackTypeSelect(String tenantId) {
        // Disease type ids become feedback type codes, so stored feedback_type values are matched
        // against these ids. The selector passes true, while feedbackTypeList passes null to the
        // same call.
        List<SelectDTO> select = maintainDiseaseTypeService.select(tenantId, true);
        return select.stream().map(s -> new CodeValueDTO(s.getId(), s.getName())).collect(Collectors.toList());
    }

    @Override
    public List<CodeValueDTO> feedbackTypeList(String tenantId) {
        // This list feeds the base class's code-to-name map for charts, pies and DTO type names.
        List<SelectDTO> select = maintainDiseaseTypeService.select(tenantId, null);
        return select.stream().map(s -> new CodeValueDTO(s.getId(), s.getName())).collect(Collectors.toList());
    }

    @Override
    public String getFeedBackResult(String taskRecordId) {
        // Gathers all feedback rows for the task and joins their job object names with commas; it
        // returns null when the task has none.
        List<MaintainFeedbackBridge> bridges = baseMapper.selectList(Wrappers.lambdaQuery(MaintainFeedbackBridge.class)
                .eq(MaintainFeedbackBridge::getTaskRecordId,taskRecordId));
        if(CollectionUtils.isNotEmpty(bridges)) {
            return  bridges.stream().map(MaintainFeedbackBridge::getJobObjectName).collect(Collectors.joining(","));
        }
        return null;
    }
}
