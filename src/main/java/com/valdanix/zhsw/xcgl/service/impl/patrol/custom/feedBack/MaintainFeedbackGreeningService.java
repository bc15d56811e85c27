/*
 * Greening maintenance feedback service that supplies the greening-specific steps of the generic
 * feedback base service. trans turns comma-separated staff id fields into display names using a
 * caller-supplied id-to-name map. toEntity mirrors the main job object into the sub-object fields
 * before saving. When the feedback is submitted permanently with the repair feedback type,
 * toEntity also inserts a completed greening repair record built from the feedback.
 * feedbackTypeSelect offers every greening feedback type as a code/value pair.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackGreeningMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairGreeningMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackGreening;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairGreening;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.greening.MaintainFeedbackGreeningDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.greening.MaintainFeedbackGreeningSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.greening.MaintainFeedbackTypeGreeningEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.greening.MaintainRepairMaintainTypeGreeningEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairServiceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 绿化反馈信息 service 实现
 *
 */
@Service("maintainFeedbackGreeningService")
public class MaintainFeedbackGreeningService extends AbsMaintainFeedbackBaseService<MaintainFeedbackGreeningDTO, MaintainFeedbackGreeningSaveOrUpdateDTO, MaintainFeedbackGreening, MaintainFeedbackGreeningMapper> {


    /**
     * Writes greening repair rows; used only by toEntity, and only for permanently submitted
     * repair feedback.
     */
    @Autowired
    private MaintainRepairGreeningMapper maintainRepairGreeningMapper;
    /**
     * Looks up the operator within the feedback's tenant so the repair record can carry the
     * operator's staff name.
     */
    @Resource
    private UmsManagerService umsManagerService;


    /**
     * 人员名称填充
     *
     * @param dto
     * @param userMap
     * @return
     */
    @Override
    protected MaintainFeedbackGreeningDTO trans(MaintainFeedbackGreeningDTO dto, Map<String, String> userMap) {
        // Each id from the comma-split list is looked up, and ids missing from userMap are
        // skipped. For example, ids "a,b,c" with only a and c in the map give the names of a and c
        // joined by fillComma. A null or empty id string leaves the names field unchanged.
        if (StringUtils.isNotEmpty(dto.getMaintainStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getMaintainStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setMaintainStaffNames(StringUtil.fillComma(staffNames));
        }

        // Same lookup as for maintain staff, applied to the input staff ids.
        if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setInputStaffNames(StringUtil.fillComma(staffNames));
        }

        // Same lookup again for safety officer ids; unknown ids are skipped.
        if (StringUtils.isNotEmpty(dto.getSafetyOfficerIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(dto.getSafetyOfficerIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            dto.setSafetyOfficerNames(StringUtil.fillComma(staffNames));
        }
        // The DTO passed in is filled in place and returned, not copied.
        return dto;
    }

    @Override
    protected MaintainFeedbackGreening toEntity(MaintainFeedbackGreeningSaveOrUpdateDTO dto, MaintainFeedbackGreening feedbackGreening) {
        // The sub-object id and name are set to the main job object's id and name. This runs
        // before the repair copy below, so the repair record gets these mirrored values.
        feedbackGreening.setSubJobObjects(feedbackGreening.getJobObjectId());
        feedbackGreening.setSubJobObjectNames(feedbackGreening.getJobObjectName());
        // 提交为绿化类别 -绿化维护 => 同步到绿化管养的绿化维修
        if (MaintainStorageStatusEnum.PERMANENT.getKey().equals(feedbackGreening.getSubmitStatus())
                && MaintainFeedbackTypeGreeningEnum.REPAIR.getKey().equals(feedbackGreening.getFeedbackType())) {
            // The operator id comes from the save DTO rather than the entity. The user lookup is
            // scoped to the feedback's tenant.
            String operatorUserId = dto.getOperatorUserId();
            UserStaffDetailDTO user = umsManagerService.getUserById(feedbackGreening.getTenantId(),operatorUserId);
            // The repair record has a fixed classification: daily service type, repair maintain
            // type, scene source, permanent submit status and the YWC status key. Everything else
            // is copied from the feedback.
            MaintainRepairGreening maintainRepair = new MaintainRepairGreening();
            maintainRepair.setTenantId(feedbackGreening.getTenantId());
            maintainRepair.setServiceType(MaintainRepairServiceTypeEnum.DAILY.getKey());
            maintainRepair.setMaintainType(MaintainRepairMaintainTypeGreeningEnum.REPAIR.getKey());
            maintainRepair.setSource(MaintainRepairSourceEnum.SCENE.getKey());
            maintainRepair.setMaintainUnitId(feedbackGreening.getMaintainUnitId());
            maintainRepair.setJobObjectTypeId(feedbackGreening.getJobObjectTypeId());
            maintainRepair.setJobObjectTypeCode(feedbackGreening.getJobObjectTypeCode());
            maintainRepair.setJobObjectTypeName(feedbackGreening.getJobObjectTypeName());
            maintainRepair.setJobObjectId(feedbackGreening.getJobObjectId());
            maintainRepair.setJobObjectName(feedbackGreening.getJobObjectName());
            // Copied after the mirroring at the top of the method, so these equal the main job
            // object's id and name.
            maintainRepair.setSubJobObjects(feedbackGreening.getSubJobObjects());
            maintainRepair.setSubJobObjectNames(feedbackGreening.getSubJobObjectNames());
            maintainRepair.setCount(feedbackGreening.getCount());
            maintainRepair.setDescription(feedbackGreening.getDescription());
            maintainRepair.setInputStaffIds(feedbackGreening.getInputStaffIds());
            maintainRepair.setSubmitStatus(MaintainStorageStatusEnum.PERMANENT.getKey());
            maintainRepair.setStatus(MaintainRepairStatusEnum.YWC.getKey());
            // The repair's photos come from the feedback's after photos, not any other photo
            // field.
            maintainRepair.setPhotos(feedbackGreening.getAfterPhotos());
            maintainRepair.setOperatorUserId(dto.getOperatorUserId());
            maintainRepair.setOperatorUserName(user.getStaffName());
            // Operation time is the server's local time at conversion, not a time taken from the
            // feedback.
            maintainRepair.setOperationTime(LocalDateTime.now());
            // The insert runs inside conversion. Each call that meets the permanent-and-repair
            // condition adds a new repair row, including repeated calls for the same feedback.
            maintainRepairGreeningMapper.insert(maintainRepair);
        }
        // The entity passed in is returned after the sub-object fields are updated.
        return feedbackGreening;
    }

    @Override
    public List<CodeValueDTO> feedbackTypeSelect(String parameter) {
        // The parameter is ignored, and every greening feedback type is returned in enum
        // declaration order.
        return Arrays.stream(MaintainFeedbackTypeGreeningEnum.values())
                .map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
    }
}
