/*
 * Builds device statistics and facility-with-device listings for one tenant by combining
 * facility-to-device bindings, device entities, open device alarms and facility search results
 * from remote services. The tenant-wide statistics first page through every binding to collect the
 * ids of bound devices. They then ask the device and alarm services for counts limited to that id
 * set, one per status, month, device type, district or facility type. The listing methods search
 * facilities, load the devices attached to them, group those devices by facility id and attach
 * each device's binding entry, which carries its offline and fault flags. Shared private helpers
 * build the facility-id restriction, turn dataJson filters into key, operator and value entries,
 * and page through bindings 1000 at a time. No state is kept between calls apart from the injected
 * service clients.
 */
package com.valdanix.zhsw.psfw.service.impl.device;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FacilityBindingSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FacilityBindingSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.jcss.enums.facility.QueryOperatorEnum;
import com.valdanix.cloud.zhsw.jcyj.dto.query.dataquery.IntegrationRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.device.DeviceSubjectQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.device.DistrictInfoDto;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceClassificationStatisticDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceFacilityDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceInfoDTO;
import com.valdanix.zhsw.psfw.dto.response.device.DeviceStatisticOverviewDTO;
import com.valdanix.zhsw.psfw.enums.device.DeviceRealStatusEnum;
import com.valdanix.zhsw.psfw.enums.device.DeviceStatusCodeEnum;
import com.valdanix.zhsw.psfw.service.api.device.DeviceSubjectService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Device statistics and facility-device views for one tenant, built from facility bindings, device
 * entities, device alarms and facility data. Every count is read from a page total, never by
 * loading the rows.
 */
@Service
public class DeviceSubjectServiceImpl implements DeviceSubjectService {

    /**
     * Used only to log a failed first binding page in both listFacilityBindingSdkVO overloads.
     */
    private Logger log = LoggerFactory.getLogger(DeviceSubjectServiceImpl.class);

    /**
     * Facility search client, used for facility lists, facility types, paged facility queries and
     * the simple facility page.
     */
    @Autowired
    private IJcssService jcssService;

    /**
     * Source of facility-to-device bindings and their per-device offline and fault flags. The
     * helpers read it in pages of 1000, and getAlarmNumByDistrict reads it in one unbounded page.
     */
    @Autowired
    private IFactorRealTimeService factorRealTimeService;

    /**
     * Device entity client. Full lists feed the listings, and one-row pages feed every device
     * count through their totals.
     */
    @Autowired
    private IDeviceEntityService deviceEntityService;

    /**
     * Alarm client, always queried here for alarms in the OCCURRING status.
     */
    @Autowired
    private IDeviceAlarmService deviceAlarmService;

    /**
     * Device type catalogue, read only by deviceTypeGroupStatistic.
     */
    @Autowired
    private IDeviceConfigService deviceConfigService;

    /**
     * Read only by buildQueryFacilityIds, for the has-device pre-filter of the paged listing.
     */
    @Autowired
    private IDeviceFacilityService deviceFacilityService;

    /**
     * 设备统计概览
     */
    @Override
    public DeviceStatisticOverviewDTO statisticOverview(DeviceSubjectQueryDTO queryDTO) {
        // 1. 获取基础设施设施列表，获取设备列表
        // 2. 设备汇总统计
        DeviceStatisticOverviewDTO overviewDTO = new DeviceStatisticOverviewDTO();
        // A fresh query that carries only the tenant id is used, so none of the caller's other
        // filters narrow the set of bindings behind these statistics.
        DeviceSubjectQueryDTO deviceSubjectQueryDTO = new DeviceSubjectQueryDTO();
        deviceSubjectQueryDTO.setTenantId(queryDTO.getTenantId());
        // The result is null when the first binding page fails, and the next step treats that as
        // no bindings.
        List<FacilityBindingSdkVO> facilityBindingSdkVOS = listFacilityBindingSdkVO(deviceSubjectQueryDTO);
        if (Objects.isNull(facilityBindingSdkVOS)) {
            facilityBindingSdkVOS = new LinkedList<>();
        }
        // These are the device ids of every device bound to any facility of the tenant. All counts
        // below are limited to this set.
        Set<String> deviceIdSet = facilityBindingSdkVOS.stream().filter(d -> Objects.nonNull(d.getDevices())).flatMap(d -> d.getDevices().stream()).map(FacilityBindingSdkVO.BindingDeviceSdkVO::getDeviceId).collect(Collectors.toSet());
        // Adds a placeholder id so the id filter is never sent empty when no bindings were found,
        // including when the binding call failed.
        if (CollectionUtil.isEmpty(deviceIdSet)) {
            deviceIdSet.add("#");
        }
        // This one query object is reused for every device count below. Fields are set and cleared
        // in a fixed order, so each count depends on which filters are still set from the step
        // before it.
        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        deviceEntityQueryDTO.setIds(deviceIdSet);

        // 设备总数
        PageRequest pageRequest = PageRequest.of(0, 1);
        // A page of one row is enough, because only the total is read from it.
        DataStore<DeviceEntityVO> totalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        // The total is a long and is narrowed to int here.
        overviewDTO.setTotalCount((int) totalPage.getTotal());

        // 设备在线数量和占比
        deviceEntityQueryDTO.setRealStatus(DeviceRealStatusEnum.ONLINE.getKey());
        // realStatus stays ONLINE on the shared query until the offline step overwrites it.
        DataStore<DeviceEntityVO> onlineTotalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        overviewDTO.setOnlineCount((int) onlineTotalPage.getTotal());
        // With a total of zero there is nothing to divide by. The share is then 100 if the status
        // count is still non-zero, and 0 otherwise.
        if (Objects.isNull(overviewDTO.getTotalCount()) || 0 == overviewDTO.getTotalCount().intValue()) {
            // For example, a total of 0 with 3 online devices gives 100.0, and a total of 0 with 0
            // online devices gives 0.0.
            if (Objects.nonNull(overviewDTO.getOnlineCount()) && 0 != overviewDTO.getOnlineCount().intValue()) {
                overviewDTO.setOnlinePercent(100D);
            } else {
                overviewDTO.setOnlinePercent(0D);
            }
        } else {
            // Percentages are rounded to 2 decimals. For example, 37 online out of 120 gives
            // 30.83.
            BigDecimal round = NumberUtil.round((double) overviewDTO.getOnlineCount().intValue() / overviewDTO.getTotalCount().intValue() * 100D, 2);
            overviewDTO.setOnlinePercent(round.doubleValue());
        }

        // 设备离线数量和占比
        deviceEntityQueryDTO.setRealStatus(DeviceRealStatusEnum.OFFLINE.getKey());
        // The id filter from the total count still applies, and only the status changes from
        // ONLINE to OFFLINE.
        DataStore<DeviceEntityVO> offlineTotalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        overviewDTO.setOfflineCount((int) offlineTotalPage.getTotal());
        // The same zero-total rule as the online share applies here.
        if (Objects.isNull(overviewDTO.getTotalCount()) || 0 == overviewDTO.getTotalCount().intValue()) {
            if (Objects.nonNull(overviewDTO.getOfflineCount()) && 0 != overviewDTO.getOfflineCount().intValue()) {
                overviewDTO.setOfflinePercent(100D);
            } else {
                overviewDTO.setOfflinePercent(0D);
            }
        } else {
            // For example, 12 offline devices out of 120 give 12 / 120 * 100 = 10.0.
            BigDecimal round = NumberUtil.round((double) overviewDTO.getOfflineCount().intValue() / overviewDTO.getTotalCount().intValue() * 100D, 2);
            overviewDTO.setOfflinePercent(round.doubleValue());
        }

        // 设备离线数量（1月以上）
        DateTime now = DateUtil.date();
        // The cutoff is one month before now, moved to the start of that day. A run at 10:30 on
        // the 15th of a month gives the 15th of the previous month at 00:00:00.
        DateTime lastMonth = DateUtil.offsetMonth(now, -1);
        DateTime lastDataEndTime = DateUtil.beginOfDay(lastMonth);
        // The cutoff goes out as a formatted date-time string. The OFFLINE status from the
        // previous step is still set, so this count is a subset of the offline devices, with the
        // comparison itself done by the device service.
        deviceEntityQueryDTO.setLastEndDataTime(DateUtil.formatDateTime(lastDataEndTime));
        DataStore<DeviceEntityVO> offlineOneMonthTotalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        overviewDTO.setOfflineOneMonthCount((int) offlineOneMonthTotalPage.getTotal());

        // 本月新增设备数量和环比
        deviceEntityQueryDTO.setRealStatus(null);
        // Both filters must be cleared here, or the monthly counts below would include only
        // offline devices past the cutoff.
        deviceEntityQueryDTO.setLastEndDataTime(null);
        // The bounds span the whole calendar month that contains now, including days that have not
        // come yet.
        DateTime monthBegin = DateUtil.beginOfMonth(now);
        DateTime monthEnd = DateUtil.endOfMonth(now);
        deviceEntityQueryDTO.setCreateTimeStart(monthBegin);
        deviceEntityQueryDTO.setCreateTimeEnd(monthEnd);
        DataStore<DeviceEntityVO> monthTotalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        overviewDTO.setMonthAddCount((int) monthTotalPage.getTotal());
        // 上个月
        DateTime lastMonthBegin = DateUtil.beginOfMonth(lastMonth);
        DateTime lastMonthEnd = DateUtil.endOfMonth(lastMonth);
        deviceEntityQueryDTO.setCreateTimeStart(lastMonthBegin);
        deviceEntityQueryDTO.setCreateTimeEnd(lastMonthEnd);
        DataStore<DeviceEntityVO> lastMonthPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        // The previous month's count is kept only as a local long and is not stored in the result.
        long lastMonthAdd = lastMonthPage.getTotal();
        // When last month added nothing, the month-over-month change is 100 if this month added
        // any devices, and 0 otherwise.
        if (0L == lastMonthAdd) {
            // For example, 0 devices last month and 4 this month give 100.0, and 0 in both months
            // gives 0.0.
            if (Objects.nonNull(overviewDTO.getMonthAddCount()) && 0 != overviewDTO.getMonthAddCount().intValue()) {
                overviewDTO.setMonthHb(100D);
            } else {
                overviewDTO.setMonthHb(0D);
            }
        } else {
            // Month-over-month change in percent. For example, 15 added this month against 10 last
            // month gives (15 - 10) / 10 * 100 = 50.0.
            BigDecimal round = NumberUtil.round(((double) overviewDTO.getMonthAddCount().intValue() - (double) lastMonthAdd) / lastMonthAdd * 100D, 2);
            overviewDTO.setMonthHb(round.doubleValue());
        }

        // 设备故障
        IntegrationRecordQueryDTO deviceAlarmInfoSdkQueryDTO = new IntegrationRecordQueryDTO();
        // The alarm query uses its own DTO type, so none of the device filters set above carry
        // over to it.
        deviceAlarmInfoSdkQueryDTO.setTenantId(queryDTO.getTenantId());
        deviceAlarmInfoSdkQueryDTO.setAlarmStatus("OCCURRING");
        deviceAlarmInfoSdkQueryDTO.setAlarmTypes(new HashSet<>(Arrays.asList("FAILURE")));
        // The same bound-device id set, including its placeholder when empty, limits the alarms to
        // devices bound to a facility.
        deviceAlarmInfoSdkQueryDTO.setDeviceIds(deviceIdSet);
        // A null result is replaced by an empty list, which gives a breakdown count of 0.
        List<DeviceAlarmInfoSdkVO> deviceAlarmInfoList = deviceAlarmService.getDeviceAlarmInfoList(queryDTO.getTenantId(), deviceAlarmInfoSdkQueryDTO);
        if (Objects.isNull(deviceAlarmInfoList)) {
            deviceAlarmInfoList = new LinkedList<>();
        }

        // A device with several open failure alarms is counted once.
        long breakdownCount = deviceAlarmInfoList.stream().map(DeviceAlarmInfoSdkVO::getDeviceId).distinct().count();
        // This count comes from the alarm rows themselves, unlike the other counts, which are page
        // totals.
        overviewDTO.setBreakdownCount((int) breakdownCount);
        // For example, 6 faulty devices out of 120 give 5.0. With a total of 0, the share is 100.0
        // when any device is faulty.
        if (Objects.isNull(overviewDTO.getTotalCount()) || 0 == overviewDTO.getTotalCount().intValue()) {
            if (Objects.nonNull(overviewDTO.getBreakdownCount()) && 0 != overviewDTO.getBreakdownCount().intValue()) {
                overviewDTO.setBreakdownPercent(100D);
            } else {
                overviewDTO.setBreakdownPercent(0D);
            }
        } else {
            BigDecimal round = NumberUtil.round((double) overviewDTO.getBreakdownCount().intValue() / overviewDTO.getTotalCount().intValue() * 100D, 2);
            overviewDTO.setBreakdownPercent(round.doubleValue());
        }

        return overviewDTO;
    }

