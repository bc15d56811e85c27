/*
 * Garden hooks for the shared maintenance feedback service. trans fills staff display names on a
 * DTO from a caller-supplied id-to-name map. toEntity turns stored sub-object keys into names via
 * MaintainSubObjectGardenEnum and, for a permanently submitted repair feedback, writes a completed
 * garden repair record. feedbackTypeSelect lists the garden feedback types. Operator details come
 * from UmsManagerService, the repair row is inserted through MaintainRepairGardenMapper, and the
 * entity passed to toEntity is modified and returned as the same object.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackGardenMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairGardenMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackGarden;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairGarden;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.garden.MaintainFeedbackGardenDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.garden.MaintainFeedbackGardenSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.garden.MaintainFeedbackTypeGardenEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.garden.MaintainRepairMaintainTypeGardenEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.garden.MaintainSubObjectGardenEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairServiceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("maintainFeedbackGardenService")
public class MaintainFeedbackGardenService extends AbsMaintainFeedbackBaseService<MaintainFeedbackGardenDTO, MaintainFeedbackGardenSaveOrUpdateDTO,MaintainFeedbackGarden,MaintainFeedbackGardenMapper> {
    @Autowired
    private PatrolJobObjectService patrolJobObjectService;
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    @Autowired
    private MaintainRepairGardenMapper maintainRepairGardenMapper;
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Maintain staff, input staff and safety officer ids are each mapped to names through userMap,
     * and unmapped ids are left out. For example, "a,b,c" with only a and c known yields the names
     * of a and c. An empty id field leaves its name field unchanged.
     */
    @Override
    protected MaintainFeedbackGardenDTO trans(MaintainFeedbackGardenDTO currDTO, Map<String, String> userMap) {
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
        return currDTO;
    }

    @Override
    protected MaintainFeedbackGarden toEntity(MaintainFeedbackGardenSaveOrUpdateDTO dto, MaintainFeedbackGarden currEntity) {
        // Sub-objects here are enum keys rather than job object ids, and keys with no enum name
        // are dropped. So keys "k1,k2" where only k1 is known give one name, and the name list can
        // be shorter than the key list.
        if(StringUtils.isNotEmpty(currEntity.getSubJobObjects())){
            List<String> jobObjectList = Lists.newArrayList();
            for (String jobObject : StringUtil.splitComma(currEntity.getSubJobObjects())){
                String jobObjectName = MaintainSubObjectGardenEnum.getValueByKey(jobObject);
                if(StringUtils.isNotEmpty(jobObjectName)){
                    jobObjectList.add(jobObjectName);
                }
            }
            currEntity.setSubJobObjectNames(StringUtil.fillComma(jobObjectList));
        }
        // A repair record is created only when the feedback is stored as PERMANENT and its type is
        // the garden REPAIR type. Each qualifying call inserts a fresh row, so repeating toEntity
        // for the same feedback inserts another repair.
        if(MaintainStorageStatusEnum.PERMANENT.getKey().equals(currEntity.getSubmitStatus()) && MaintainFeedbackTypeGardenEnum.REPAIR.getKey().equals(currEntity.getFeedbackType())){
            String operatorUserId = dto.getOperatorUserId();
            // The user is fetched only for the staff name written as the operator name.
            UserStaffDetailDTO user = umsManagerService.getUserById(currEntity.getTenantId(), operatorUserId);
            MaintainRepairGarden maintainRepair = new MaintainRepairGarden();
            maintainRepair.setTenantId(currEntity.getTenantId());
            // Service type DAILY, maintain type garden REPAIR, source SCENE, PERMANENT storage and
            // status YWC are fixed values, not taken from the feedback.
            maintainRepair.setServiceType(MaintainRepairServiceTypeEnum.DAILY.getKey());
            maintainRepair.setMaintainType(MaintainRepairMaintainTypeGardenEnum.REPAIR.getKey());
            maintainRepair.setSource(MaintainRepairSourceEnum.SCENE.getKey());
            maintainRepair.setMaintainUnitId(currEntity.getMaintainUnitId());
            maintainRepair.setJobObjectTypeId(currEntity.getJobObjectTypeId());
            maintainRepair.setJobObjectTypeCode(currEntity.getJobObjectTypeCode());
            maintainRepair.setJobObjectTypeName(currEntity.getJobObjectTypeName());
            maintainRepair.setJobObjectId(currEntity.getJobObjectId());
            maintainRepair.setJobObjectName(currEntity.getJobObjectName());
            // SubJobObjects gets the keys and SubJobObjectNames the names resolved above, so the
            // name step must come before this copy.
            maintainRepair.setSubJobObjects(currEntity.getSubJobObjects());
            maintainRepair.setSubJobObjectNames(currEntity.getSubJobObjectNames());
            maintainRepair.setCount(currEntity.getCount());
            maintainRepair.setDescription(currEntity.getDescription());
            maintainRepair.setInputStaffIds(currEntity.getInputStaffIds());
            maintainRepair.setSubmitStatus(MaintainStorageStatusEnum.PERMANENT.getKey());
            maintainRepair.setStatus(MaintainRepairStatusEnum.YWC.getKey());
            // 完工照片
            maintainRepair.setPhotos(currEntity.getAfterPhotos());
            maintainRepair.setOperatorUserId(dto.getOperatorUserId());
            maintainRepair.setOperatorUserName(user.getStaffName());
            // The operation time is taken from the server clock when the conversion runs.
            maintainRepair.setOperationTime(LocalDateTime.now());
            // The repair row is written before the feedback entity is returned to the caller.
            maintainRepairGardenMapper.insert(maintainRepair);
        }
        return currEntity;
    }

    @Override
    public List<CodeValueDTO> feedbackTypeSelect(String parameter) {
        return Arrays.stream(MaintainFeedbackTypeGardenEnum.values()).map(item ->new CodeValueDTO(item.getKey(),item.getValue())).collect(Collectors.toList());
    }
}
