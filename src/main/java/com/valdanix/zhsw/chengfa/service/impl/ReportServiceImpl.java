/*
 * Turns a device alarm into a work-order case in the external case system. setReport first
 * resolves the plant that the alarm's facility belongs to through getWaterWorkDevice. That method
 * loads process units, production lines and plants from the facility service and follows the
 * parent ids stored in each facility's data JSON. setReport then stops if the latest case for the
 * same device, plant and monitor item has a status other than 3. Otherwise it builds a case from
 * configured defaults and alarm details, names as notifiees the dispose-role holders whose plant
 * permissions mention that plant, and submits the case. Tenant, user and case defaults come from
 * report.* properties.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.GeometryDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IFlowableService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.zhsw.chengfa.dto.response.basic.DeviceAlarmInfo;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.ReportService;

import javax.annotation.Resource;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class ReportServiceImpl implements ReportService {

    @Resource
    IZhxtService zhxtService;

    @Resource
    IUmsService umsService;

    @Resource
    CommonService commonService;

    @Resource
    IFlowableService flowableService;

    @Resource
    private IJcssService jcssService;

    /**
     * Role code whose holders are the candidate notifiees of a new case.
     */
    private static final String DISPOSE_ROLE = "dispose_role";

    /**
     * The same workflow key is used both to look for existing cases and to file the new one.
     */
    @Value("${report.processDefinitionKey:water_work_order}")
    private String processDefinitionKey;

    @Value("${report.caseSource:01}")
    private String caseSource;

    @Value("${report.caseSourceStr:01}")
    private String caseSourceStr;

    @Value("${report.urgencyLevelId:1936991481458003969}")
    private String urgencyLevelId;

    @Value("${report.eventAndComponentManageId:1936991447677079553}")
    private String eventAndComponentManageId;

    @Value("${report.eventAndComponentManageName:全部-01-011}")
    private String eventAndComponentManageName;

    /**
     * Both the case queries and the submission run as this configured user.
     */
    @Value("${report.userId:80b561eaa7d51e0edd863b065f1f4bc8}")
    private String userId;

    /**
     * The tenant for every lookup and submission comes from configuration, not from the alarm.
     */
    @Value("${report.tenantId:1c801054be4d454f97e380af3a243b6e}")
    private String tenantId;

    /**
     * Key in a process unit's data JSON that holds the id of its production line.
     */
    private static final String SCX_KEY = "productLineId";

    /**
     * Key in a production line's data JSON that holds the id of its plant.
     */
    private static final String SC_KEY = "sewagePlantId";

    @Override
    public void setReport(DeviceAlarmInfo deviceAlarmInfo) {
        // Null means the facility is not a known unit, line or plant, or a parent key is missing;
        // in that case only an error is logged and no case is raised.
        String facilityId = getWaterWorkDevice(tenantId, deviceAlarmInfo);
        if (Objects.isNull(facilityId)) {
            log.error("此设备名称为：{}，对应设施为：{}，不在任何污水厂下", deviceAlarmInfo.getDeviceName(), deviceAlarmInfo.getFacilityName());
            return;
        }
        CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
        caseInfoQueryDTO.setObjId(deviceAlarmInfo.getDeviceId());
        caseInfoQueryDTO.setProcessDefinitionKey(processDefinitionKey);
        caseInfoQueryDTO.setFacilityId(facilityId);
        caseInfoQueryDTO.setBusinessId(deviceAlarmInfo.getMonitorItemId());
        // Existing cases are matched on device id, workflow key, plant id and monitor item id.
        List<CaseInfoVO> allCaseList = zhxtService.allCaseList(tenantId, userId, caseInfoQueryDTO);
        if (CollUtil.isNotEmpty(allCaseList)) {
            // Sorting puts the newest update first, so only the most recent case decides. For
            // example, an older case with status 1 and a newer one with status 3 still allow a new
            // case.
            allCaseList.sort(Comparator.comparing(CaseInfoVO::getUpdateTime, Comparator.reverseOrder()));
            CaseInfoVO caseInfoLastTime = allCaseList.get(0);
            // Any status other than 3 on the latest case ends the call without creating a case.
            if (caseInfoLastTime.getStatus() != 3) {
                log.error("此设施最近的工单未结束 id为：{}", caseInfoLastTime.getId());
                return;
            }
        }
        CaseInfoDTO caseInfo = new CaseInfoDTO();
        caseInfo.setObjId(deviceAlarmInfo.getDeviceId());
        caseInfo.setObjName(deviceAlarmInfo.getDeviceName());
        caseInfo.setProcessDefinitionKey(processDefinitionKey);
        caseInfo.setCaseSource(caseSource);
        caseInfo.setCaseSourceStr(caseSourceStr);
        caseInfo.setUrgencyLevelId(urgencyLevelId);
        caseInfo.setFacilityId(facilityId);
        caseInfo.setBusinessId(deviceAlarmInfo.getMonitorItemId());
        caseInfo.setEventAndComponentManageId(eventAndComponentManageId);
        caseInfo.setEventAndComponentManageName(eventAndComponentManageName);
        // A missing install address becomes an empty string; the device detail map itself must be
        // present here.
        caseInfo.setAddress(Objects.isNull(deviceAlarmInfo.getDeviceDetail().get("installAddress")) ? "" : deviceAlarmInfo.getDeviceDetail().get("installAddress").toString());
        Object object = deviceAlarmInfo.getDeviceDetail().get("installLocation");
        if (Objects.nonNull(object)) {
            // Serialising the stored location to JSON text and parsing it back converts whatever
            // object the detail map holds into a GeometryDTO.
            String location = JSON.toJSONString(object);
            GeometryDTO installLocation = JSON.parseObject(location, GeometryDTO.class);
            caseInfo.setGeoLocationDTO(installLocation);
        }
        caseInfo.setBeenSupervises(false);
        caseInfo.setReportSource(1);
        caseInfo.setReportTime(LocalDateTime.now());
        caseInfo.setShouldReturn(false);
        // The description joins the formatted alarm start time, device and monitor item names, the
        // alarm value, its unit when one is given, and the alarm level.
        caseInfo.setCaseDesc(DateUtil.format(deviceAlarmInfo.getAlarmStartTime(), "yyyy-MM-dd HH:mm:ss")
                + " " + deviceAlarmInfo.getDeviceName() + deviceAlarmInfo.getMonitorItemName() + "因子值为：" + deviceAlarmInfo.getAlarmData() + (Objects.isNull(deviceAlarmInfo.getAlarmDataUnit()) ? "" : deviceAlarmInfo.getAlarmDataUnit())
                + "发生" + deviceAlarmInfo.getAlarmLevel() + "级报警");
        // Candidates are every user of the configured tenant who holds the dispose role.
        List<UserStaffDTO> list = umsService.listUserInfoByTenanIdAndRoleCode(tenantId, DISPOSE_ROLE);
        log.error("角色人员为：{}", list.stream().map(UserStaffDTO::getStaffName).collect(Collectors.joining(",")));
        List<String> userIds = new ArrayList<>();
        for (UserStaffDTO userStaffDTO : list) {
            String plantIds = commonService.getSewagePlantIds(tenantId, userStaffDTO.getUserId());
            log.error("用户名为：{}，的水厂权限id为：{}", userStaffDTO.getStaffName(), plantIds);
            // This is a substring test on the permission string returned for the user, so a user
            // is notified whenever the plant id appears anywhere in it.
            if (plantIds.contains(facilityId)) {
                userIds.add(userStaffDTO.getUserId());
            }
        }
        log.error("userId为：{}", userIds);
        // Notified user ids are joined with commas; with no match the field is an empty string and
        // the case is still reported.
        caseInfo.setInformMan(String.join(",", userIds));
        zhxtService.caseReport(tenantId, userId, caseInfo);
    }




    /**
     * Resolves the alarm's facility to a plant id. It tries process units first, then production
     * lines, then plants, and climbs the stored parent ids to reach the plant.
     */
    private String getWaterWorkDevice(String tenantId, DeviceAlarmInfo deviceAlarmInfo) {
        // Each set pairs a water-supply type code with a wastewater one, so building the three
        // lists takes six facility queries.
        List<FacilityDTO> processSectionList = this.getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList = this.getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = this.getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        // When an id appears twice across queries, the first entry is kept instead of throwing.
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        // A process unit climbs two links. For example, unit U with productionLineId L, and line L
        // with sewagePlantId P, returns P.
        if (isIdPresentInAnyList(deviceAlarmInfo.getFacilityId(), processSectionList)) {
            // 说明设施id为工艺
            FacilityDTO gyd = processSectionMapId.get(deviceAlarmInfo.getFacilityId());
            if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    return sc.getId();
                }
            }
        } else if (isIdPresentInAnyList(deviceAlarmInfo.getFacilityId(), productionLineList)) {
            // 说明设施id为生产线
            FacilityDTO sxc = productionLineMapId.get(deviceAlarmInfo.getFacilityId());
            // A production line needs one hop, through its sewagePlantId, to reach its plant.
            if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                return sc.getId();
            }
        } else if (isIdPresentInAnyList(deviceAlarmInfo.getFacilityId(), sewagePlantList)) {
            // 说明设施id为水厂
            FacilityDTO sc = sewagePlantMapId.get(deviceAlarmInfo.getFacilityId());
            // A facility that is itself a plant resolves to its own id.
            return sc.getId();
        }
        // Also reached when a matched unit or line lacks its parent key.
        return null;
    }

    /**
     * 判断是否存在同id
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        // Wrapping the single list in a stream and flattening it makes this a linear scan that
        // compares each entry's id with targetId.
        return Stream.of(list)
                .flatMap(Collection::stream) // 展平所有列表
                .anyMatch(dto -> dto.getId().equals(targetId));
    }

    /**
     * 根据设施类型 查询列表
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        List<FacilityDTO> list = new ArrayList<>();
        // The facility service is queried once per type code and the results are concatenated in
        // set iteration order; that order decides which duplicate the callers' maps keep.
        typeCode.forEach(t -> {
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(t);
            list.addAll(jcssService.getList(tenantId, f));
        });
        return list;
    }

}