    @Override
    public List<DeviceFacilityDTO> listDeviceFacility(DeviceSubjectQueryDTO queryDTO) {
        // Every early return below hands back this empty list.
        List<DeviceFacilityDTO> dataList = new LinkedList<>();
        // Throws IllegalArgumentException when the facility type code is blank.
        Assert.hasText(queryDTO.getFacilityTypeCode(), "基础设施类型不能为空");

        // Unlike the statistics methods, this passes the caller's full query. Type, code and name,
        // device types, focus ids and the has-device and alarm flags all shape the binding set.
        List<FacilityBindingSdkVO> facilityBindingSdkVOS = listFacilityBindingSdkVO(queryDTO);
        // A failed binding call counts as no bindings. If neither flag below is set, the listing
        // goes on and no device gets a binding entry.
        if (Objects.isNull(facilityBindingSdkVOS)) {
            facilityBindingSdkVOS = new LinkedList<>();
        }
        // With has-device-only or alarm-only set, an empty binding list means no facility can
        // qualify, so the method returns early.
        if (Objects.nonNull(queryDTO.getOnlyHasDeviceFacility()) && queryDTO.getOnlyHasDeviceFacility()
            && CollectionUtil.isEmpty(facilityBindingSdkVOS)) {
            return dataList;
        }
        if (Objects.nonNull(queryDTO.getOnlyAlarmFacility()) && queryDTO.getOnlyAlarmFacility()
            && CollectionUtil.isEmpty(facilityBindingSdkVOS)) {
            // 只查告警基础设施
            return dataList;
        }
        // A device bound to several facilities keeps its first binding. The merge function
        // prevents a duplicate-key exception from toMap.
        Map<String, FacilityBindingSdkVO.BindingDeviceSdkVO> deviceSdkVOMap = facilityBindingSdkVOS.stream().filter(d -> Objects.nonNull(d.getDevices())).flatMap(d -> d.getDevices().stream()).collect(Collectors.toMap(FacilityBindingSdkVO.BindingDeviceSdkVO::getDeviceId, Function.identity(), (a, b) -> a));
        // The facility search runs on its own, apart from the bindings. The bindings only supply
        // the per-device flags and the early exits above.
        List<FacilityDTO> facilityDTOS = listFacility(queryDTO);
        if (CollectionUtil.isEmpty(facilityDTOS)) {
            return dataList;
        }
        // The ids of the facilities found become the objectIds filter, so only devices attached to
        // these facilities are loaded.
        List<String> facilityIds = facilityDTOS.stream().map(FacilityDTO::getId).collect(Collectors.toList());
        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        deviceEntityQueryDTO.setObjectIds(new HashSet<>(facilityIds));
        // Requested device type codes limit the devices here as well as the bindings.
        if (CollectionUtil.isNotEmpty(queryDTO.getDeviceTypeCodes())) {
            deviceEntityQueryDTO.setDeviceTypeIds(new HashSet<>(queryDTO.getDeviceTypeCodes()));
        }
        // The result is streamed directly in the next step and grouped by facility id.
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(queryDTO.getTenantId(), deviceEntityQueryDTO);
        // Devices are grouped by the facility they belong to, so each facility below looks up its
        // own list.
        Map<String, List<DeviceEntityVO>> deviceMap = deviceList.stream().collect(Collectors.groupingBy(DeviceEntityVO::getFacilityId));
        // Facilities keep the order of the facility search, and each gets one result row.
        for (FacilityDTO facilityDTO : facilityDTOS) {
            DeviceFacilityDTO deviceFacilityDTO = new DeviceFacilityDTO();
            // The row is added before it is filled. It is the same object, so later changes to it
            // are visible in the list.
            dataList.add(deviceFacilityDTO);
            deviceFacilityDTO.setFacilityDTO(facilityDTO);
            List<DeviceInfoDTO> deviceInfoDTOS = new LinkedList<>();
            deviceFacilityDTO.setDeviceInfoList(deviceInfoDTOS);
            // A facility without devices still appears, with an empty device list, unless a later
            // filter removes it.
            List<DeviceEntityVO> facilityDevices = deviceMap.getOrDefault(facilityDTO.getId(), new LinkedList<>());
            // Devices keep the order in which the device service returned them.
            if (CollectionUtil.isNotEmpty(facilityDevices)) {
                for (DeviceEntityVO facilityDevice : facilityDevices) {
                    DeviceInfoDTO deviceInfoDTO = new DeviceInfoDTO();
                    deviceInfoDTOS.add(deviceInfoDTO);
                    deviceInfoDTO.setDeviceEntityVO(facilityDevice);
                    // This stays null when the device has no binding entry. The status and alarm
                    // filters below then drop the device.
                    deviceInfoDTO.setDeviceSdkVO(deviceSdkVOMap.get(facilityDevice.getId()));
                }
            }
        }
        // The brand match is a case-sensitive substring match on the model name, so devices with a
        // blank model name are dropped.
        if (StrUtil.isNotBlank(queryDTO.getBrandModel())) {
            // The peek changes each facility's device list in place. Facilities are kept even when
            // their list becomes empty.
            dataList = dataList.stream().filter(d -> Objects.nonNull(d.getDeviceInfoList())).peek(d -> {
                List<DeviceInfoDTO> deviceInfoList = d.getDeviceInfoList();
                if (CollectionUtil.isEmpty(deviceInfoList)) {
                    return;
                }
                // The filtered devices replace the facility's list with a new list, and the old
                // list is left unchanged.
                List<DeviceInfoDTO> collect = d.getDeviceInfoList().stream()
                    .filter(a -> Objects.nonNull(a.getDeviceEntityVO())
                        && StrUtil.isNotBlank(a.getDeviceEntityVO().getModelName())
                        && a.getDeviceEntityVO().getModelName().contains(queryDTO.getBrandModel())
                    ).collect(Collectors.toList());
                d.setDeviceInfoList(collect);
            }).collect(Collectors.toList());
        }
        // Status filtering uses judgeStatus, which needs a binding entry. Devices without one are
        // always dropped when a status code is given.
        if (StrUtil.isNotBlank(queryDTO.getDeviceStatusCode())) {
            dataList = dataList.stream().filter(d -> Objects.nonNull(d.getDeviceInfoList())).peek(d -> {
                List<DeviceInfoDTO> deviceInfoList = d.getDeviceInfoList();
                if (CollectionUtil.isEmpty(deviceInfoList)) {
                    return;
                }
                // For example, with the OFFLINE code, a device whose binding has onOffLineAlarm
                // true is kept, and one whose flag is false or null is removed.
                List<DeviceInfoDTO> collect = d.getDeviceInfoList().stream()
                    .filter(a -> Objects.nonNull(a.getDeviceSdkVO())
                        && judgeStatus(queryDTO.getDeviceStatusCode(), a.getDeviceSdkVO())
                    ).collect(Collectors.toList());
                d.setDeviceInfoList(collect);
            }).collect(Collectors.toList());
        }
        // Keeps a facility only if at least one remaining device is flagged offline or faulty.
        if (Objects.nonNull(queryDTO.getOnlyAlarmFacility()) && queryDTO.getOnlyAlarmFacility()) {
            // A facility whose device list is empty is dropped here even when it has no other
            // problem.
            dataList = dataList.stream().filter(d -> CollectionUtil.isNotEmpty(d.getDeviceInfoList()) && d.getDeviceInfoList().stream().anyMatch(a -> Objects.nonNull(a.getDeviceSdkVO()) && (Boolean.TRUE.equals(a.getDeviceSdkVO().getOnOffLineAlarm()) || Boolean.TRUE.equals(a.getDeviceSdkVO().getOnFaultAlarm())))).collect(Collectors.toList());
        }
        // Runs last, so facilities whose devices were all removed by the filters above are dropped
        // here.
        if (Objects.nonNull(queryDTO.getOnlyHasDeviceFacility()) && queryDTO.getOnlyHasDeviceFacility()) {
            // With has-device set, the binding query was already limited to facilities with
            // devices, and this step also drops facilities that the filters above left empty.
            dataList = dataList.stream().filter(d -> CollectionUtil.isNotEmpty(d.getDeviceInfoList())).collect(Collectors.toList());
        }
        return dataList;
    }

