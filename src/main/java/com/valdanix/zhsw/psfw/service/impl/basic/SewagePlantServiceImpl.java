/*
 * Builds sewage-plant dashboard figures. It finds the plants a request may see through facility
 * services, fetches their monitoring factor values from the factor history or real-time services,
 * and then sums, groups or compares those values into response objects. Most public methods fill
 * fields on the shared SewagePlantQueryDTO and then call getData, which turns those fields into
 * one history query and maps each result to a CommonTimeValueDTO. dailyDealWater instead goes
 * through getCompareValueList, which runs three history queries over windows shifted by
 * setQueryTime. The request object is changed along the way, so after a call returns the caller
 * sees altered facility ids, item codes and times.
 */
package com.valdanix.zhsw.psfw.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.PermissionDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IFacilityService;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;
import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SewagePlantQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.CommonCompareDTO;
import com.valdanix.zhsw.psfw.dto.response.CommonPercentDTO;
import com.valdanix.zhsw.psfw.dto.response.CommonTimeValueDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.DailyDealWaterDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.OutWaterQualityDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.SewagePlantInfoDTO;
import com.valdanix.zhsw.psfw.manager.DataPermissionService;
import com.valdanix.zhsw.psfw.manager.UmsManagerService;
import com.valdanix.zhsw.psfw.service.api.basic.SewagePlantService;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SewagePlantServiceImpl implements SewagePlantService {

    private static final Logger log = LoggerFactory.getLogger(SewagePlantServiceImpl.class);

    /**
     * Source of historical factor values over a start/end window, used by getData and
     * getCompareValueList.
     */
    @Resource
    private IFactorHistoryService iFactorHistoryService;

    /**
     * Supplies the key/name list of plants that sewagePlantInfo counts and queries.
     */
    @Resource
    private IFacilityService iFacilityFeignClient;

    /**
     * Real-time factor values, used only by outWaterQualityReal.
     */
    @Resource
    private IFactorRealTimeService factorRealTimeService;

    /**
     * Facility lookups: a filtered list in dailySupplyWater, a per-user list in
     * outWaterQualityReal and a single facility in dailyDealWater.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * Resolves organisation ids under a management unit for outWaterQualityReal.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Fills the user's department and division id sets in setPermissionDivisions.
     */
    @Resource
    private DataPermissionService permissionUtils;

    /**
     * Returns the plant count and water totals for the plants of the request's tenant and company,
     * or null when no plant is found. The caller must set collectFrequency and both times, because
     * getData asserts the former and parses the latter. Each total is the sum of every value
     * returned for all plants together: returned outlet values 12.5 and 7.5 give a supply total of
     * 20.0. A total stays null when its query returns nothing, and the water-making total copies
     * the supply total.
     */
    @Override
    public SewagePlantInfoDTO sewagePlantInfo(SewagePlantQueryDTO queryDTO) {
        List<CommonEnumValueItemDTO> ret = iFacilityFeignClient.getFacilityIdNameMap(queryDTO.getTenantId(), FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), queryDTO.getCompanyId());
        if (CollUtil.isEmpty(ret)) {
            log.error("污水厂数据为空，水务公司id{}", queryDTO.getCompanyId());
            return null;
        }
        SewagePlantInfoDTO sewagePlantInfoDTO = new SewagePlantInfoDTO();
        sewagePlantInfoDTO.setCount(ret.size());

        // 总供水量
        queryDTO.setCollectFrequency(queryDTO.getCollectFrequency());
        // Facility keys become strings for the history query. These ids and the collect frequency
        // stay on queryDTO for the second query, where only the monitor item code changes.
        queryDTO.setFacilityIds(ret.stream().map(item -> String.valueOf(item.getKey())).collect(Collectors.toList()));
        queryDTO.setMonitorItemCode(MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey());
        List<CommonTimeValueDTO> supplyList = getData(queryDTO);
        // Values are parsed with Double.parseDouble, so a null value throws NullPointerException
        // and non-numeric text throws NumberFormatException, which fails the whole call.
        sewagePlantInfoDTO.setTotalSupplyWater(CollUtil.isEmpty(supplyList) ? null : supplyList.stream().mapToDouble(timeValue -> Double.parseDouble(timeValue.getValue())).sum());

        // 总进水量
        queryDTO.setMonitorItemCode(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey());
        List<CommonTimeValueDTO> inWaterList = getData(queryDTO);
        sewagePlantInfoDTO.setTotalInWater(CollUtil.isEmpty(inWaterList) ? null : inWaterList.stream().mapToDouble(timeValue -> Double.parseDouble(timeValue.getValue())).sum());

        // 总制水量
        sewagePlantInfoDTO.setTotalWaterMaking(sewagePlantInfoDTO.getTotalSupplyWater());
        return sewagePlantInfoDTO;
    }

    /**
     * Splits the daily inflow total among the plants that match the company and management-unit
     * filters and gives each plant its share. The collect frequency is forced to day over whatever
     * the caller sent, while the time window still comes from the request. Returns null when no
     * plant matches or no data comes back; otherwise there is one entry per plant, in the order
     * the facility service listed them.
     */
    @Override
    public List<CommonPercentDTO> dailySupplyWater(SewagePlantQueryDTO queryDTO) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase());
        // The company id is matched against the facility attribute "waterCompanyId" here,
        // the same as in outWaterQualityReal.
        if (StrUtil.isNotBlank(queryDTO.getCompanyId())) {
            List<FacilityMapperDTO> queryList = Lists.newArrayList();
            FacilityMapperDTO query = new FacilityMapperDTO();
            query.setKey("waterCompanyId");
            query.setOperator("=");
            query.setValue(queryDTO.getCompanyId());
            queryList.add(query);
            searchDTO.setExtendData(queryList);
        }
        if (StrUtil.isNotBlank(queryDTO.getManageUnitId())) {
            searchDTO.setManageUnitIds(queryDTO.getManageUnitId());
        }

        Collection<FacilityDTO> sewagePlants = jcssService.getList(queryDTO.getTenantId(), searchDTO);
        if (CollUtil.isEmpty(sewagePlants)) {
            log.error("污水厂数据为空，水务公司id{}", queryDTO.getCompanyId());
            return null;
        }
        List<String> facilityIds = sewagePlants.stream().map(FacilityDTO::getId).collect(Collectors.toList());

        queryDTO.setCollectFrequency(TimeTypeEnum.DAY.name().toLowerCase());
        queryDTO.setFacilityIds(facilityIds);
        queryDTO.setMonitorItemCode(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey());
        List<CommonTimeValueDTO> supplyList = getData(queryDTO);
        if (CollUtil.isEmpty(supplyList)) {
            log.error("污水厂供水量数据为空，水务公司id{}", queryDTO.getCompanyId());
            return null;
        }

        // The total over all plants is the denominator of every share computed below.
        double sum = supplyList.stream().mapToDouble(timeValue -> Double.parseDouble(timeValue.getValue())).sum();
        // Values whose facility id is not among sewagePlants are grouped but never read; a null
        // facility id would make groupingBy throw NullPointerException.
        Map<String, List<CommonTimeValueDTO>> map = supplyList.stream().collect(Collectors.groupingBy(CommonTimeValueDTO::getFacilityId));

        List<CommonPercentDTO> dailySupplyList = Lists.newArrayList();
        for (FacilityDTO sewagePlant : sewagePlants) {
            CommonPercentDTO plant = new CommonPercentDTO();
            plant.setName(sewagePlant.getName());
            List<CommonTimeValueDTO> list = map.get(sewagePlant.getId());
            // A plant with no values keeps a null value and percent rather than zero.
            if (CollUtil.isNotEmpty(list)) {
                double value = list.stream().mapToDouble(timeValue -> Double.parseDouble(timeValue.getValue())).sum();
                plant.setValue(value + "");
                // Shares are rounded half-up to two places: plant totals 1 and 2 give a sum of 3
                // and shares 0.33 and 0.67. A zero sum yields 0 for each plant, avoiding the NaN
                // that 0/0 would give and that BigDecimal rejects.
                plant.setPercent(sum == 0 ? 0d : new BigDecimal(value / sum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }
            dailySupplyList.add(plant);
        }

        return dailySupplyList;
    }

    /**
     * 计算权限部门
     */
    private void setPermissionDivisions(PermissionDTO dto) {
        // Both empty sets are handed to getDataPermission to be filled and are then stored on dto;
        // only userId has to be set beforehand.
        Set<String> permissionDeptIds = new HashSet<>();
        Set<String> permissionDivisionIds = new HashSet<>();
        permissionUtils.getDataPermission(dto.getUserId(), permissionDeptIds, permissionDivisionIds);
        dto.setPermissionDivisionIds(permissionDivisionIds);
        dto.setPermissionDeptIds(permissionDeptIds);
    }

    /**
     * Lists the plants the user may see, each with its current factor values for the requested
     * monitor item. Values are grouped by facility id, so each plant gets the values recorded
     * under its own id, and a plant with none is still listed without a data list. Returns null
     * when no plant is found or the real-time service returns nothing.
     */
    @Override
    public List<OutWaterQualityDTO> outWaterQualityReal(SewagePlantQueryDTO queryDTO) {
        FacilitySdkFilterDTO searchDTO = new FacilitySdkFilterDTO();
        //基础设施公司权限
        PermissionDTO permissionDTO = new PermissionDTO();
        permissionDTO.setUserId(queryDTO.getUserId());
        this.setPermissionDivisions(permissionDTO);
        // Limits the search to the user's permitted departments; an empty permission set leaves
        // manageUnitIds unset at this point.
        if (CollUtil.isNotEmpty(permissionDTO.getPermissionDeptIds())) {
            searchDTO.setManageUnitIds(String.join(",", permissionDTO.getPermissionDeptIds()));
        }

        // A requested management unit replaces the permission-based list with the comma-joined ids
        // umsManagerService returns for that unit.
        if(StrUtil.isNotEmpty(queryDTO.getManageUnitId())){
            Set<String> manageUnitIds = umsManagerService.getOrgIdByParentId(queryDTO.getTenantId(), queryDTO.getManageUnitId(), true);
            searchDTO.setManageUnitIds(String.join(",", manageUnitIds));
        }
        // This filter passes the upper-case enum name, while dailySupplyWater and sewagePlantInfo
        // pass the lower-case form.
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        if(StrUtil.isNotEmpty(queryDTO.getCompanyId())){
            List<FacilityMapperDTO> queryList = Lists.newArrayList();
            FacilityMapperDTO query = new FacilityMapperDTO();
            query.setKey("waterCompanyId");
            query.setOperator("=");
            query.setValue(queryDTO.getCompanyId());
            queryList.add(query);
            searchDTO.setExtendData(queryList);
        }
        Collection<FacilityDTO> list = jcssService.getListForSdk(queryDTO.getTenantId(), queryDTO.getUserId(), searchDTO);
        if (CollUtil.isEmpty(list)) {
            log.error("基础设施为空,基础设施类型编码为：{}", FacilityTypeEnum.SEWAGE_PLANT.name());
            return null;
        }
        if (CollUtil.isEmpty(list)) {
            log.error("污水厂数据为空，水务公司id{}", queryDTO.getCompanyId());
            return null;
        }

        MonitorFactorQuerySdkDTO sdkQueryDTO = new MonitorFactorQuerySdkDTO();
        sdkQueryDTO.setCollectFrequency(queryDTO.getCollectFrequency());
        // Ids go into a set, so a plant listed twice is queried once.
        sdkQueryDTO.setFacilityIds(list.stream().map(FacilityDTO::getId).collect(Collectors.toSet()));
        sdkQueryDTO.setMonitorItemCode(queryDTO.getMonitorItemCode());

        List<FactorValueSdkDTO> realTimeDataListByFactor = factorRealTimeService.factorValues(queryDTO.getTenantId(), queryDTO.getUserId(), sdkQueryDTO);
        if (CollUtil.isEmpty(realTimeDataListByFactor)) {
            log.error("污水厂实时出水数据为空，水务公司id{},管理单位id{}", queryDTO.getCompanyId(), queryDTO.getManageUnitId());
            return null;
        }
        Map<String, List<FactorValueSdkDTO>> map = realTimeDataListByFactor.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getFacilityId));
        List<OutWaterQualityDTO> retList = Lists.newArrayList();
        for (FacilityDTO facilityDTO : list) {
            OutWaterQualityDTO dto = new OutWaterQualityDTO();
            dto.setName(facilityDTO.getName());
            dto.setFacilityId(facilityDTO.getId());
            if (CollUtil.isNotEmpty(map) && map.containsKey(facilityDTO.getId())) {
                dto.setDataList(map.get(facilityDTO.getId()));
            }
            retList.add(dto);
        }
        return retList;
    }


    /**
     * Builds the treatment summary for one facility. Planned capacity comes from the facility's
     * data JSON; for inflow and the two dosing items it also gives the current total, its change
     * against the same window one week earlier and its change against the window one day earlier.
     * If the facility is missing, Assert throws IllegalArgumentException. The request's times must
     * be set, because getCompareValueList parses them. With no current data, only the planned
     * fields are filled.
     */
    @Override
    public DailyDealWaterDTO dailyDealWater(SewagePlantQueryDTO queryDTO) {
        FacilityDTO facility = jcssService.get(queryDTO.getTenantId(), queryDTO.getFacilityId());
        Assert.isTrue(facility != null, "基础设施不存在");
        DailyDealWaterDTO dealWaterDTO = new DailyDealWaterDTO();
        // supplyCapacity is copied through toString, so any JSON value type becomes text; a
        // missing key leaves planDeal null.
        if (CollUtil.isNotEmpty(facility.getDataJson()) && facility.getDataJson().containsKey("supplyCapacity")) {
            dealWaterDTO.setPlanDeal(facility.getDataJson().get("supplyCapacity").toString());
        }
        dealWaterDTO.setPlanDealCom(0.12);
        dealWaterDTO.setPlanDealChain(-0.11);

        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.W_DC_PAC.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.W_DC_CLNA.getKey());
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        // WEEK sets the comparison window and DAY the chain window; setQueryTime shows how each
        // one moves the range.
        List<CommonCompareDTO> compareValueList = getCompareValueList(queryDTO, TimeTypeEnum.WEEK.getKey(), TimeTypeEnum.DAY.getKey());
        if (CollUtil.isEmpty(compareValueList)) {
            return dealWaterDTO;
        }

        // Each entry's factorCode holds the monitor item code it was grouped by, which is why it
        // is matched against monitor item keys here; an item with no current data leaves its
        // fields null.
        for (CommonCompareDTO dto : compareValueList) {
            if (MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey().equals(dto.getFactorCode())) {
                dealWaterDTO.setTotalDeal(dto.getValue());
                dealWaterDTO.setTotalDealCom(dto.getCompareValue());
                dealWaterDTO.setTotalDealChain(dto.getChainValue());
            }
            if (MonitorItemCodeEnum.W_DC_PAC.getKey().equals(dto.getFactorCode())) {
                dealWaterDTO.setTotalConsumptionFu(dto.getValue());
                dealWaterDTO.setTotalConsumptionFuCom(dto.getCompareValue());
                dealWaterDTO.setTotalConsumptionFuChain(dto.getChainValue());
            }
            if (MonitorItemCodeEnum.W_DC_CLNA.getKey().equals(dto.getFactorCode())) {
                dealWaterDTO.setTotalConsumptionNa(dto.getValue());
                dealWaterDTO.setTotalConsumptionNaCom(dto.getCompareValue());
                dealWaterDTO.setTotalConsumptionNaChain(dto.getChainValue());
            }
        }
        return dealWaterDTO;

    }


    /**
     * Returns the inflow and two dosing series for the request's facility and window, one inner
     * list per factor code, or null when nothing comes back. collectFrequency must be set or
     * getData's assertion throws. groupingBy does not guarantee an order, so callers should read
     * each list's factorCode rather than rely on its position.
     */
    @Override
    public List<List<CommonTimeValueDTO>> dealConsumptionDrug(SewagePlantQueryDTO queryDTO) {
        List<List<CommonTimeValueDTO>> dataList = Lists.newArrayList();
        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.W_DC_PAC.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.W_DC_CLNA.getKey());
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        List<CommonTimeValueDTO> data = getData(queryDTO);
        if (CollUtil.isEmpty(data)) {
            log.error("处理水药耗数据为空，基础设施id:{}", queryDTO.getFacilityId());
            return null;
        }
        Map<String, List<CommonTimeValueDTO>> map = data.stream().collect(Collectors.groupingBy(CommonTimeValueDTO::getFactorCode));
        dataList.addAll(map.values());
        return dataList;
    }

    /**
     * Same shape as dealConsumptionDrug but for the inflow and outflow totals: one list per factor
     * code, in no fixed order, and null when empty.
     */
    @Override
    public List<List<CommonTimeValueDTO>> inOutWaterFlow(SewagePlantQueryDTO queryDTO) {
        List<List<CommonTimeValueDTO>> dataList = Lists.newArrayList();
        Set<String> monitorItemCodes = Sets.newHashSet();
        monitorItemCodes.add(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey());
        monitorItemCodes.add(MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey());
        queryDTO.setMonitorItemCodes(monitorItemCodes);
        List<CommonTimeValueDTO> data = getData(queryDTO);
        if (CollUtil.isEmpty(data)) {
            log.error("进出水流量数据为空，基础设施id:{}", queryDTO.getFacilityId());
            return null;
        }
        Map<String, List<CommonTimeValueDTO>> map = data.stream().collect(Collectors.groupingBy(CommonTimeValueDTO::getFactorCode));
        dataList.addAll(map.values());
        return dataList;
    }

    /**
     * Requires a facility id and both times, then returns the raw series for whichever factor or
     * monitor item codes the caller set; getData still requires collectFrequency on its own.
     */
    @Override
    public List<CommonTimeValueDTO> outWaterQuality(SewagePlantQueryDTO queryDTO) {
        validParams(queryDTO);
        return getData(queryDTO);
    }

    /**
     * Each failed check throws IllegalArgumentException from hutool's Assert with its message,
     * before any remote call is made.
     */
    private void validParams(SewagePlantQueryDTO queryDTO) {
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getFacilityId()), "设施id为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
    }

    /**
     * Turns the request into one history query. The collect frequency is required, and each other
     * filter is copied only when present, so an unset filter is left off instead of being sent
     * empty. Returns null, not an empty list, when nothing comes back, which is why callers test
     * the result with CollUtil.isEmpty.
     */
    private List<CommonTimeValueDTO> getData(SewagePlantQueryDTO queryDTO) {
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getCollectFrequency()), "收集类型为空");
        MonitorFactorQuerySdkDTO sdkQueryDTO = new MonitorFactorQuerySdkDTO();
        sdkQueryDTO.setCollectFrequency(queryDTO.getCollectFrequency());
        if (StrUtil.isNotEmpty(queryDTO.getFacilityId())) {
            sdkQueryDTO.setFacilityId(queryDTO.getFacilityId());
        }
        if (CollUtil.isNotEmpty(queryDTO.getFacilityIds())) {
            sdkQueryDTO.setFacilityIds(Sets.newHashSet(queryDTO.getFacilityIds()));
        }
        if (StrUtil.isNotEmpty(queryDTO.getFactorCode())) {
            sdkQueryDTO.setFactorCodes(Sets.newHashSet(queryDTO.getFactorCode()));
        }
        // A non-empty factorCodes list replaces the single factorCode set just above; the two are
        // not merged.
        if (CollUtil.isNotEmpty(queryDTO.getFactorCodes())) {
            sdkQueryDTO.setFactorCodes(Sets.newHashSet(queryDTO.getFactorCodes()));
        }
        if (StrUtil.isNotEmpty(queryDTO.getMonitorItemCode())) {
            sdkQueryDTO.setMonitorItemCode(queryDTO.getMonitorItemCode());
        }
        if (CollUtil.isNotEmpty(queryDTO.getMonitorItemCodes())) {
            sdkQueryDTO.setMonitorItemCodes(queryDTO.getMonitorItemCodes());
        }
        // Both times go through hutool's DateUtil.parse, which detects the date-time format from
        // the string.
        List<FactorValueLiteSdkDTO> dataList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        if (CollUtil.isEmpty(dataList)) {
            return null;
        }
        // Each result keeps facility id, factor code, name, time description and the value as
        // text, so every later sum has to parse it.
        List<CommonTimeValueDTO> list = dataList.stream().map(factorValue -> {
            CommonTimeValueDTO dto = new CommonTimeValueDTO();
            dto.setFacilityId(factorValue.getFacilityId());
            dto.setValue(factorValue.getValue());
            dto.setTime(factorValue.getTimeDesc());
            dto.setName(factorValue.getName());
            dto.setFactorCode(factorValue.getFactorCode());
            return dto;
        }).collect(Collectors.toList());
        return list;
    }


    /**
     * Compares the current window's daily totals per monitor item with one window shifted by
     * compareTimeType and one shifted by chainTimeType. Each ratio is (now - other) / other,
     * rounded half-up to two places: a current 120 against 100 gives 0.2, and against 150 gives
     * -0.2. An earlier total of exactly zero gives 0 instead of a division. Returns null when the
     * current window has no data, and an item missing from a shifted window keeps a null ratio. On
     * return, queryDTO holds the chain window's times.
     */
    private List<CommonCompareDTO> getCompareValueList(SewagePlantQueryDTO queryDTO, int compareTimeType, int chainTimeType) {
        MonitorFactorQuerySdkDTO sdkQueryDTO = new MonitorFactorQuerySdkDTO();
        sdkQueryDTO.setCollectFrequency(TimeTypeEnum.DAY.name().toLowerCase());
        if (StrUtil.isNotEmpty(queryDTO.getFactorCode())) {
            // This also writes the single code into queryDTO's factorCodes, a change the caller
            // sees.
            queryDTO.setFactorCodes(Lists.newArrayList(queryDTO.getFactorCode()));
            sdkQueryDTO.setFactorCodes(Sets.newHashSet(queryDTO.getFactorCode()));
        }
        if (StrUtil.isNotEmpty(queryDTO.getMonitorItemCode())) {
            sdkQueryDTO.setMonitorItemCode(queryDTO.getMonitorItemCode());
        }

        if (CollUtil.isNotEmpty(queryDTO.getMonitorItemCodes())) {
            sdkQueryDTO.setMonitorItemCodes(queryDTO.getMonitorItemCodes());
        }
        if (StrUtil.isNotEmpty(queryDTO.getFacilityId())) {
            sdkQueryDTO.setFacilityId(queryDTO.getFacilityId());
        }
        // A null time type makes setQueryTime return at once, so the first query uses the
        // request's own window.
        this.setQueryTime(queryDTO, null);
        // The originals are saved because the compare shift overwrites them, and the chain window
        // must be moved from the original range, not from the already shifted one.
        String originStartTime = queryDTO.getStartTime();
        String originEndTime = queryDTO.getEndTime();
        List<FactorValueLiteSdkDTO> nowList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        Map<String, List<FactorValueLiteSdkDTO>> nowMap = null;
        if (CollUtil.isNotEmpty(nowList)) {
            // The key is the monitor item code, so values of every facility and factor under one
            // item are summed together below.
            nowMap = nowList.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getMonitorItemCode));
        }
        this.setQueryTime(queryDTO, compareTimeType);
        List<FactorValueLiteSdkDTO> compareList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        Map<String, List<FactorValueLiteSdkDTO>> compareMap = null;
        if (CollUtil.isNotEmpty(compareList)) {
            compareMap = compareList.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getMonitorItemCode));
        }
        // 环比以原始时间为基准
        queryDTO.setStartTime(originStartTime);
        queryDTO.setEndTime(originEndTime);
        this.setQueryTime(queryDTO, chainTimeType);
        List<FactorValueLiteSdkDTO> chainList = iFactorHistoryService.factorValues(queryDTO.getTenantId(), DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), sdkQueryDTO);
        Map<String, List<FactorValueLiteSdkDTO>> chainMap = null;
        if (CollUtil.isNotEmpty(chainList)) {
            chainMap = chainList.stream().collect(Collectors.groupingBy(MonitorFactorSdkDTO::getMonitorItemCode));
        }
        // This check runs only after all three queries, so those remote calls are made even when
        // the current window is empty.
        if (CollUtil.isEmpty(nowMap)) {
            return null;
        }
        List<CommonCompareDTO> list = Lists.newArrayList();
        for (Map.Entry<String, List<FactorValueLiteSdkDTO>> entry : nowMap.entrySet()) {
            String factorCode = entry.getKey();
            List<FactorValueLiteSdkDTO> factorValues = entry.getValue();
            final CommonCompareDTO dto = new CommonCompareDTO();
            dto.setFactorCode(factorCode);
            Double now = factorValues.stream().mapToDouble(factorValue -> Double.parseDouble(factorValue.getValue())).sum();
            dto.setValue(now + "");
            boolean compareIsNull = CollUtil.isEmpty(compareMap) || CollUtil.isEmpty(compareMap.get(factorCode));
            if (!compareIsNull) {
                Double compareValue = compareMap.get(factorCode).stream().mapToDouble(factorValue -> Double.parseDouble(factorValue.getValue())).sum();
                // The boxed total is tested for exactly 0.0, so any non-zero earlier total,
                // however small, is divided by.
                dto.setCompareValue(compareValue.equals(0D) ? 0d : (now - compareValue) / compareValue);
                // BigDecimal.valueOf uses the double's decimal string, so a ratio of 0.125 rounds
                // half-up to 0.13.
                dto.setCompareValue(BigDecimal.valueOf(dto.getCompareValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }
            boolean chainIsNull = CollUtil.isEmpty(chainMap) || CollUtil.isEmpty(chainMap.get(factorCode));
            if (!chainIsNull) {
                Double chainValue = chainMap.get(factorCode).stream().mapToDouble(factorValue -> Double.parseDouble(factorValue.getValue())).sum();
                dto.setChainValue(chainValue.equals(0D) ? 0d : (now - chainValue) / chainValue);
                dto.setChainValue(BigDecimal.valueOf(dto.getChainValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }
            list.add(dto);
        }
        return list;
    }


    /**
     * Moves both ends of the window back by one period chosen by timeType: DAY by one day, WEEK by
     * seven days, MONTH by one month, YEAR by one year. A null time type returns at once, and a
     * type matching no branch leaves the times unchanged. A matched time is parsed and reformatted
     * with hutool's LocalDateTime helpers, so it comes back in hutool's default date-time pattern.
     */
    private void setQueryTime(SewagePlantQueryDTO queryDTO, Integer timeType) {
        if (timeType == null) {
            return;
        }
        String startTime = queryDTO.getStartTime();
        String endTime = queryDTO.getEndTime();
        if (timeType.equals(TimeTypeEnum.DAY.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusDays(1L));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusDays(1L));
        }
        if (timeType.equals(TimeTypeEnum.MONTH.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusMonths(1L));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusMonths(1L));
        }
        if (timeType.equals(TimeTypeEnum.YEAR.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusYears(1L));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusYears(1L));
        }
        if (timeType.equals(TimeTypeEnum.WEEK.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusWeeks(1L));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusWeeks(1L));
        }
        if (timeType.equals(TimeTypeEnum.SEASON.getKey())) {
            startTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(startTime).minusMonths(1L));
            endTime = DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(endTime).minusMonths(1L));
        }
        // The shifted values overwrite the request's fields, which is how getCompareValueList
        // reads the new window.
        queryDTO.setStartTime(startTime);
        queryDTO.setEndTime(endTime);
    }


}
