/*
 * Builds, for one tenant, the inspection standards attached to each patrol task object, in the
 * shape the request DTO expects. Each stored row holds one standard together with the config it
 * belongs to. The rows are grouped first by task object id and then by config id. Each config
 * group becomes one PatrolStandardInfoDTO, whose config-level settings are read from the group's
 * first row. Each row in the group becomes one detail entry. JSON text columns are parsed into
 * display flags and option lists along the way.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectStandardService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskObjectStandardServiceImpl extends
    ServiceImpl<PatrolTaskObjectStandardMapper, PatrolTaskObjectStandard> implements
    PatrolTaskObjectStandardService {
    @Override
    public Map<String, List<PatrolStandardInfoDTO>> getMapByTaskObjectId(String tenantId,
                                                                         Set<String> taskObjectIds) {
        Map<String, List<PatrolStandardInfoDTO>> result = new HashMap<>(16);
        LambdaQueryWrapper<PatrolTaskObjectStandard> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        // As in the form service, an empty or null id set skips this condition, so the whole
        // tenant's standards are loaded.
        wrapper.in(CollUtil.isNotEmpty(taskObjectIds), PatrolTaskObjectStandard::getTaskObjectId,
            taskObjectIds);

        // Blank task object ids are filtered out before groupingBy, so every key in the map is a
        // non-blank id.
        Map<String, List<PatrolTaskObjectStandard>> map = list(wrapper).stream()
            .filter(e -> StringUtils.hasText(e.getTaskObjectId())).collect(
                Collectors.groupingBy(PatrolTaskObjectStandard::getTaskObjectId));

        // When nothing matched, the loop is skipped and the caller gets an empty map.
        if (CollectionUtils.isNotEmpty(map.keySet())) {
            map.forEach((k, v) -> {
                // The empty list is put in before the inner loop runs, so the result.get(k) call
                // at the end of each config group always finds a list to add to.
                result.put(k, Lists.newArrayList());
                // Example: object A has rows (c1,s1), (c1,s2), (c2,s3). A then maps to two DTOs:
                // c1 with details s1 and s2, and c2 with detail s3. groupingBy collects into a
                // HashMap by default, so the order of the config DTOs is not guaranteed. Detail
                // order follows the row order inside each group.
                v.stream().collect(Collectors.groupingBy(PatrolTaskObjectStandard::getConfigId))
                    .forEach((ck, cv) -> {
                        PatrolStandardInfoDTO dto = new PatrolStandardInfoDTO();
                        dto.setConfigId(ck);
                        // The config name, config JSON, memo, photos and videos are read from the
                        // first row only. The other rows of the same config are assumed to carry
                        // the same values.
                        PatrolTaskObjectStandard objectStandard = cv.get(0);
                        dto.setConfigName(objectStandard.getConfigName());

                        if (StrUtil.isNotBlank(objectStandard.getConfigValue())) {
                            // configValue is parsed as a JSON object, and the six show and
                            // required flags for remarks, photos and videos are read from it by
                            // key. When configValue is blank, all six flags stay unset.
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
                        // Each row becomes its own detail, so one config can carry many standards.
                        cv.forEach(chv -> {
                            PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail
                                = new PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO();
                            detail.setStandardId(chv.getStandardId());
                            detail.setId(chv.getId());
                            detail.setStandardName(chv.getStandardName());
                            detail.setValue(chv.getValue());
                            detail.setCode(chv.getCode());
                            detail.setFieldType(chv.getFieldType());
                            detail.setEnableAbnormalModel(chv.getEnableAbnormalModel());
                            detail.setAbnormalTypeId(chv.getAbnormalTypeId());
                            detail.setAbnormalTypeName(chv.getAbnormalTypeName());
                            if (StrUtil.isNotBlank(chv.getAbnormalOptionValue())) {
                                detail.setAbnormalOptionValues(
                                    JSONUtil.toList(chv.getAbnormalOptionValue(),
                                        PatrolStandardInfoDTO.PatrolStandardOptionDTO.class));
                            }
                            if (StrUtil.isNotBlank(chv.getOptionValue())) {
                                detail.setOptionValues(JSONUtil.toList(chv.getOptionValue(),
                                    PatrolStandardInfoDTO.PatrolStandardOptionDTO.class));
                            }
                            detail.setTextValue(chv.getTextValue());
                            // The per-standard JSON uses the same six flag keys as the
                            // config-level JSON, but here they are written onto the detail.
                            if (StrUtil.isNotBlank(chv.getStandardValue())) {
                                Map standardValueMap = JSONUtil.toBean(chv.getStandardValue(), Map.class);
                                detail.setShowRemarks(MapUtil.getBool(standardValueMap, "showRemarks"));
                                detail.setRequiredRemarks(MapUtil.getBool(standardValueMap, "requiredRemarks"));
                                detail.setShowPhotos(MapUtil.getBool(standardValueMap, "showPhotos"));
                                detail.setRequiredPhotos(MapUtil.getBool(standardValueMap, "requiredPhotos"));
                                detail.setShowVideos(MapUtil.getBool(standardValueMap, "showVideos"));
                                detail.setRequiredVideos(MapUtil.getBool(standardValueMap, "requiredVideos"));
                            }
                            // On a detail, the memo, photo ids and videos come from the row's
                            // abnormal fields. The DTO-level memo and media above come from the
                            // row's plain memo, photo and video fields.
                            detail.setMemo(chv.getAbnormalMemo());
                            detail.setPhotoIds(chv.getAbnormalPhotoIds());
                            detail.setVideos(chv.getAbnormalVideos());
                            dto.getDetails().add(detail);
                        });
                        result.get(k).add(dto);
                    });
            });
        }
        return result;
    }
}