    /**
     * 判断设备状态
     */
    private boolean judgeStatus(String deviceStatusCode, FacilityBindingSdkVO.BindingDeviceSdkVO deviceSdkVO) {
        // The caller already checks for null, so this guard matters only to other callers.
        if (Objects.isNull(deviceSdkVO)) return false;
        // NORMAL needs both flags present and false. If either flag is null, the device matches
        // NORMAL and whichever other status depends on that flag are both false.
        if (DeviceStatusCodeEnum.NORMAL.getKey().equals(deviceStatusCode)) {
            return Objects.nonNull(deviceSdkVO.getOnFaultAlarm()) && !deviceSdkVO.getOnFaultAlarm()
                && Objects.nonNull(deviceSdkVO.getOnOffLineAlarm()) && !deviceSdkVO.getOnOffLineAlarm();
        } else if (DeviceStatusCodeEnum.OFFLINE.getKey().equals(deviceStatusCode)) {
            // A device that is both offline and faulty matches OFFLINE and BREAKDOWN.
            return Objects.nonNull(deviceSdkVO.getOnOffLineAlarm()) && deviceSdkVO.getOnOffLineAlarm();
        } else if (DeviceStatusCodeEnum.BREAKDOWN.getKey().equals(deviceStatusCode)) {
            return Objects.nonNull(deviceSdkVO.getOnFaultAlarm()) && deviceSdkVO.getOnFaultAlarm();
        }
        // An unknown status code matches no device, so the status filter empties every facility's
        // device list.
        return false;
    }

    /**
     * Builds the facility search from the query and returns the matching facilities, or an empty
     * list. When only focused facilities are wanted but none are given, it returns empty without
     * querying.
     */
    private List<FacilityDTO> listFacility(DeviceSubjectQueryDTO queryDTO) {
        // Every exit returns this list, filled or empty, and never null.
        List<FacilityDTO> dataList = new LinkedList<>();
        // With focus-only set but no focus ids, no facility can match, so the service is not
        // called.
        if (Objects.nonNull(queryDTO.getOnlyFocusFacility()) && queryDTO.getOnlyFocusFacility()
            && CollectionUtil.isEmpty(queryDTO.getFocusFacilityIdList())) {
            return dataList;
        }
        // The keyword, code and name values are passed even when they are null or blank.
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setKeyWords(queryDTO.getCodeOrNameLike());
        facilitySearchDTO.setCodeLike(queryDTO.getCodeLike());
        facilitySearchDTO.setName(queryDTO.getNameLike());
        // listDeviceFacility has already asserted that this type code is not blank.
        facilitySearchDTO.setTypeCode(queryDTO.getFacilityTypeCode());
        // The list is attached before it is filled. Entries added later reach the search because
        // it holds the same reference.
        List<FacilityMapperDTO> mapperDTOList = new LinkedList<>();
        facilitySearchDTO.setExtendData(mapperDTOList);
        if (CollectionUtil.isNotEmpty(queryDTO.getDataJson())) {
            // Each dataJson entry becomes one extend entry, with its value passed unchanged. For
            // example, a list value under "status" gives "in", and a single string under
            // "districtId" gives "like".
            for (Map.Entry<String, Object> entry : queryDTO.getDataJson().entrySet()) {
                Object value = entry.getValue();
                String op = "=";
                // Array or collection values become "in" matches, and any other value becomes "=".
                if (ArrayUtil.isArray(value) || value instanceof Collection) {
                    op = "in";
                }
                // districtId always uses a "like" variant: "like" for a single value and "like in"
                // for several.
                if ("districtId".equals(entry.getKey())) {
                    if (!ArrayUtil.isArray(value) && !(value instanceof Collection)) {
                        op = "like";
                    } else {
                        op = "like in";
                    }
                }
                FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
                facilityMapperDTO.setKey(entry.getKey());
                facilityMapperDTO.setValue(value);
                facilityMapperDTO.setOperator(op);
                mapperDTOList.add(facilityMapperDTO);
            }
        }
        // 最小管径
        if (Objects.nonNull(queryDTO.getMinPipeDiameter())) {
            // Both diameter bounds use the key "ds", so giving both adds two entries with the same
            // key that together form a range.
            String op = ">=";
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("ds");
            facilityMapperDTO.setValue(queryDTO.getMinPipeDiameter());
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }
        // 最大管径
        if (Objects.nonNull(queryDTO.getMaxPipeDiameter())) {
            String op = "<=";
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("ds");
            facilityMapperDTO.setValue(queryDTO.getMaxPipeDiameter());
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }
        // buildDate
        Date now = DateUtil.date();
        // The age is added to the current date as given, in years, and formatted as a date only.
        // The sign of the age value therefore decides whether the bound lies in the past or the
        // future.
        if (Objects.nonNull(queryDTO.getMinPipeAge())) {
            // The minimum age pairs with "<=" on buildDate. For example, an age of -5 gives the
            // same day five years ago, formatted as yyyy-MM-dd.
            String op = "<=";
            DateTime endTime = DateUtil.offset(now, DateField.YEAR, queryDTO.getMinPipeAge());
            String s = DateUtil.formatDate(endTime);
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("buildDate");
            facilityMapperDTO.setValue(s);
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }
        if (Objects.nonNull(queryDTO.getMaxPipeAge())) {
            // The maximum age pairs with ">=" on buildDate, and its date comes from the same year
            // offset from now.
            String op = ">=";
            DateTime startTime = DateUtil.offset(now, DateField.YEAR, queryDTO.getMaxPipeAge());
            String s = DateUtil.formatDate(startTime);
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("buildDate");
            facilityMapperDTO.setValue(s);
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }

        // The same helper also builds the binding query's id set, so the facility search and the
        // bindings share one id restriction.
        List<String> facilityIdList = buildFacilityIdList(queryDTO);

        // An empty list here means no id restriction, since buildFacilityIdList returns empty both
        // for "no filter" and for "no focus ids".
        facilitySearchDTO.setIds(facilityIdList);
        // A null or empty result leaves the returned list empty.
        Collection<FacilityDTO> facilityDTOS = jcssService.getList(queryDTO.getTenantId(), facilitySearchDTO);
        if (CollectionUtil.isNotEmpty(facilityDTOS)) {
            dataList.addAll(facilityDTOS);
        }
        return dataList;
    }

