/*
 * Turns case data from the case service into work-order views for the tenant's water supply and
 * sewage plants. Most methods first build a plant-id-to-name map through getWaterPlantFacilities.
 * When the caller named no plant, they use that map to set the query's root facility, then fetch
 * cases from IZhxtService. Each case is run through convertToWorkOrderVO, which adds the plant
 * name and the plant's first water company. The summary methods page the full case list in memory
 * and compute per-status or per-company counts and percentages. Several methods catch and log
 * failures and return a partial result, while reportCase and getGroupWorkOrdersPage let failures
 * reach the caller.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseObjectDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.zhsw.chengfa.dto.query.WorkOrderQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.OrderCountVO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.WaterPlantCountVO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.WorkOrderSummaryResponseDTO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.WorkOrderVO;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.WorkOrderService;
import com.valdanix.zhsw.device.life.circle.util.PageUtil;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.FacilityCacheQueryDTO;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;

import javax.annotation.Resource;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class WorkOrderServiceImpl implements WorkOrderService {

    /**
     * Used as the log message in every catch and, in reportCase, also as the message of the
     * rethrown exception.
     */
    private static final String ERROR_MESSAGE_PREFIX = "工单服务调用失败！";

    @Autowired
    private IZhxtService zhxtService;

    @Autowired
    private DeviceLifeCircleService deviceLifeCircleService;

    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private IJcssService iJcssService;

    /**
     * 获取单客户案件列表
     *
     * @param tenantId 租户ID
     * @param params   查询参数
     * @return 案件列表
     */
    @Override
    public List<WorkOrderVO> getAllCaseList(String tenantId, String userId, CaseInfoQueryDTO params) {
        // Starts empty, so a failure in the case list, the two lookups or the conversion is logged
        // below and yields an empty list rather than an exception.
        List<WorkOrderVO> voList = Lists.newArrayList();
        try {
            List<CaseInfoVO> caseList = zhxtService.allCaseList(tenantId, userId, params);
            // Both lookup maps are built once per call and shared by every conversion instead of
            // being fetched per case.
            Map<String, List<WaterCompanyVO>> plantWaterCompanyMap = deviceLifeCircleService.getPlantWaterCompanyMap(tenantId);
            Map<String, String> waterPlantFacilityMap = getWaterPlantFacilities(tenantId);

            voList = caseList.stream()
                    .map(t -> convertToWorkOrderVO(t, plantWaterCompanyMap, waterPlantFacilityMap))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            log.error(ERROR_MESSAGE_PREFIX, e);
        }
        return voList;
    }

    /**
     * 案发上报/创建案件
     *
     * @param tenantId 租户ID
     * @param dto      案件信息
     * @return 工单信息
     */
    @Override
    public WorkOrderVO reportCase(String tenantId, String userId, CaseInfoDTO dto) {
        // On failure the error is logged and passed on to the caller as an exception. If the
        // lookups before caseReport fail, no case is reported at all.
        WorkOrderVO vo = new WorkOrderVO();
        try {
            Map<String, List<WaterCompanyVO>> plantWaterCompanyMap = deviceLifeCircleService.getPlantWaterCompanyMap(tenantId);
            Map<String, String> waterPlantFacilityMap = getWaterPlantFacilities(tenantId);
            // The case is reported only after both lookups succeed; a null result from caseReport
            // converts to a null view.
            CaseInfoVO caseInfoVO = zhxtService.caseReport(tenantId, userId, dto);
            vo = convertToWorkOrderVO(caseInfoVO, plantWaterCompanyMap, waterPlantFacilityMap);

        } catch (Exception e) {
            log.error(ERROR_MESSAGE_PREFIX, e);
            throw new IllegalStateException(ERROR_MESSAGE_PREFIX, e);
        }
        return vo;
    }

    /**
     * 分页获取单客户案件
     *
     * @param tenantId 租户ID
     * @param params   查询参数
     * @return 案件列表
     */
    @Override
    public WorkOrderSummaryResponseDTO getAllCasePage(String tenantId, String userId, WorkOrderQueryDTO params) {
        WorkOrderSummaryResponseDTO workOrderSummaryResponseDTO = new WorkOrderSummaryResponseDTO();
        // Built outside the try, so a failure loading the plant facilities reaches the caller
        // instead of being logged.
        Map<String, String> waterPlantFacilityMap = getWaterPlantFacilities(tenantId);
        try {
            // A caller-given plant id wins; otherwise every known plant id is sent comma-joined,
            // e.g. plants p1 and p2 give "p1,p2" in the map's key order; with neither, the root
            // facility is left as the caller sent it.
            if (StringUtils.hasText(params.getWaterPlantId())) {
                params.setRootFacilityId(params.getWaterPlantId());
            } else if (!CollectionUtils.isEmpty(waterPlantFacilityMap)) {
                params.setRootFacilityId(String.join(",", waterPlantFacilityMap.keySet()));
            }
            List<CaseInfoVO> list = zhxtService.caseHistoryList(tenantId, userId, params);
            // Total is the full history size and is set before the empty check, so an empty result
            // still reports 0.
            workOrderSummaryResponseDTO.setTotal(list.size());
            if (CollUtil.isEmpty(list)) {
                return workOrderSummaryResponseDTO;
            }
            Map<String, List<WaterCompanyVO>> plantWaterCompanyMap = deviceLifeCircleService.getPlantWaterCompanyMap(tenantId);
            List<WorkOrderVO> workOrderVOList = list.stream()
                    .map(caseInfoVO -> convertToWorkOrderVO(caseInfoVO, plantWaterCompanyMap, waterPlantFacilityMap))
                    .toList();

            // Paging happens here in memory over the whole converted list; the query's page is
            // passed plus one, so page 0 in the params becomes page 1 for PageUtil.paginate.
            List<WorkOrderVO> pageList = PageUtil.paginate(workOrderVOList, params.getSize(), params.getPage() + 1);
            workOrderSummaryResponseDTO.setWorkOrders(pageList);
            List<OrderCountVO> orderCountVOList = Lists.newArrayList();
            // Counts use the whole list, not the page; orders with a null status are left out of
            // the groups but still count in the denominator, so the percentages can sum below 100.
            Map<Integer, List<WorkOrderVO>> collect = workOrderVOList.stream().filter(t -> Objects.nonNull(t.getStatus())).collect(Collectors.groupingBy(CaseInfoVO::getStatus));
            for (Map.Entry<Integer, List<WorkOrderVO>> integerListEntry : collect.entrySet()) {
                OrderCountVO orderCountVO = new OrderCountVO();
                orderCountVO.setStatus(integerListEntry.getKey());
                orderCountVO.setWorkOrderCount(integerListEntry.getValue().size());
                // The status name is taken from the group's first order.
                orderCountVO.setStatusName(integerListEntry.getValue().get(0).getStatusStr());
                // For example 3 orders out of 8 give 37.5, which is passed with 2 to
                // DoubleUtils.fixStringNumber before "%" is appended.
                orderCountVO.setPercent(DoubleUtils.fixStringNumber((orderCountVO.getWorkOrderCount().doubleValue() / (double) workOrderVOList.size()) * 100d, 2) + "%");
                orderCountVOList.add(orderCountVO);
            }
            workOrderSummaryResponseDTO.setOrderCountVOList(orderCountVOList);
        } catch (Exception e) {
            log.error(ERROR_MESSAGE_PREFIX, e);
        }
        return workOrderSummaryResponseDTO;
    }

    /**
     * 分页获取单客户未完成案件
     *
     * @param tenantId 租户ID
     * @param params   查询参数
     * @return 案件列表
     */
    @Override
    public DataStore<WorkOrderVO> caseUnFinishPage(String tenantId, String userId, WorkOrderQueryDTO params) {
        DataStore<WorkOrderVO> voPage = new DataStore<>();
        // Built outside the try, as in getAllCasePage, so a plant lookup failure reaches the
        // caller.
        Map<String, String> waterPlantFacilityMap = getWaterPlantFacilities(tenantId);
        try {
            if (StringUtils.hasText(params.getWaterPlantId())) {
                params.setRootFacilityId(params.getWaterPlantId());
            } else if (!CollectionUtils.isEmpty(waterPlantFacilityMap)) {
                // Here the plant ids go as a set through setRootFacilityIds rather than as a
                // comma-joined string.
                params.setRootFacilityIds(waterPlantFacilityMap.keySet());
            }
            DataStore<CaseInfoVO> casePage = zhxtService.caseUnFinishPage(tenantId, userId, params);
            Map<String, List<WaterCompanyVO>> plantWaterCompanyMap = deviceLifeCircleService.getPlantWaterCompanyMap(tenantId);
            // Only the rows of the page returned by the case service are converted; the service
            // does the paging.
            List<WorkOrderVO> workOrderVOList = casePage.getRows().stream()
                    .map(caseInfoVO -> convertToWorkOrderVO(caseInfoVO, plantWaterCompanyMap, waterPlantFacilityMap))
                    .collect(Collectors.toList());
            // Copies the page metadata from the case page first, then replaces its rows with the
            // converted views; a failure before this point leaves voPage empty.
            BeanUtils.copyProperties(casePage, voPage);
            voPage.setRows(workOrderVOList);
        } catch (Exception e) {
            log.error(ERROR_MESSAGE_PREFIX, e);
        }
        return voPage;
    }

    /**
     * 分页获取分组统计案件
     *
     * @param tenantId 租户ID
     * @param userId   用户ID
     * @param params   查询参数
     * @return 案件列表
     */
    @Override
    public WorkOrderSummaryResponseDTO getGroupWorkOrdersPage(String tenantId, String userId, WorkOrderQueryDTO params) {

        WorkOrderSummaryResponseDTO responseDTO = new WorkOrderSummaryResponseDTO();
        Map<String, String> waterPlantFacilityMap = getWaterPlantFacilities(tenantId);
        // 只查询未闭环的工单
        if (Objects.nonNull(params.getSearchUnclosed()) && params.getSearchUnclosed()) {
            // Only a true searchUnclosed sets hasDispose to false; null or false leaves hasDispose
            // as the caller sent it.
            params.setHasDispose(Boolean.FALSE);
        }
        // The root facility filter is chosen in priority order: water company first, then a single
        // plant, then all of the tenant's plants.
        if (StringUtils.hasText(params.getWaterCompanyId())) {
            //根据供水公司id获取设施
            WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
            waterCompanySearchDTO.setTypeId("0");
            waterCompanySearchDTO.setId(params.getWaterCompanyId());
            List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
            if (CollUtil.isEmpty(waterCompanyVOS)) {
                return responseDTO;
            }
            // Only the first matching company's department is used; the department ids
            // getDeptIdsByParent returns for it decide which plants belong to the company.
            String deptId = waterCompanyVOS.get(0).getDeptId();
            Set<String> deptIdsByParent = umsManagerService.getDeptIdsByParent(tenantId, deptId);
            FacilitySimpleSearchDTO facilitySimpleSearchDTO = new FacilitySimpleSearchDTO();
            facilitySimpleSearchDTO.setManageUnitIdsIn(deptIdsByParent);
            // The same search DTO is reused: it fetches sewage plants first, then its type code is
            // switched to water supply plants, so the first call must run before the change.
            facilitySimpleSearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
            List<FacilitySimpleDTO> p = iJcssService.simpleList(tenantId, facilitySimpleSearchDTO);
            facilitySimpleSearchDTO.setTypeCode(FacilityTypeEnum.WATER_SUPPLY_PLANT.name());
            List<FacilitySimpleDTO> w = iJcssService.simpleList(tenantId, facilitySimpleSearchDTO);
            // The sewage plants are appended to the list returned for water supply plants, and an
            // empty combined list ends the call with an empty response.
            w.addAll(p);
            if (CollectionUtils.isEmpty(w)) {
                return responseDTO;
            }
            Set<String> collect = w.stream().map(FacilitySimpleDTO::getId).collect(Collectors.toSet());
            // The company's plant ids are joined with commas, e.g. "p1,p2", replacing any plant id
            // the caller sent.
            params.setRootFacilityId(String.join(",", collect));
        } else if (StringUtils.hasText(params.getWaterPlantId())) {
            params.setRootFacilityId(params.getWaterPlantId());
        } else if (!CollectionUtils.isEmpty(waterPlantFacilityMap)) {
            params.setRootFacilityId(String.join(",", waterPlantFacilityMap.keySet()));
        }
        // This method has no try, so failures from the case service or the lookups reach the
        // caller.
        List<CaseInfoVO> caseList = zhxtService.caseHistoryList(tenantId, userId, params);
        Map<String, List<WaterCompanyVO>> plantWaterCompanyMap = deviceLifeCircleService.getPlantWaterCompanyMap(tenantId);
        List<WorkOrderVO> workOrderVOList = caseList.stream()
                .map(caseInfoVO -> convertToWorkOrderVO(caseInfoVO, plantWaterCompanyMap, waterPlantFacilityMap))
                .collect(Collectors.toList());
        if (CollUtil.isEmpty(workOrderVOList)) {
            return responseDTO;
        }

        // 分页处理
        List<WorkOrderVO> pageList = PageUtil.paginate(workOrderVOList, params.getSize(), params.getPage() + 1);
        // Counts every case, not just the page, whose status is null or any value other than 3.
        responseDTO.setUnclosedTotal(caseList.stream().filter(c -> Objects.isNull(c.getStatus()) || c.getStatus() != 3).count());
        responseDTO.setWorkOrders(pageList);
        // Total is the full case count, while workOrders holds only the requested page.
        responseDTO.setTotal(caseList.size());

        // 统计每个供水公司的工单数量
        List<WaterPlantCountVO> waterPlantCounts = Lists.newArrayList();
        // Orders without a water company, such as those whose plant has no company entry, are left
        // out of the groups but stay in the denominator below.
        Map<String, List<WorkOrderVO>> collect = workOrderVOList.stream().filter(t -> Objects.nonNull(t.getWaterCompanyId())).collect(Collectors.groupingBy(WorkOrderVO::getWaterCompanyId));

        for (Map.Entry<String, List<WorkOrderVO>> stringListEntry : collect.entrySet()) {
            WaterPlantCountVO waterPlantCountVO = new WaterPlantCountVO();
            waterPlantCountVO.setWaterCompanyId(stringListEntry.getKey());
            // Name and department id are taken from the group's first order.
            waterPlantCountVO.setWaterCompanyName(stringListEntry.getValue().get(0).getWaterCompanyName());
            waterPlantCountVO.setWaterCompanyDeptId(stringListEntry.getValue().get(0).getWaterCompanyDeptId());
            // With 2 of 5 orders for one company, the percentage below is computed from 40.0.
            waterPlantCountVO.setWorkOrderCount(stringListEntry.getValue().size());
            //占比
            waterPlantCountVO.setPercent(DoubleUtils.fixStringNumber((waterPlantCountVO.getWorkOrderCount().doubleValue() / (double) workOrderVOList.size()) * 100d, 2) + "%");
            waterPlantCounts.add(waterPlantCountVO);
        }
        //waterPlantCounts按数量降序排序
        waterPlantCounts = waterPlantCounts.stream().sorted(Comparator.comparing(WaterPlantCountVO::getWorkOrderCount).reversed()).toList();
        // Sorted by count, highest first; Stream.toList gives an unmodifiable list.
        responseDTO.setWaterPlantCounts(waterPlantCounts);
        return responseDTO;
    }

    /**
     * 分页获取单客户已完成案件
     *
     * @param tenantId 租户ID
     * @param userId   用户ID
     * @param params   查询参数
     * @return 案件列表
     */
    @Override
    public DataStore<WorkOrderVO> caseFinishPage(String tenantId, String userId, WorkOrderQueryDTO params) {
        DataStore<WorkOrderVO> voPage = new DataStore<>();
        Map<String, String> waterPlantFacilityMap = getWaterPlantFacilities(tenantId);
        try {
            if (StringUtils.hasText(params.getWaterPlantId())) {
                params.setRootFacilityId(params.getWaterPlantId());
            } else if (!CollectionUtils.isEmpty(waterPlantFacilityMap)) {
                params.setRootFacilityIds(waterPlantFacilityMap.keySet());
            }

            DataStore<CaseInfoVO> casePage = zhxtService.caseFinishPage(tenantId, userId, params);
            Map<String, List<WaterCompanyVO>> plantWaterCompanyMap = deviceLifeCircleService.getPlantWaterCompanyMap(tenantId);
            List<WorkOrderVO> workOrderVOList = casePage.getRows().stream()
                    .map(caseInfoVO -> convertToWorkOrderVO(caseInfoVO, plantWaterCompanyMap, waterPlantFacilityMap))
                    .collect(Collectors.toList());
            BeanUtils.copyProperties(casePage, voPage);
            voPage.setRows(workOrderVOList);
        } catch (Exception e) {
            log.error(ERROR_MESSAGE_PREFIX, e);
        }
        return voPage;
    }

    private WorkOrderVO convertToWorkOrderVO(CaseInfoVO caseInfoVO, Map<String, List<WaterCompanyVO>> plantWaterCompanyMap, Map<String, String> waterPlantFacilityMap) {
        // A null case converts to a null view, which the stream callers put into their lists as
        // is.
        if (caseInfoVO == null) {
            return null;
        }
        // 创建VO对象并复制属性
        WorkOrderVO workOrderVO = new WorkOrderVO();
        // Spring's BeanUtils copies the properties the two types share, so the view keeps the case
        // fields before the plant and company fields are added.
        BeanUtils.copyProperties(caseInfoVO, workOrderVO);

        List<CaseObjectDTO> caseObjectList = caseInfoVO.getCaseObjectList();
        if (CollUtil.isNotEmpty(caseObjectList)) {
            // Only the first case object's root facility decides plant and company; later case
            // objects are not consulted.
            String rootFacilityId = caseObjectList.get(0).getRootFacilityId();
            if (StringUtils.hasText(rootFacilityId)) {
                // The plant name is null when the root facility is not one of the tenant's plants.
                workOrderVO.setPlantName(waterPlantFacilityMap.get(rootFacilityId));
                if (plantWaterCompanyMap.containsKey(rootFacilityId)) {
                    List<WaterCompanyVO> waterCompanyVOList = plantWaterCompanyMap.get(rootFacilityId);
                    // The first water company in the plant's list supplies the id, name and
                    // department.
                    workOrderVO.setWaterCompanyId(waterCompanyVOList.get(0).getId());
                    workOrderVO.setWaterCompanyName(waterCompanyVOList.get(0).getName());
                    workOrderVO.setWaterCompanyDeptId(waterCompanyVOList.get(0).getDeptId());
                }
            }
        }

        return workOrderVO;
    }


    /**
     * Returns a map from facility id to name for the tenant's sewage and water supply plants, read
     * through deviceLifeCircleService; its keys are what the paged methods send as root facility
     * ids.
     */
    private Map<String, String> getWaterPlantFacilities(String tenantId) {
        FacilityCacheQueryDTO queryDTO = new FacilityCacheQueryDTO();
        queryDTO.setTenantId(tenantId);
        List<FacilityTypeEnum> facilityTypes = Lists.newArrayList();
        facilityTypes.add(FacilityTypeEnum.SEWAGE_PLANT);
        facilityTypes.add(FacilityTypeEnum.WATER_SUPPLY_PLANT);
        queryDTO.setFacilityTypes(facilityTypes);
        List<FacilityDTO> facilityDTOS = deviceLifeCircleService.getMultiFacilities(queryDTO);
        return facilityDTOS.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getName));
    }
}
