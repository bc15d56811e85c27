/*
 * Turns the stored standard rows of patrol task objects into a nested DTO tree: task object ID,
 * then one entry per config ID, then one detail per standard row. The rows are read for one
 * tenant, grouped by task object and then by config, and each standard is enriched with its group
 * and parent group from the standard configuration service. JSON text columns for options and
 * display flags are parsed into typed DTO fields. When no row has a task object ID, the group
 * lookup is skipped and an empty map is returned.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardOptionDTO;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolGroupStandardDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectStandardService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 巡检任务对象标准配置 服务实现类
 * </p>
 *
 */
@Service
public class PatrolTaskObjectStandardServiceImpl extends ServiceImpl<PatrolTaskObjectStandardMapper, PatrolTaskObjectStandard> implements PatrolTaskObjectStandardService {


    /**
     * Provides the standard-ID-to-group mapping used to fill the group fields of each detail.
     */
    @Autowired
    private PatrolStandardConfigService standardConfigService;


    @Override
    public Map<String, List<PatrolStandardInfoDTO>> getMapByTaskObjectId(String tenantId, Set<String> taskObjectIds) {
        Map<String, List<PatrolStandardInfoDTO>> result = new HashMap<>(16);

        LambdaQueryWrapper<PatrolTaskObjectStandard> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        // With an empty or null ID set no IN condition is added, so all rows of the tenant are
        // loaded.
        wrapper.in(CollUtil.isNotEmpty(taskObjectIds), PatrolTaskObjectStandard::getTaskObjectId, taskObjectIds);

        List<PatrolTaskObjectStandard> taskObjectStandardList = list(wrapper);
        Map<String, List<PatrolTaskObjectStandard>> map = taskObjectStandardList.stream()
                .filter(e -> StringUtils.hasText(e.getTaskObjectId()))
                .collect(Collectors.groupingBy(PatrolTaskObjectStandard::getTaskObjectId));
        // Skips the group lookup and returns the empty map when no row has a non-blank task object
        // ID.
        if (CollectionUtils.isNotEmpty(map.keySet())) {
            // The IDs are taken from every loaded row, including rows dropped above for a blank
            // task object ID, so the lookup may cover more standards than are used.
            Map<String, PatrolGroupStandardDTO> standardGroupMap = standardConfigService.getStandardGroupMap(CollStreamUtil.toSet(taskObjectStandardList, PatrolTaskObjectStandard::getStandardId));
            map.forEach((taskObjectId, taskObjectStandards) -> {
                // The list is created before the config loop so that each config DTO below can be
                // appended to it.
                result.put(taskObjectId, Lists.newArrayList());
                // Each config ID becomes one DTO in this task object's list. Collectors.groupingBy
                // rejects a null key, so every row here must have a config ID. The backing map is
                // a HashMap, so the config order in the result is not guaranteed.
                Map<String, List<PatrolTaskObjectStandard>> standardMap = taskObjectStandards.stream().collect(Collectors.groupingBy(PatrolTaskObjectStandard::getConfigId));
                standardMap.forEach((configId,standards) -> {
                    PatrolStandardInfoDTO dto = new PatrolStandardInfoDTO();
                    dto.setConfigId(configId);
                    // Config-level fields such as name, flags, memo, photos and videos are read
                    // only from the first row of the group, and values on the other rows are
                    // ignored.
                    PatrolTaskObjectStandard objectStandard = standards.get(0);
                    dto.setConfigName(objectStandard.getConfigName());
                    // When the config value is blank the six flags are never set and keep the
                    // DTO's defaults. When it is present, keys missing from the JSON object give
                    // null flags.
                    if (StrUtil.isNotBlank(objectStandard.getConfigValue())) {
                        Map configValueMap = JSONUtil.toBean(objectStandard.getConfigValue(), Map.class);
                        dto.setShowRemarks(MapUtil.getBool(configValueMap, "showRemarks"));
                        dto.setRequiredRemarks(MapUtil.getBool(configValueMap, "requiredRemarks"));
                        dto.setShowPhotos(MapUtil.getBool(configValueMap, "showPhotos"));
                        dto.setRequiredPhotos(MapUtil.getBool(configValueMap, "requiredPhotos"));
                        dto.setShowVideos(MapUtil.getBool(configValueMap, "showVideos"));
                        dto.setRequiredVideos(MapUtil.getBool(configValueMap, "requiredVideos"));
                    }
                    dto.setMemo(objectStandard.getMemo());
                    dto.setPhotoIds(objectStandard.getPhotoIds());
                    dto.setVideos(objectStandard.getVideos());
                    dto.setDetails(Lists.newArrayList());
                    // One detail per row, in query order. For example, rows S1 and S2 under config
                    // C1 and S3 under C2 give two DTOs with two details and one detail.
                    standards.forEach(standard -> {
                        PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail = new PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO();
                        detail.setStandardId(standard.getStandardId());
                        detail.setId(standard.getId());
                        detail.setStandardName(standard.getStandardName());
                        detail.setValue(standard.getValue());
                        detail.setCode(standard.getCode());
                        detail.setFieldType(standard.getFieldType());
                        detail.setEnableAbnormalModel(standard.getEnableAbnormalModel());
                        detail.setAbnormalTypeId(standard.getAbnormalTypeId());
                        detail.setAbnormalTypeName(standard.getAbnormalTypeName());
                        // The option lists are parsed from JSON arrays only when the text is
                        // non-blank. Otherwise they stay unset rather than becoming empty lists.
                        if (StrUtil.isNotBlank(standard.getAbnormalOptionValue())) {
                            detail.setAbnormalOptionValues(JSONUtil.toList(standard.getAbnormalOptionValue(), PatrolStandardInfoDTO.PatrolStandardOptionDTO.class));
                        }
                        if (StrUtil.isNotBlank(standard.getOptionValue())) {
                            detail.setOptionValues(JSONUtil.toList(standard.getOptionValue(), PatrolStandardInfoDTO.PatrolStandardOptionDTO.class));
                        }
                        detail.setTextValue(standard.getTextValue());
                        detail.setVoiceIds(standard.getVoiceIds());
                        detail.setPictureIds(standard.getPictureIds());

                        // These are the per-standard display and required flags, parsed the same
                        // way as the config-level ones above.
                        if (StrUtil.isNotBlank(standard.getStandardValue())) {
                            Map standardValueMap = JSONUtil.toBean(standard.getStandardValue(), Map.class);
                            detail.setShowRemarks(MapUtil.getBool(standardValueMap, "showRemarks"));
                            detail.setRequiredRemarks(MapUtil.getBool(standardValueMap, "requiredRemarks"));
                            detail.setShowPhotos(MapUtil.getBool(standardValueMap, "showPhotos"));
                            detail.setRequiredPhotos(MapUtil.getBool(standardValueMap, "requiredPhotos"));
                            detail.setShowVideos(MapUtil.getBool(standardValueMap, "showVideos"));
                            detail.setRequiredVideos(MapUtil.getBool(standardValueMap, "requiredVideos"));
                        }

                        // The detail's memo, photo and video fields are filled from the abnormal
                        // columns, not from the plain memo and photo columns used on the config
                        // DTO.
                        detail.setMemo(standard.getAbnormalMemo());
                        detail.setPhotoIds(standard.getAbnormalPhotoIds());
                        detail.setVideos(standard.getAbnormalVideos());

                        // A standard with no entry in the group map gets an empty DTO, so its four
                        // group fields are left null.
                        PatrolGroupStandardDTO groupStandard = standardGroupMap.getOrDefault(standard.getStandardId(), new PatrolGroupStandardDTO());
                        detail.setParentGroupId(groupStandard.getParentGroupId());
                        detail.setParentGroupName(groupStandard.getParentGroupName());
                        detail.setGroupId(groupStandard.getGroupId());
                        detail.setGroupName(groupStandard.getGroupName());

                        dto.getDetails().add(detail);
                    });
                    // Appends to the list created for this task object above.
                    result.get(taskObjectId).add(dto);
                });
            });

        }
        return result;
    }
}