    /**
     * 查询基础设施与设备的绑定关系，接口异常时返回null
     */
    private List<FacilityBindingSdkVO> listFacilityBindingSdkVO(DeviceSubjectQueryDTO queryDTO) {
        // The focus guard returns this empty list, not null, so callers see no bindings rather
        // than a failure.
        List<FacilityBindingSdkVO> dataList = new LinkedList<>();
        if (Objects.nonNull(queryDTO.getOnlyFocusFacility()) && queryDTO.getOnlyFocusFacility()
            && CollectionUtil.isEmpty(queryDTO.getFocusFacilityIdList())) {
            return dataList;
        }
        // The binding query is built fresh from the caller's query, and only filters with a value
        // are copied.
        FacilityBindingSdkQueryDTO sdkQueryDTO = new FacilityBindingSdkQueryDTO();
        // The type set holds exactly one entry, which is null when no facility type code is given,
        // as in the tenant-wide statistics callers.
        sdkQueryDTO.setFacilityTypes(new HashSet<>(Collections.singletonList(queryDTO.getFacilityTypeCode())));
        // hasDevice is only ever set to true here. When the flag is off, the field keeps its
        // default.
        if (Objects.nonNull(queryDTO.getOnlyHasDeviceFacility()) && queryDTO.getOnlyHasDeviceFacility()) {
            sdkQueryDTO.setHasDevice(true);
        }
        // Code and name filters are copied only when they are not blank, so blank strings do not
        // reach the binding service.
        if (StrUtil.isNotBlank(queryDTO.getCodeOrNameLike())) {
            sdkQueryDTO.setFacilityCodeAndName(queryDTO.getCodeOrNameLike());
        }
        if (StrUtil.isNotBlank(queryDTO.getCodeLike())) {
            sdkQueryDTO.setFacilityCode(queryDTO.getCodeLike());
        }
        if (StrUtil.isNotBlank(queryDTO.getNameLike())) {
            sdkQueryDTO.setFacilityName(queryDTO.getNameLike());
        }
        // Device type codes limit which devices and bindings come back.
        if (CollectionUtil.isNotEmpty(queryDTO.getDeviceTypeCodes())) {
            sdkQueryDTO.setDeviceTypeCodes(new HashSet<>(queryDTO.getDeviceTypeCodes()));
        }
        List<String> facilityIdList = buildFacilityIdList(queryDTO);
        // The ids come from buildFacilityIdList. An empty set is sent when no id restriction
        // applies.
        sdkQueryDTO.setFacilityIds(new HashSet<>(facilityIdList));
        // This holds the first page, or stays null when the call fails.
        DataStore<FacilityBindingSdkVO> facilityBindingPage = null;
        try {
            // Only this first-page call is caught, and its failure is logged with the query.
            facilityBindingPage = factorRealTimeService.facilityBindingPage(PageRequest.of(0, 1000), queryDTO.getTenantId(), sdkQueryDTO);
        } catch (Exception e) {
            log.error("查询总部IFactorRealTimeService.facilityBindingPage接口报错，参数= {}", sdkQueryDTO, e);
            // Null marks a failure, as distinct from an empty result. Each caller shown turns it
            // into an empty list.
            return null;
        }
        // Rows of the first page. The alarm filter below may shrink them before they are kept.
        List<FacilityBindingSdkVO> pageRows = facilityBindingPage.getRows();
        // The alarm filter is applied to each page as it arrives, so only facilities with at least
        // one device flagged offline or faulty are kept. Page totals still count the unfiltered
        // rows.
        if (ObjectUtil.isNotEmpty(queryDTO.getOnlyAlarmFacility()) && queryDTO.getOnlyAlarmFacility()) {
            pageRows = pageRows.stream().filter(a -> Objects.nonNull(a.getDevices()) && a.getDevices().stream().anyMatch(d -> Boolean.TRUE.equals(d.getOnOffLineAlarm()) || Boolean.TRUE.equals(d.getOnFaultAlarm()))).collect(Collectors.toList());
        }
        // Empty or null rows add nothing.
        if (CollectionUtil.isNotEmpty(pageRows)) {
            dataList.addAll(pageRows);
        }

        // 总页数
        int t = Math.toIntExact(facilityBindingPage.getTotal() / 1000 + 1);
        // 从第二页开始
        for (int i = 1; i < t; i++) {
            // Later pages reuse the same query and are not wrapped in try, so a failure here
            // reaches the caller. For example, a total of 2500 gives 2500 / 1000 + 1 = 3 pages, so
            // pages 1 and 2 are fetched after page 0.
            DataStore<FacilityBindingSdkVO> facility = factorRealTimeService.facilityBindingPage(
                PageRequest.of(i, 1000),
                queryDTO.getTenantId(),
                sdkQueryDTO
            );
            List<FacilityBindingSdkVO> facilityRows = facility.getRows();
            // The alarm filter runs on each page in the same way as on the first page.
            if (ObjectUtil.isNotEmpty(queryDTO.getOnlyAlarmFacility()) && queryDTO.getOnlyAlarmFacility()) {
                facilityRows = facilityRows.stream().filter(a -> Objects.nonNull(a.getDevices()) && a.getDevices().stream().anyMatch(d -> Boolean.TRUE.equals(d.getOnOffLineAlarm()) || Boolean.TRUE.equals(d.getOnFaultAlarm()))).collect(Collectors.toList());
            }
            if (CollUtil.isNotEmpty(facilityRows))
                dataList.addAll(facilityRows);
        }
        // The result holds rows from every page in page order, after any alarm filtering.
        return dataList;
    }

    /**
     * With focus-only set, the result is the focus ids, narrowed to the requested ids when those
     * are also given. Without focus-only, it is the requested ids, or an empty list when they are
     * null.
     */
    private List<String> buildFacilityIdList(DeviceSubjectQueryDTO queryDTO) {
        // The ids in the returned list decide the id restriction that both callers send.
        List<String> dataList = new LinkedList<>();
        // Focus-only counts as set only when the flag is non-null and true.
        if (Objects.nonNull(queryDTO.getOnlyFocusFacility()) && queryDTO.getOnlyFocusFacility()) {
            if (CollectionUtil.isEmpty(queryDTO.getFocusFacilityIdList())) {
                // The callers shown check for missing focus ids before this, so in their flow this
                // branch gives no restriction rather than an empty match.
                return dataList;
            }
            if (CollectionUtil.isEmpty(queryDTO.getFacilityIdList())) {
                // This returns the query's own list, not a copy.
                dataList = queryDTO.getFocusFacilityIdList();
            } else {
                // Keeps only ids that are both focused and requested. No overlap yields a
                // placeholder id so that nothing matches.
                dataList = new LinkedList<>(CollectionUtil.intersection(queryDTO.getFocusFacilityIdList(), queryDTO.getFacilityIdList()));
                // For example, focus ids [a, b] and requested ids [b, c] give [b], while focus ids
                // [a, b] and requested ids [c] give ["#"].
                if (CollectionUtil.isEmpty(dataList)) {
                    dataList.add("#");
                }
            }
        } else {
            // emptyIfNull returns the query's own list when it is non-null, and a new empty list
            // otherwise.
            dataList = CollectionUtil.emptyIfNull(queryDTO.getFacilityIdList());
        }
        return dataList;
    }

    /**
     * 按设备类型分组统计
     */
    @Override
    public List<DeviceClassificationStatisticDTO> deviceTypeGroupStatistic(DeviceSubjectQueryDTO queryDTO) {
        // Rows are appended by fillStaticData, one per device type.
        List<DeviceClassificationStatisticDTO> dataList = new LinkedList<>();
        // 1. 获取基础设施设施列表，获取设备列表
        // 2. 设备汇总统计
        DeviceSubjectQueryDTO deviceSubjectQueryDTO = new DeviceSubjectQueryDTO();
        // As in statisticOverview, only the tenant id is set, so the bindings cover the whole
        // tenant.
        deviceSubjectQueryDTO.setTenantId(queryDTO.getTenantId());
        List<FacilityBindingSdkVO> facilityBindingSdkVOS = listFacilityBindingSdkVO(deviceSubjectQueryDTO);
        if (Objects.isNull(facilityBindingSdkVOS)) {
            facilityBindingSdkVOS = new LinkedList<>();
        }
        // This gives the same bound-device id set, with the same placeholder, as the overview.
        Set<String> deviceIdSet = facilityBindingSdkVOS.stream().filter(d -> Objects.nonNull(d.getDevices())).flatMap(d -> d.getDevices().stream()).map(FacilityBindingSdkVO.BindingDeviceSdkVO::getDeviceId).collect(Collectors.toSet());
        if (CollectionUtil.isEmpty(deviceIdSet)) {
            deviceIdSet.add("#");
        }
        // An empty query asks for every device type of the tenant.
        DeviceTypeSdkQueryDTO deviceTypeSdkQueryDTO = new DeviceTypeSdkQueryDTO();
        List<DeviceTypeSdkVO> deviceTypeList = deviceConfigService.getDeviceTypeList(queryDTO.getTenantId(), deviceTypeSdkQueryDTO);
        // No device types means no rows, even if devices exist.
        if (CollectionUtil.isEmpty(deviceTypeList)) {
            return dataList;
        }

        // Each type costs several remote calls: total, online, alarms and, when alarms exist, a
        // breakdown count.
        for (DeviceTypeSdkVO deviceTypeSdkVO : deviceTypeList) {
            fillStaticData(queryDTO, deviceTypeSdkVO, dataList, deviceIdSet);
        }

        return dataList;
    }

