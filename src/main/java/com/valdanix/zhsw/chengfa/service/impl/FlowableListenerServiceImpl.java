/*
 * Handles a Flowable task notification by working out which users to inform about a work order. If
 * the variables carry no facilityId, the device named in objIds is looked up, and its facility is
 * walked upward from process unit to production line to plant. That walk uses facility lists
 * fetched from jcssService. The order status picks a role code, and users with that role are kept
 * only when their plant ids contain the plant id. Their ids become informMan, which is either
 * written into the returned variables or, when a process instance id is present, sent to that
 * process instance on another thread.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoVO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFlowableService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.zhsw.chengfa.dto.response.flowable.TaskNotifyInstanceDTO;
import com.valdanix.zhsw.chengfa.enums.basic.ReportOrderEnum;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.IFlowableListenerService;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.MapUtils;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
public class FlowableListenerServiceImpl implements IFlowableListenerService {
    @Resource
    IFlowableService flowableService;
    @Resource
    IUmsService umsService;
    /**
     * Runs the process-instance update on another thread, so flowableListener returns without
     * waiting for it.
     */
    @Resource
    ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    IZhxtService zhxtService;
    @Resource
    private IJcssService jcssService;
    @Resource
    private IDeviceEntityService deviceEntityService;
    /**
     * Gives each user's plant ids as one string, which is used to filter the users to notify.
     */
    @Resource
    CommonService commonService;

    /**
     * Key in a process unit's dataJson that holds the id of its production line.
     */
    private static final String SCX_KEY = "productLineId";
    /**
     * Key in a production line's dataJson that holds the id of its plant.
     */
    private static final String SC_KEY = "sewagePlantId";
    /**
     * Role codes passed to umsService to list the candidates for an order status; DISPOSE_ROLE is
     * also the fallback.
     */
    private static final String DISPOSE_ROLE = "dispose_role";
    private static final String DEAL_ROLE = "deal_role";

    private static final String SUPERVISE_ROLE = "supervise_role";

    @Override
    public Map<String, Object> flowableListener(String tenantId, TaskNotifyInstanceDTO body) {
        // A null body is replaced by a new DTO so getVariables can be called; the variables of
        // that DTO then decide the early return below.
        if (Objects.isNull(body)) {
            body = new TaskNotifyInstanceDTO();
        }
        Map<String, Object> variables = body.getVariables();
        log.error("variables:{}", variables);
        // Null or empty variables are returned as they are, with no lookups or updates.
        if (MapUtils.isNotEmpty(variables)) {
            // status must be stored as an Integer; it is compared below with the ReportOrderEnum
            // keys to choose the role.
            Integer status = (Integer) variables.get("status");
            String facilityId = Objects.isNull(variables.get("facilityId")) ? null : variables.get("facilityId").toString();
            // Without a facilityId, the device id in objIds is used instead; if neither is
            // present, or the device is unknown, variables are returned untouched.
            if (Objects.isNull(facilityId)) {
                String objId = Objects.isNull(variables.get("objIds")) ? null : variables.get("objIds").toString();
                if (Objects.isNull(objId)) {
                    log.error("\u8bf7\u8bbe\u7f6e\u8bbe\u5907\uff01");
                    return variables;
                }
                DeviceEntityBasicInfoVO basicInfo = deviceEntityService.getBasicInfo(objId);
                if (Objects.isNull(basicInfo)) {
                    log.error("\u8bbe\u5907\u4e0d\u5b58\u5728 \u8bbe\u5907id\u4e3a\uff1a{}", objId);
                    return variables;
                }
                // Resolves the device's facility up to its plant id. The result is null when the
                // facility is in none of the three lists, and then no user passes the filter
                // below.
                facilityId = getWaterWorkDevice(tenantId, basicInfo.getFacilityId());
                // These entries are written into variables, so the caller receives the device id,
                // the device name and the resolved plant id.
                variables.put("objId", basicInfo.getId());
                variables.put("objName", basicInfo.getName());
                variables.put("facilityId", facilityId);
            }
            Map<String, Object> updateVariables = Maps.newHashMap();

            ProcessInstanceUpdateDTO processInstanceUpdateDTO = new ProcessInstanceUpdateDTO();
            // A missing processInstanceId leaves the id null, which selects the branch that writes
            // informMan into the map instead of updating a process instance.
            processInstanceUpdateDTO.setId((String) variables.get("processInstanceId"));

            // TO_BE_GUIDED uses the dispose role, PENDING_DISPOSAL and REPROCESS use the deal
            // role, and PENDING_APPROVAL uses the supervise role; any other status keeps the
            // dispose role.
            String role = DISPOSE_ROLE;
            if (status == ReportOrderEnum.TO_BE_GUIDED.getKey()) {
                // 工单待指导的人
                role = DISPOSE_ROLE;
            } else if (status == ReportOrderEnum.PENDING_DISPOSAL.getKey()) {
                // 待处置的人
                role = DEAL_ROLE;
            } else if (status == ReportOrderEnum.PENDING_APPROVAL.getKey()) {
                // 待审核的人
                role = SUPERVISE_ROLE;
            }else if (status == ReportOrderEnum.REPROCESS.getKey()) {
                // 重新处理
                role = DEAL_ROLE;
            }

            // One getSewagePlantIds call is made per listed user. A user is kept when the plant id
            // occurs in that string (String.contains); for example, plant id S1 and a string
            // holding S1 and S2 keeps the user, while a null plant id keeps nobody.
            List<UserStaffDTO> list = umsService.listUserInfoByTenanIdAndRoleCode(tenantId, role);
            List<String> userIds = new ArrayList<>();
            for (UserStaffDTO userStaffDTO : list) {
                String plantIds = commonService.getSewagePlantIds(tenantId, userStaffDTO.getUserId());
                if (Objects.nonNull(facilityId) && plantIds.contains(facilityId)) {
                    userIds.add(userStaffDTO.getUserId());
                }
            }

            log.error("userIds:{}", userIds);

            // With no process instance, informMan goes straight into the returned map as a
            // comma-joined list: users u1 and u2 give "u1,u2", and no users give an empty string.
            if (Objects.isNull(processInstanceUpdateDTO.getId())) {
                log.error("\u6d41\u7a0b\u5b9e\u4f8bid\u4e3anull,\u76f4\u63a5\u66f4\u65b0map\u5185\u5bb9");
                variables.put("informMan", String.join(",", userIds));
            } else {
                // In this branch informMan is sent only through the update DTO and is not added to
                // the returned variables.
                updateVariables.put("informMan", String.join(",", userIds));
                log.error("updateVariables:{}", updateVariables);

                processInstanceUpdateDTO.setVariables(updateVariables);
                // The update is sent only when at least one user qualifies. Because it runs on the
                // executor, an exception thrown by flowableService.update does not reach this
                // caller.
                if (CollUtil.isNotEmpty(userIds)) {
                    threadPoolTaskExecutor.execute(() -> {
                        flowableService.update(tenantId, processInstanceUpdateDTO);
                    });
                } else {
                    log.error("flowableListener\u6ca1\u6709\u53d1\u73b0\u7b26\u5408\u6570\u636e\u6743\u9650\u7684\u7528\u6237");
                }
            }
            return variables;
        }
        return variables;
    }

    /**
     * Walks a facility up to its plant id. Example: if P1 is a process unit whose dataJson has
     * productLineId L1, and L1's dataJson has sewagePlantId S1, the result is S1; L1 alone also
     * gives S1, and S1 gives S1. The result is null when the id is in none of the lists or a link
     * key is missing. Each call fetches six lists, one per type code.
     */
    private String getWaterWorkDevice(String tenantId, String facilityId) {
        List<FacilityDTO> processSectionList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase()))); // 工艺段
        List<FacilityDTO> productionLineList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        // The per-type results are concatenated, so each id map keeps the first entry on a
        // duplicate id; without that merge function toMap would throw.
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // The lists are checked from the lowest level upward, and the first list that holds the id
        // decides which chain is followed.
        if (isIdPresentInAnyList(facilityId, processSectionList)) {
            // 是工艺段
            FacilityDTO gyd = processSectionMapId.get(facilityId);
            if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    return sc.getId();
                }
            }
        } else if (isIdPresentInAnyList(facilityId, productionLineList)) {
            // 是生产线
            FacilityDTO sxc = productionLineMapId.get(facilityId);
            if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                return sc.getId();
            }
        } else if (isIdPresentInAnyList(facilityId, sewagePlantList)) {
            // 是水厂
            FacilityDTO sc = sewagePlantMapId.get(facilityId);
            return sc.getId();
        }
        return null;
    }

    /**
     * Stream.of wraps the single list and flatMap opens it, so this is a plain scan that stops at
     * the first element whose id equals targetId.
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        return Stream.of(list)
                .flatMap(Collection::stream)
                .anyMatch(dto -> dto.getId().equals(targetId));
    }

    /**
     * Makes one jcssService.getList call per type code and appends the results; the order across
     * codes follows HashSet iteration.
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        List<FacilityDTO> list = new ArrayList<>();

        typeCode.forEach(t -> {
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(t);
            list.addAll(jcssService.getList(tenantId, f));
        });
        return list;
    }
}
