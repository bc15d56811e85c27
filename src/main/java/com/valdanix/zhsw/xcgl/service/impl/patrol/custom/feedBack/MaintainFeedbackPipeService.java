/*
 * Pipe network feedback service with the lightest set of hooks. buildQuery can narrow searches by
 * maintenance content, and trans fills only maintain staff names plus a readable label for the
 * maintenance content. toEntity passes the entity through unchanged, and feedbackTypeSelect lists
 * every pipe feedback type.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackPipeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackPipe;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.pipe.MaintainFeedbackPipeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.pipe.MaintainFeedbackPipeSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.pipe.MaintainFeedbackPipeWorkContentEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.pipe.MaintainFeedbackTypePipeEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 管网养护反馈信息 service 实现
 *
 */
@Service("maintainFeedbackPipeService")
public class MaintainFeedbackPipeService extends AbsMaintainFeedbackBaseService<MaintainFeedbackPipeDTO, MaintainFeedbackPipeSaveOrUpdateDTO, MaintainFeedbackPipe, MaintainFeedbackPipeMapper> {


    @Override
    protected void buildQuery(QueryWrapper<MaintainFeedbackPipe> queryWrapper, MaintainFeedbackSearchDTO search) {
        // A null or empty content list adds no condition, so the search is not narrowed. Otherwise
        // an IN condition on the maintenance content column is added to the wrapper the caller
        // passes in.
        if(CollectionUtils.isNotEmpty(search.getMaintainContents())){
            queryWrapper.lambda().in(MaintainFeedbackPipe::getMaintainContent,search.getMaintainContents());
        }
    }

    /**
     * 人员名称填充
     *
     * @param dto
     * @param userMap
     * @return
     */
    @Override
    protected MaintainFeedbackPipeDTO trans(MaintainFeedbackPipeDTO dto, Map<String, String> userMap) {
        // Only maintain staff ids are resolved here; ids not found in userMap are skipped.
        if (StringUtils.isNotEmpty(dto.getMaintainStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getMaintainStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setMaintainStaffNames(StringUtil.fillComma(staffNames));
        }
        // The content label is looked up from the enum key whether or not a maintenance content is
        // set.
        dto.setMaintainContentStr(MaintainFeedbackPipeWorkContentEnum.getValueByKey(dto.getMaintainContent()));
        return dto;
    }

    @Override
    protected MaintainFeedbackPipe toEntity(MaintainFeedbackPipeSaveOrUpdateDTO dto, MaintainFeedbackPipe entity) {
        // No pipe-specific changes or checks are applied before saving.
        return entity;
    }

    @Override
    public List<CodeValueDTO> feedbackTypeSelect(String parameter) {
        // The parameter is ignored, and every pipe feedback type is returned in enum declaration
        // order.
        return Arrays.stream(MaintainFeedbackTypePipeEnum.values())
                .map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
    }
}