    /**
     * Adds one row for a device type, with total, online and breakdown counts. The row is added
     * before the counts are filled, so it stays in the list with zeros if a later count is never
     * reached.
     */
    private void fillStaticData(DeviceSubjectQueryDTO queryDTO, DeviceTypeSdkVO deviceTypeSdkVO, List<DeviceClassificationStatisticDTO> dataList, Set<String> deviceIdSet) {
        // Rows start at zero for all three counts and are then overwritten by the page totals.
        DeviceClassificationStatisticDTO deviceClassificationStatisticDTO = new DeviceClassificationStatisticDTO();
        deviceClassificationStatisticDTO.setClassification(deviceTypeSdkVO.getName());
        deviceClassificationStatisticDTO.setClassificationKey(deviceTypeSdkVO.getCode());
        deviceClassificationStatisticDTO.setTotalCount(0);
        deviceClassificationStatisticDTO.setOnlineCount(0);
        deviceClassificationStatisticDTO.setBreakdownCount(0);
        // The row is added first, so the list order follows the order of the device types.
        dataList.add(deviceClassificationStatisticDTO);
        // A one-row page is used for every count, and only totals are read.
        PageRequest pageRequest = PageRequest.of(0, 1);
        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        // The shared device id set is only read here, never changed, and every type row uses the
        // same set.
        deviceEntityQueryDTO.setIds(deviceIdSet);
        // The device type code is sent as the deviceTypeId filter.
        deviceEntityQueryDTO.setDeviceTypeId(deviceTypeSdkVO.getCode());
        DataStore<DeviceEntityVO> totalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        deviceClassificationStatisticDTO.setTotalCount((int) totalPage.getTotal());
        // The same query adds ONLINE, so the online count is limited to bound devices of this
        // type.
        deviceEntityQueryDTO.setRealStatus(DeviceRealStatusEnum.ONLINE.getKey());
        DataStore<DeviceEntityVO> onlinePage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        deviceClassificationStatisticDTO.setOnlineCount((int) onlinePage.getTotal());

        // Open failure alarms are limited to this device type and to the bound devices.
        IntegrationRecordQueryDTO deviceAlarmInfoSdkQueryDTO = new IntegrationRecordQueryDTO();
        deviceAlarmInfoSdkQueryDTO.setTenantId(queryDTO.getTenantId());
        deviceAlarmInfoSdkQueryDTO.setAlarmStatus("OCCURRING");
        deviceAlarmInfoSdkQueryDTO.setAlarmTypes(new HashSet<>(Arrays.asList("FAILURE")));
        // The set holds the single type code of this row.
        deviceAlarmInfoSdkQueryDTO.setDeviceTypeIds(new HashSet<>(Arrays.asList(deviceTypeSdkVO.getCode())));
        deviceAlarmInfoSdkQueryDTO.setDeviceIds(deviceIdSet);
        List<DeviceAlarmInfoSdkVO> deviceAlarmInfoList = deviceAlarmService.getDeviceAlarmInfoList(queryDTO.getTenantId(), deviceAlarmInfoSdkQueryDTO);
        if (Objects.isNull(deviceAlarmInfoList)) {
            deviceAlarmInfoList = new LinkedList<>();
        }
        // Failure alarm device ids go through a set, and the device page total then counts each
        // matched device once.
        List<String> deviceIds = deviceAlarmInfoList.stream().map(DeviceAlarmInfoSdkVO::getDeviceId).collect(Collectors.toList());
        // When no alarms match, the breakdown stays 0 and no extra device query is made.
        if (CollectionUtil.isEmpty(deviceIds)) {
            deviceClassificationStatisticDTO.setBreakdownCount(0);
        } else {
            // The breakdown query holds only the alarmed ids, with no type or status filter.
            // Alarms for d1, d1 and d2 give {d1, d2} and a total of 2 when both devices exist.
            DeviceEntityQueryDTO breakdownQueryDto = new DeviceEntityQueryDTO();
            breakdownQueryDto.setIds(new HashSet<>(deviceIds));
            DataStore<DeviceEntityVO> breakdownPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), breakdownQueryDto);
            deviceClassificationStatisticDTO.setBreakdownCount((int) breakdownPage.getTotal());
        }
    }

    /**
     * One row per direct child of the given district. Each row covers that child and all of its
     * descendants. The result is empty when there is no district or it has no children.
     */
    @Override
    public List<DeviceClassificationStatisticDTO> deviceAreaGroupStatistic(DeviceSubjectQueryDTO queryDTO) {
        // Rows are appended in the order of the district's direct children.
        List<DeviceClassificationStatisticDTO> dataList = new LinkedList<>();
        // A missing district or a district without children returns an empty list before any
        // remote call.
        if (Objects.isNull(queryDTO.getDistrict())) {
            return dataList;
        }
        if (CollectionUtil.isEmpty(queryDTO.getDistrict().getChildren())) {
            return dataList;
        }
        // An empty search asks for every facility type of the tenant.
        FacilityTypeSearchDTO facilityTypeSearchDTO = new FacilityTypeSearchDTO();
        Collection<FacilityTypeDTO> facilityTypeList = jcssService.getFacilityTypeList(queryDTO.getTenantId(), facilityTypeSearchDTO);
        // With no facility types, no facilities can be gathered, so the result is empty even when
        // the district has children.
        if (CollectionUtil.isEmpty(facilityTypeList)) {
            return dataList;
        }
        // As in the other statistics, only the tenant id is set for the binding lookup.
        DeviceSubjectQueryDTO deviceSubjectQueryDTO = new DeviceSubjectQueryDTO();
        deviceSubjectQueryDTO.setTenantId(queryDTO.getTenantId());
        List<FacilityBindingSdkVO> facilityBindingSdkVOS = listFacilityBindingSdkVO(deviceSubjectQueryDTO);
        if (Objects.isNull(facilityBindingSdkVOS)) {
            facilityBindingSdkVOS = new LinkedList<>();
        }
        // This device id set, with its placeholder when empty, later limits every per-district
        // count to bound devices.
        Set<String> deviceIdSet = facilityBindingSdkVOS.stream().filter(d -> Objects.nonNull(d.getDevices())).flatMap(d -> d.getDevices().stream()).map(FacilityBindingSdkVO.BindingDeviceSdkVO::getDeviceId).collect(Collectors.toSet());
        if (CollectionUtil.isEmpty(deviceIdSet)) {
            deviceIdSet.add("#");
        }
        // Facilities of all types in the whole district tree collect here and are then shared by
        // every child row.
        List<FacilityDTO> facilityDTOS = new LinkedList<>();
        List<String> districtIdList = new LinkedList<>();
        // The whole district tree is collected so one "like in" search per facility type fetches
        // every facility inside it.
        fillDistrictIds(districtIdList, queryDTO.getDistrict());
        // The search carries no name, code or id filter, only the district extend entry and the
        // type code set in the loop.
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        List<FacilityMapperDTO> mapperDTOList = new LinkedList<>();
        facilitySearchDTO.setExtendData(mapperDTOList);
        FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
        facilityMapperDTO.setOperator("like in");
        facilityMapperDTO.setKey("districtId");
        // The value is the list of ids from the whole tree, the root included.
        facilityMapperDTO.setValue(districtIdList);
        mapperDTOList.add(facilityMapperDTO);
        // The search object is reused, and only the type code changes between calls. Facilities of
        // all types are gathered into one list.
        for (FacilityTypeDTO facilityTypeDTO : facilityTypeList) {
            // The type code is overwritten on each pass, so each call searches one facility type.
            facilitySearchDTO.setTypeCode(facilityTypeDTO.getCode());
            // Null or empty results add nothing.
            Collection<FacilityDTO> facilityDTOList = jcssService.getList(queryDTO.getTenantId(), facilitySearchDTO);
            if (CollectionUtil.isNotEmpty(facilityDTOList)) {
                facilityDTOS.addAll(facilityDTOList);
            }
        }
        // Each direct child gets one row covering itself and its descendants. The same facility
        // list is filtered again for each child.
        for (DistrictInfoDto district : queryDTO.getDistrict().getChildren()) {
            fillDistrictStaticData(queryDTO, district, dataList, facilityDTOS, deviceIdSet);
        }

        return dataList;
    }

    /**
     * 统计单个区域（含下级区域）的设备数据
     */
    private void fillDistrictStaticData(DeviceSubjectQueryDTO queryDTO, DistrictInfoDto district, List<DeviceClassificationStatisticDTO> dataList, List<FacilityDTO> facilityDTOS, Set<String> deviceIdSet) {
        // The row starts at zero, and it stays at zero when no facility falls inside this
        // district.
        DeviceClassificationStatisticDTO deviceClassificationStatisticDTO = new DeviceClassificationStatisticDTO();
        deviceClassificationStatisticDTO.setClassification(district.getName());
        // The district's own id is the row key, while facility matching uses the values collected
        // by fillDistrictIds.
        deviceClassificationStatisticDTO.setClassificationKey(district.getId());
        deviceClassificationStatisticDTO.setTotalCount(0);
        deviceClassificationStatisticDTO.setOnlineCount(0);
        deviceClassificationStatisticDTO.setBreakdownCount(0);
        // The row is added before any count, so its position follows the children order.
        dataList.add(deviceClassificationStatisticDTO);

        // These are this child's subtree values, collected with fillDistrictIds.
        List<String> allDistrictIds = new LinkedList<>();
        fillDistrictIds(allDistrictIds, district);
        // A facility's districtId is read from its dataJson, turned into a string and split on
        // commas, with no trimming. It matches when any part equals a subtree value, so "d1,d7"
        // matches a subtree holding d7.
        List<String> facilityIds = facilityDTOS.stream().filter(
            d -> Objects.nonNull(d.getDataJson())
                && Objects.nonNull(d.getDataJson().get("districtId"))
                && Arrays.stream(d.getDataJson().get("districtId").toString().split(","))
                .anyMatch(allDistrictIds::contains)
        ).map(FacilityDTO::getId).collect(Collectors.toList());
        // Without matching facilities, no device or alarm call is made for this district.
        if (CollectionUtil.isNotEmpty(facilityIds)) {
            PageRequest pageRequest = PageRequest.of(0, 1);
            DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
            // Devices must be attached to one of the matched facilities and also be in the
            // bound-device set.
            deviceEntityQueryDTO.setObjectIds(new HashSet<>(facilityIds));
            deviceEntityQueryDTO.setIds(deviceIdSet);
            DataStore<DeviceEntityVO> totalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
            deviceClassificationStatisticDTO.setTotalCount((int) totalPage.getTotal());
            // The online count adds the ONLINE status to the same query.
            deviceEntityQueryDTO.setRealStatus(DeviceRealStatusEnum.ONLINE.getKey());
            DataStore<DeviceEntityVO> onlinePage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
            deviceClassificationStatisticDTO.setOnlineCount((int) onlinePage.getTotal());

            // The alarms are limited by facility ids and bound device ids, with no device type
            // filter.
            IntegrationRecordQueryDTO deviceAlarmInfoSdkQueryDTO = new IntegrationRecordQueryDTO();
            deviceAlarmInfoSdkQueryDTO.setTenantId(queryDTO.getTenantId());
            deviceAlarmInfoSdkQueryDTO.setAlarmStatus("OCCURRING");
            deviceAlarmInfoSdkQueryDTO.setAlarmTypes(new HashSet<>(Arrays.asList("FAILURE")));
            deviceAlarmInfoSdkQueryDTO.setFacilityIds(new HashSet<>(facilityIds));
            deviceAlarmInfoSdkQueryDTO.setDeviceIds(deviceIdSet);
            List<DeviceAlarmInfoSdkVO> deviceAlarmInfoList = deviceAlarmService.getDeviceAlarmInfoList(queryDTO.getTenantId(), deviceAlarmInfoSdkQueryDTO);
            if (Objects.isNull(deviceAlarmInfoList)) {
                deviceAlarmInfoList = new LinkedList<>();
            }
            List<String> deviceIds = deviceAlarmInfoList.stream().map(DeviceAlarmInfoSdkVO::getDeviceId).collect(Collectors.toList());
            // With no open failure alarms, the breakdown stays 0 and no further query is made.
            if (CollectionUtil.isEmpty(deviceIds)) {
                deviceClassificationStatisticDTO.setBreakdownCount(0);
            } else {
                // The breakdown query carries only the alarmed device ids, without the facility
                // restriction, and its page total counts each id once.
                DeviceEntityQueryDTO breakdownQueryDto = new DeviceEntityQueryDTO();
                breakdownQueryDto.setIds(new HashSet<>(deviceIds));
                DataStore<DeviceEntityVO> breakdownPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), breakdownQueryDto);
                deviceClassificationStatisticDTO.setBreakdownCount((int) breakdownPage.getTotal());
            }
        }
    }

    /**
     * Collects, depth-first and parent before children, the getFacilityId value of the node and of
     * every descendant.
     */
    private void fillDistrictIds(List<String> allDistrictIds, DistrictInfoDto district) {
        // The node's own value is added first, even when it is null.
        allDistrictIds.add(district.getFacilityId());
        // A node without children ends the recursion.
        if (CollectionUtil.isEmpty(district.getChildren())) {
            return;
        }
        // Children are visited in list order, each before its next sibling.
        for (DistrictInfoDto child : district.getChildren()) {
            fillDistrictIds(allDistrictIds, child);
        }
    }

    /**
     * One row per facility type, optionally limited to the requested type codes.
     */
    @Override
    public List<DeviceClassificationStatisticDTO> deviceFacilityTypeGroupStatistic(DeviceSubjectQueryDTO queryDTO) {
        // Rows are appended in the order of the facility types.
        List<DeviceClassificationStatisticDTO> dataList = new LinkedList<>();
        FacilityTypeSearchDTO facilityTypeSearchDTO = new FacilityTypeSearchDTO();
        // An empty search returns every facility type of the tenant.
        Collection<FacilityTypeDTO> facilityTypeList = jcssService.getFacilityTypeList(queryDTO.getTenantId(), facilityTypeSearchDTO);
        if (CollectionUtil.isEmpty(facilityTypeList)) {
            return dataList;
        }
        // Only known types whose codes appear in the requested list are kept, and the service's
        // order is preserved.
        if (CollectionUtil.isNotEmpty(queryDTO.getFacilityTypeCodeList())) {
            facilityTypeList = facilityTypeList.stream().filter(d -> queryDTO.getFacilityTypeCodeList().contains(d.getCode())).collect(Collectors.toList());
        }
        // A type-code filter that matches no known type yields an empty result.
        if (CollectionUtil.isEmpty(facilityTypeList)) {
            return dataList;
        }
        DeviceSubjectQueryDTO deviceSubjectQueryDTO = new DeviceSubjectQueryDTO();
        deviceSubjectQueryDTO.setTenantId(queryDTO.getTenantId());
        // A tenant-only query again, so the bindings are not narrowed by the requested type codes.
        List<FacilityBindingSdkVO> facilityBindingSdkVOS = listFacilityBindingSdkVO(deviceSubjectQueryDTO);
        if (Objects.isNull(facilityBindingSdkVOS)) {
            facilityBindingSdkVOS = new LinkedList<>();
        }
        Set<String> deviceIdSet = facilityBindingSdkVOS.stream().filter(d -> Objects.nonNull(d.getDevices())).flatMap(d -> d.getDevices().stream()).map(FacilityBindingSdkVO.BindingDeviceSdkVO::getDeviceId).collect(Collectors.toSet());
        if (CollectionUtil.isEmpty(deviceIdSet)) {
            deviceIdSet.add("#");
        }

        // Each type costs several remote calls, made one after another.
        for (FacilityTypeDTO facilityTypeDTO : facilityTypeList) {
            fillFacilityTypeStaticData(queryDTO, facilityTypeDTO, dataList, deviceIdSet);
        }
        return dataList;
    }

    /**
     * Adds one row for a facility type with total, online and breakdown counts, limited to bound
     * devices. The row is added with zeros first and its counts are then filled from one-row page
     * totals. The facility type code is used both for the device filter on facility sub-types and
     * for the alarm query.
     */
    private void fillFacilityTypeStaticData(DeviceSubjectQueryDTO queryDTO, FacilityTypeDTO facilityTypeDTO, List<DeviceClassificationStatisticDTO> dataList, Set<String> deviceIdSet) {
        DeviceClassificationStatisticDTO deviceClassificationStatisticDTO = new DeviceClassificationStatisticDTO();
        deviceClassificationStatisticDTO.setClassification(facilityTypeDTO.getName());
        deviceClassificationStatisticDTO.setClassificationKey(facilityTypeDTO.getCode());
        deviceClassificationStatisticDTO.setTotalCount(0);
        deviceClassificationStatisticDTO.setOnlineCount(0);
        deviceClassificationStatisticDTO.setBreakdownCount(0);
        dataList.add(deviceClassificationStatisticDTO);
        // One row per page is enough, since only totals are read.
        PageRequest pageRequest = PageRequest.of(0, 1);
        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        deviceEntityQueryDTO.setIds(deviceIdSet);
        // Devices are matched by facility sub-type, using the facility type code.
        deviceEntityQueryDTO.setFacilitySubTypes(new HashSet<>(Arrays.asList(facilityTypeDTO.getCode())));
        DataStore<DeviceEntityVO> totalPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        deviceClassificationStatisticDTO.setTotalCount((int) totalPage.getTotal());
        // The online count adds the ONLINE status to the same sub-type and id filters.
        deviceEntityQueryDTO.setRealStatus(DeviceRealStatusEnum.ONLINE.getKey());
        DataStore<DeviceEntityVO> onlinePage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), deviceEntityQueryDTO);
        deviceClassificationStatisticDTO.setOnlineCount((int) onlinePage.getTotal());

        IntegrationRecordQueryDTO deviceAlarmInfoSdkQueryDTO = new IntegrationRecordQueryDTO();
        deviceAlarmInfoSdkQueryDTO.setTenantId(queryDTO.getTenantId());
        deviceAlarmInfoSdkQueryDTO.setAlarmStatus("OCCURRING");
        deviceAlarmInfoSdkQueryDTO.setAlarmTypes(new HashSet<>(Arrays.asList("FAILURE")));
        // Alarms are matched on the same facility sub-type and on the bound device ids.
        deviceAlarmInfoSdkQueryDTO.setFacilitySubTypes(new HashSet<>(Arrays.asList(facilityTypeDTO.getCode())));
        deviceAlarmInfoSdkQueryDTO.setDeviceIds(deviceIdSet);
        List<DeviceAlarmInfoSdkVO> deviceAlarmInfoList = deviceAlarmService.getDeviceAlarmInfoList(queryDTO.getTenantId(), deviceAlarmInfoSdkQueryDTO);
        if (Objects.isNull(deviceAlarmInfoList)) {
            deviceAlarmInfoList = new LinkedList<>();
        }
        List<String> deviceIds = deviceAlarmInfoList.stream().map(DeviceAlarmInfoSdkVO::getDeviceId).collect(Collectors.toList());
        // With no alarms, the breakdown stays 0 and no extra device query runs.
        if (CollectionUtil.isEmpty(deviceIds)) {
            deviceClassificationStatisticDTO.setBreakdownCount(0);
        } else {
            // The breakdown query carries only the alarmed ids. Repeated alarm rows for one device
            // collapse in the set, so the device is counted once.
            DeviceEntityQueryDTO breakdownQueryDto = new DeviceEntityQueryDTO();
            breakdownQueryDto.setIds(new HashSet<>(deviceIds));
            DataStore<DeviceEntityVO> breakdownPage = deviceEntityService.getDevicePageList(pageRequest, queryDTO.getTenantId(), breakdownQueryDto);
            deviceClassificationStatisticDTO.setBreakdownCount((int) breakdownPage.getTotal());
        }
    }

    /**
     * Facilities come from the paged search, so the total is the facility total. Each row carries
     * the facility with its devices and their binding flags.
     */
    @Override
    public DataStoreDTO<DeviceFacilityDTO> pageDeviceFacilityGd(DeviceSubjectQueryDTO queryDTO) {
        // The result is always returned, with rows and total set.
        DataStoreDTO<DeviceFacilityDTO> dataStore = new DataStoreDTO<>();
        List<DeviceFacilityDTO> rows = new LinkedList<>();
        // The rows list is attached before it is filled. When the page is empty, rows stay empty
        // while the total is still copied.
        dataStore.setRows(rows);
        // null is only a starting value. Both branches below assign the id list.
        List<String> queryFacilityIds = null;
        // Requested facility ids take precedence, and the has-device pre-filter is then skipped.
        if (CollUtil.isNotEmpty(queryDTO.getFacilityIdList())) {
            // The caller's list is used as it is, without checking focus ids or devices.
            queryFacilityIds = queryDTO.getFacilityIdList();
        } else {
            // This gives an empty list when has-device is off, and then no id filter is set.
            queryFacilityIds = buildQueryFacilityIds(queryDTO);
        }
        FacilitySdkFilterDTO facilitySdkFilterDTO = new FacilitySdkFilterDTO();
        // Fills type, ids, text filters, paging and extend entries into the filter in place.
        fillFacilityQueryDTO(queryDTO, queryFacilityIds, facilitySdkFilterDTO);
        // No user id is passed here, unlike pageFacility.
        DataStore<FacilityDTO> facilityPage = jcssService.getPageForSdk(queryDTO.getTenantId(), null, facilitySdkFilterDTO);
        // The total is the facility count of the search, however many devices each facility has.
        dataStore.setTotal(facilityPage.getTotal());
        List<FacilityDTO> facilityDTOS = facilityPage.getRows();
        if (CollectionUtil.isNotEmpty(facilityDTOS)) {
            // The bindings are fetched only for the facilities on this page. On a service error
            // this yields an empty list rather than null.
            List<FacilityBindingSdkVO> facilityBindingSdkVOS = listFacilityBindingSdkVO(queryDTO.getTenantId(), facilityDTOS);
            // A device bound to several facilities keeps its first binding entry, and the merge
            // function avoids a duplicate-key exception.
            Map<String, FacilityBindingSdkVO.BindingDeviceSdkVO> deviceSdkVOMap = facilityBindingSdkVOS.stream().filter(d -> Objects.nonNull(d.getDevices())).flatMap(d -> d.getDevices().stream()).collect(Collectors.toMap(FacilityBindingSdkVO.BindingDeviceSdkVO::getDeviceId, Function.identity(), (a, b) -> a));
            List<String> facilityIds = facilityDTOS.stream().map(FacilityDTO::getId).collect(Collectors.toList());
            // Devices are loaded only for this page's facilities. No brand, status or alarm filter
            // is applied here, unlike listDeviceFacility.
            DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
            deviceEntityQueryDTO.setObjectIds(new HashSet<>(facilityIds));
            if (CollectionUtil.isNotEmpty(queryDTO.getDeviceTypeCodes())) {
                deviceEntityQueryDTO.setDeviceTypeIds(new HashSet<>(queryDTO.getDeviceTypeCodes()));
            }
            // Device type codes from the query also limit the devices loaded here.
            List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(queryDTO.getTenantId(), deviceEntityQueryDTO);
            Map<String, List<DeviceEntityVO>> deviceMap = deviceList.stream().collect(Collectors.groupingBy(DeviceEntityVO::getFacilityId));
            // Every facility on the page gets a row in page order, even when it has no devices.
            for (FacilityDTO facilityDTO : facilityDTOS) {
                DeviceFacilityDTO deviceFacilityDTO = new DeviceFacilityDTO();
                rows.add(deviceFacilityDTO);
                deviceFacilityDTO.setFacilityDTO(facilityDTO);
                List<DeviceInfoDTO> deviceInfoDTOS = new LinkedList<>();
                deviceFacilityDTO.setDeviceInfoList(deviceInfoDTOS);
                List<DeviceEntityVO> facilityDevices = deviceMap.getOrDefault(facilityDTO.getId(), new LinkedList<>());
                if (CollectionUtil.isNotEmpty(facilityDevices)) {
                    for (DeviceEntityVO facilityDevice : facilityDevices) {
                        DeviceInfoDTO deviceInfoDTO = new DeviceInfoDTO();
                        deviceInfoDTOS.add(deviceInfoDTO);
                        deviceInfoDTO.setDeviceEntityVO(facilityDevice);
                        // This is null when the device has no binding entry, and such devices are
                        // still listed.
                        deviceInfoDTO.setDeviceSdkVO(deviceSdkVOMap.get(facilityDevice.getId()));
                    }
                }
            }
        }

        // The total comes from the facility page, so filtering rows would not change it.
        return dataStore;

    }

    /**
     * Returns an empty list, never null, when the first page fails. Failures on later pages
     * propagate.
     */
    private List<FacilityBindingSdkVO> listFacilityBindingSdkVO(String tenantId, List<FacilityDTO> facilityDTOS) {
        // Only the ids of the facilities passed in are queried, so the bindings match the current
        // page.
        List<String> facilityIds = facilityDTOS.stream().map(FacilityDTO::getId).collect(Collectors.toList());
        List<FacilityBindingSdkVO> dataList = new LinkedList<>();
        // Only the facility ids are set, with no type, has-device or device-type filter.
        FacilityBindingSdkQueryDTO sdkQueryDTO = new FacilityBindingSdkQueryDTO();
        sdkQueryDTO.setFacilityIds(new HashSet<>(facilityIds));
        DataStore<FacilityBindingSdkVO> facilityBindingPage = null;
        try {
            // Only this first call is caught.
            facilityBindingPage = factorRealTimeService.facilityBindingPage(PageRequest.of(0, 1000), tenantId, sdkQueryDTO);
        } catch (Exception e) {
            log.error("查询总部IFactorRealTimeService.facilityBindingPage接口报错，参数= {}", sdkQueryDTO, e);
            // Unlike the other overload, a failure returns the empty list, not null.
            return dataList;
        }
        // Rows of the first page are kept as they are, with no alarm filtering.
        List<FacilityBindingSdkVO> pageRows = facilityBindingPage.getRows();
        if (CollectionUtil.isNotEmpty(pageRows)) {
            dataList.addAll(pageRows);
        }

        // 总页数
        int t = Math.toIntExact(facilityBindingPage.getTotal() / 1000 + 1);
        // 从第二页开始
        for (int i = 1; i < t; i++) {
            // Paging follows the same rule as the other overload, with no alarm filter. For
            // example, a total of 1500 gives 2 pages, and page 1 is fetched here.
            DataStore<FacilityBindingSdkVO> facility = factorRealTimeService.facilityBindingPage(
                PageRequest.of(i, 1000),
                tenantId,
                sdkQueryDTO
            );
            List<FacilityBindingSdkVO> facilityRows = facility.getRows();
            if (CollUtil.isNotEmpty(facilityRows))
                dataList.addAll(facilityRows);
        }

        // The rows are returned in page order and may hold several bindings per facility.
        return dataList;
    }

    /**
     * Fills the paged facility filter in place from the query: type, an id filter only when ids
     * are given, code, keyword, name, paging and the extend entries. The dataJson, diameter and
     * pipe-age entries follow the same rules as listFacility, so the two searches interpret a
     * query in the same way.
     */
    private void fillFacilityQueryDTO(DeviceSubjectQueryDTO queryDTO, List<String> facilityIds,
                                      FacilitySdkFilterDTO facilitySdkFilterDTO) {
        // The type code is copied even when blank or null.
        facilitySdkFilterDTO.setTypeCode(queryDTO.getFacilityTypeCode());
        // An empty id list sets no id filter, which matches all facilities of the type.
        if (CollectionUtil.isNotEmpty(facilityIds)) {
            facilitySdkFilterDTO.setIds(facilityIds.toArray(new String[0]));
        }
        facilitySdkFilterDTO.setCodeLike(queryDTO.getCodeLike());
        facilitySdkFilterDTO.setKeyWords(queryDTO.getCodeOrNameLike());
        facilitySdkFilterDTO.setName(queryDTO.getNameLike());
        // The extend list is attached before it is filled, so the entries added below reach the
        // filter through the same reference.
        List<FacilityMapperDTO> mapperDTOList = new LinkedList<>();
        facilitySdkFilterDTO.setExtendData(mapperDTOList);
        // Paging is passed through unchanged from the query.
        facilitySdkFilterDTO.setPage(queryDTO.getCurrent());
        facilitySdkFilterDTO.setSize(queryDTO.getSize());
        // Each dataJson entry becomes one extend entry, with "=", "in", "like" or "like in" chosen
        // as in listFacility.
        if (CollectionUtil.isNotEmpty(queryDTO.getDataJson())) {
            for (Map.Entry<String, Object> entry : queryDTO.getDataJson().entrySet()) {
                Object value = entry.getValue();
                String op = "=";
                if (ArrayUtil.isArray(value) || value instanceof Collection) {
                    op = "in";
                }
                if ("districtId".equals(entry.getKey())) {
                    if (!ArrayUtil.isArray(value) && !(value instanceof Collection)) {
                        op = "like";
                    } else {
                        op = "like in";
                    }
                }
                FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
                facilityMapperDTO.setKey(entry.getKey());
                facilityMapperDTO.setValue(value);
                facilityMapperDTO.setOperator(op);
                mapperDTOList.add(facilityMapperDTO);
            }
        }
        // 最小管径
        if (Objects.nonNull(queryDTO.getMinPipeDiameter())) {
            // Minimum and maximum diameter both use the key "ds" and together form a range.
            String op = ">=";
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("ds");
            facilityMapperDTO.setValue(queryDTO.getMinPipeDiameter());
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }
        // 最大管径
        if (Objects.nonNull(queryDTO.getMaxPipeDiameter())) {
            String op = "<=";
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("ds");
            facilityMapperDTO.setValue(queryDTO.getMaxPipeDiameter());
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }
        // buildDate
        Date now = DateUtil.date();
        // Pipe ages become yyyy-MM-dd buildDate bounds, offset in years from now, as in
        // listFacility.
        if (Objects.nonNull(queryDTO.getMinPipeAge())) {
            String op = "<=";
            DateTime endTime = DateUtil.offset(now, DateField.YEAR, queryDTO.getMinPipeAge());
            String s = DateUtil.formatDate(endTime);
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("buildDate");
            facilityMapperDTO.setValue(s);
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }
        // The maximum age pairs with ">=" on buildDate.
        if (Objects.nonNull(queryDTO.getMaxPipeAge())) {
            String op = ">=";
            DateTime startTime = DateUtil.offset(now, DateField.YEAR, queryDTO.getMaxPipeAge());
            String s = DateUtil.formatDate(startTime);
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("buildDate");
            facilityMapperDTO.setValue(s);
            facilityMapperDTO.setOperator(op);
            mapperDTOList.add(facilityMapperDTO);
        }
    }

    /**
     * Returns an empty list when no pre-filter applies. Otherwise it returns the ids of facilities
     * that have devices, deduplicated.
     */
    private List<String> buildQueryFacilityIds(DeviceSubjectQueryDTO queryDTO) {
        // This stays empty when no pre-filter applies, which the caller reads as no id
        // restriction.
        List<String> ids = new LinkedList<>();
        // The has-device flag is checked with Boolean.TRUE.equals, so a null flag counts as false.
        Boolean needQuery = false;
        DeviceFacilityEntityQueryDTO deviceFacilityEntityQueryDTO = new DeviceFacilityEntityQueryDTO();
        // The facility type code is sent as the sub-type of the device facility query.
        deviceFacilityEntityQueryDTO.setSubType(queryDTO.getFacilityTypeCode());
        if (Boolean.TRUE.equals(queryDTO.getOnlyHasDeviceFacility())) {
            needQuery = true;
            deviceFacilityEntityQueryDTO.setHasDevice(true);
        }
        if (needQuery) {
            // The device facility service is called only when the has-device flag is set.
            List<DeviceFacilityEntityVO> facilityList = deviceFacilityService.getDeviceFacilityList(queryDTO.getTenantId(), deviceFacilityEntityQueryDTO);
            // Adds a placeholder id so that "no facility has devices" still sets an id filter and
            // matches nothing, instead of leaving the list empty, which would mean no restriction.
            if (CollectionUtil.isEmpty(facilityList)) {
                ids.add("#");
            } else {
                // Ids are deduplicated, because one facility may appear more than once in the
                // list.
                ids = facilityList.stream().map(DeviceFacilityEntityVO::getId).distinct().collect(Collectors.toList());
            }
        }
        return ids;
    }

    /**
     * The same dataJson operator rules as the facility search apply here. The user id is passed on
     * to the facility page service.
     */
    @Override
    public DataStore<FacilityDTO> pageFacility(DeviceSubjectQueryDTO queryDTO) {
        // Paging values are copied from the query unchanged.
        FacilitySdkFilterDTO facilitySdkFilterDTO = new FacilitySdkFilterDTO();
        facilitySdkFilterDTO.setPage(queryDTO.getCurrent());
        facilitySdkFilterDTO.setSize(queryDTO.getSize());
        facilitySdkFilterDTO.setTypeCode(queryDTO.getFacilityTypeCode());
        facilitySdkFilterDTO.setCodeLike(queryDTO.getCodeLike());
        facilitySdkFilterDTO.setName(queryDTO.getNameLike());
        // The address filter is set only in this method.
        facilitySdkFilterDTO.setAddress(queryDTO.getAddress());
        // Requested ids become an array filter. Unlike pageDeviceFacilityGd, there is no
        // has-device pre-filter and no keyword.
        if (CollectionUtil.isNotEmpty(queryDTO.getFacilityIdList())) {
            facilitySdkFilterDTO.setIds(queryDTO.getFacilityIdList().toArray(new String[0]));
        }
        // The dataJson entries get the same operator rules as the other facility searches.
        List<FacilityMapperDTO> mapperDTOList = new LinkedList<>();
        if (CollectionUtil.isNotEmpty(queryDTO.getDataJson())) {
            for (Map.Entry<String, Object> entry : queryDTO.getDataJson().entrySet()) {
                Object value = entry.getValue();
                String op = "=";
                if (ArrayUtil.isArray(value) || value instanceof Collection) {
                    op = "in";
                }
                if ("districtId".equals(entry.getKey())) {
                    if (!ArrayUtil.isArray(value) && !(value instanceof Collection)) {
                        op = "like";
                    } else {
                        op = "like in";
                    }
                }
                FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
                facilityMapperDTO.setKey(entry.getKey());
                facilityMapperDTO.setValue(value);
                facilityMapperDTO.setOperator(op);
                mapperDTOList.add(facilityMapperDTO);
            }
        }
        // The extend list is attached after it is filled, and it is always set, even when empty.
        facilitySdkFilterDTO.setExtendData(mapperDTOList);
        // The facility page is returned as the service gives it, with the user id passed along.
        return jcssService.getPageForSdk(queryDTO.getTenantId(), queryDTO.getUserId(), facilitySdkFilterDTO);
    }

    /**
     * The map holds "count", the number of facilities with bound devices (optionally within the
     * given districts), and "alarmCount", the number of distinct facilities among the returned
     * ones with open alarms.
     */
    @Override
    public Map<String, Integer> getAlarmNumByDistrict(DeviceSubjectQueryDTO queryDTO) {
        // The result map always holds "count" and "alarmCount" on the paths that return normally.
        Map<String, Integer> result = Maps.newHashMap();
        // Only hasDevice is set, so the bindings cover facilities of every type in the tenant.
        FacilityBindingSdkQueryDTO facilityBindingSdkQueryDTO = new FacilityBindingSdkQueryDTO();
        facilityBindingSdkQueryDTO.setHasDevice(true);
        // 手动设置最大页大小，一次获取全部绑定数据
        Set<String> facilityIds = factorRealTimeService.facilityBindingPage(PageRequest.of(0, Integer.MAX_VALUE), queryDTO.getTenantId(), facilityBindingSdkQueryDTO).getRows().stream().map(FacilityBindingSdkVO::getFacilityId).collect(Collectors.toSet());

        // The ids of bound facilities become the id filter of a simple facility page.
        FacilitySimpleSearchDTO jcssSearchDTO = new FacilitySimpleSearchDTO();
        jcssSearchDTO.setPage(0);
        // The page is sized to hold every bound facility, so the rows cover all matches. The
        // count comes from the page total.
        jcssSearchDTO.setSize(Math.max(facilityIds.size(), 1));
        // The bound-facility ids limit the facilities counted.
        jcssSearchDTO.setIds(facilityIds);
        // The district filter uses the LIKE_IN operator from the enum on the districtId key, and
        // it is added only when district ids are given.
        if (CollUtil.isNotEmpty(queryDTO.getDistrictIds())) {
            List<FacilityMapperDTO> extendData = Lists.newArrayList();
            FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
            facilityMapperDTO.setKey("districtId");
            facilityMapperDTO.setOperator(QueryOperatorEnum.LIKE_IN.getOperator());
            facilityMapperDTO.setValue(queryDTO.getDistrictIds());
            extendData.add(facilityMapperDTO);
            jcssSearchDTO.setExtendData(extendData);
        }
        // The page total of this search becomes "count".
        DataStore<FacilitySimpleDTO> dataStore = jcssService.simplePage(queryDTO.getTenantId(), jcssSearchDTO);
        // The total is a long and is narrowed to int.
        result.put("count", (int) dataStore.getTotal());
        // No facility found means no alarm lookup, so alarmCount is 0.
        if (CollUtil.isEmpty(dataStore.getRows())) {
            result.put("alarmCount", 0);
            return result;
        }
        // The set is replaced by the ids on the returned page, and alarms are looked up only for
        // those.
        facilityIds = dataStore.getRows().stream().map(FacilitySimpleDTO::getId).collect(Collectors.toSet());

        // This alarm query uses a different DTO from the statistics methods. It sets no alarm
        // type, so all open alarms count, not only failures.
        DeviceAlarmInfoSdkQueryDTO deviceAlarmInfoSdkQueryDTO = new DeviceAlarmInfoSdkQueryDTO();
        // 告警状态
        deviceAlarmInfoSdkQueryDTO.setAlarmStatuses(Sets.newHashSet("OCCURRING"));
        // The alarms are limited to the facilities on the returned page.
        deviceAlarmInfoSdkQueryDTO.setFacilityIds(facilityIds);
        // The result is streamed directly, and only its facility ids are used.
        List<DeviceAlarmInfoSdkVO> alarmInfoList = deviceAlarmService.getDeviceAlarmInfoList(queryDTO.getTenantId(), deviceAlarmInfoSdkQueryDTO);
        // A facility with several open alarms is counted once.
        result.put("alarmCount", (int) alarmInfoList.stream()
            .map(DeviceAlarmInfoSdkVO::getFacilityId)
            .distinct()
            .count());
        // For example, 40 bound facilities in the districts with alarms on facilities f1, f1 and
        // f2 give count 40 and alarmCount 2.
        return result;
    }
}
