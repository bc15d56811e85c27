/*
 * Drainage hooks for the shared maintenance feedback service. trans fills staff display names on a
 * DTO from a caller-supplied id-to-name map. toEntity prepares a feedback entity and, when it is a
 * permanently submitted repair-type feedback, also writes a completed repair record. Sub-object
 * names are looked up as job objects through PatrolJobObjectService, the operator's details come
 * from UmsManagerService, and the repair row goes through MaintainRepairDrainageMapper. The
 * feedback entity passed in is modified and returned as the same object.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackDrainageMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair.MaintainRepairDrainageMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackDrainage;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairDrainage;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.drainage.MaintainFeedbackDrainageDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.drainage.MaintainFeedbackDrainageSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage.MaintainFeedbackTypeDrainageEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage.MaintainRepairMaintainTypeDrainageEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairServiceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("maintainFeedbackDrainageService")
public class MaintainFeedbackDrainageService extends AbsMaintainFeedbackBaseService<MaintainFeedbackDrainageDTO, MaintainFeedbackDrainageSaveOrUpdateDTO,MaintainFeedbackDrainage,MaintainFeedbackDrainageMapper> {
    @Autowired
    private PatrolJobObjectService patrolJobObjectService;
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;
    @Autowired
    private PatrolJobObjectTypeMapper patrolJobObjectTypeMapper;
    @Resource
    private UmsManagerService umsManagerService;
    @Autowired
    private MaintainRepairDrainageMapper maintainRepairDrainageMapper;
    /**
     * Three id lists are converted: maintain staff, input staff and safety officers. Ids absent
     * from userMap are skipped, so "a,b" with only b mapped yields just b's name. A null or empty
     * id field leaves its name field unchanged.
     */
    @Override
    protected MaintainFeedbackDrainageDTO trans(MaintainFeedbackDrainageDTO currDTO, Map<String, String> userMap) {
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
    protected MaintainFeedbackDrainage toEntity(MaintainFeedbackDrainageSaveOrUpdateDTO dto, MaintainFeedbackDrainage currEntity) {
        if(StringUtils.isNotEmpty(currEntity.getSubJobObjectIds())){
            // Splits the ids into a set so each distinct id is looked up once in a single
            // idNameMap call. The loop below then walks the original list, so order and repeats
            // are kept: ids "7,3,7" give names for 7, 3 and 7 in that order.
            Map<String, String> objectMap = patrolJobObjectService.idNameMap(Sets.newHashSet(StringUtil.splitComma(currEntity.getSubJobObjectIds())));
            List<String> subJobObjectNames = Lists.newArrayList();
            for (String subJobObjectId : StringUtil.splitComma(currEntity.getSubJobObjectIds())) {
                String objectName = objectMap.get(subJobObjectId);
                subJobObjectNames.add(objectName);
            }
            currEntity.setSubJobObjectNames(StringUtil.fillComma(subJobObjectNames));
        }
        // Only a feedback saved with PERMANENT submit status and REPAIR feedback type spawns a
        // repair record; drafts and other types return the entity with just the names filled.
        // Every call meeting this condition inserts a new row, so calling toEntity twice for the
        // same feedback creates two repair records.
        if(MaintainStorageStatusEnum.PERMANENT.getKey().equals(currEntity.getSubmitStatus()) && MaintainFeedbackTypeDrainageEnum.REPAIR.getKey().equals(currEntity.getFeedbackType())){
            String operatorUserId = dto.getOperatorUserId();
            // The user is looked up by tenant and operator id only to copy the operator's staff
            // name onto the repair record.
            UserStaffDetailDTO user = umsManagerService.getUserById(currEntity.getTenantId(), operatorUserId);
            MaintainRepairDrainage maintainRepair = new MaintainRepairDrainage();
            maintainRepair.setTenantId(currEntity.getTenantId());
            // The repair is fixed as daily service, pipe maintenance type and on-scene source,
            // permanently stored with status YWC, regardless of the feedback's own values.
            maintainRepair.setServiceType(MaintainRepairServiceTypeEnum.DAILY.getKey());
            maintainRepair.setMaintainType(MaintainRepairMaintainTypeDrainageEnum.PIPE.getKey());
            maintainRepair.setSource(MaintainRepairSourceEnum.SCENE.getKey());
            maintainRepair.setMaintainUnitId(currEntity.getMaintainUnitId());
            maintainRepair.setJobObjectTypeId(currEntity.getJobObjectTypeId());
            maintainRepair.setJobObjectTypeCode(currEntity.getJobObjectTypeCode());
            maintainRepair.setJobObjectTypeName(currEntity.getJobObjectTypeName());
            maintainRepair.setJobObjectId(currEntity.getJobObjectId());
            maintainRepair.setJobObjectName(currEntity.getJobObjectName());
            // The repair stores the feedback's sub-object ids in SubJobObjects along with the
            // names computed above, so the name step must run before this copy.
            maintainRepair.setSubJobObjects(currEntity.getSubJobObjectIds());
            maintainRepair.setSubJobObjectNames(currEntity.getSubJobObjectNames());
            maintainRepair.setCount(currEntity.getCount());
            maintainRepair.setDescription(currEntity.getDescription());
            maintainRepair.setPipeMaintenance(currEntity.getPipeMaintenance());
            maintainRepair.setInputStaffIds(currEntity.getInputStaffIds());
            maintainRepair.setSubmitStatus(MaintainStorageStatusEnum.PERMANENT.getKey());
            maintainRepair.setStatus(MaintainRepairStatusEnum.YWC.getKey());
            // 完工照片
            maintainRepair.setPhotos(currEntity.getAfterPhotos());
            maintainRepair.setPipeMaintenance(currEntity.getPipeMaintenance());
            maintainRepair.setOperatorUserId(dto.getOperatorUserId());
            maintainRepair.setOperatorUserName(user.getStaffName());
            // The operation time is the server clock at conversion time, not any time carried by
            // the feedback.
            maintainRepair.setOperationTime(LocalDateTime.now());
            // The insert happens inside toEntity, before the feedback entity is returned to the
            // caller.
            maintainRepairDrainageMapper.insert(maintainRepair);

        }
        return currEntity;
    }
}
