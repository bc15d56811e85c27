package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStateStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private IJcssService jcssService;

    @Autowired
    private DataPermissionService dataPermissionService;

    @Autowired
    private CacheManagerService cacheManagerService;

    @Override
    public List<Map<String, Object>> countByStates(TaskRecordStateStatisticSearchDTO search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");
        // 行政区域
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            Set<String> divisionIds = Sets.newHashSet();
            search.getDivisionIds().forEach(e -> {
                // Each chosen division is widened to its sub-divisions, and the set removes IDs
                // shared by overlapping parents. This has to run before the data permission step
                // so that step sees the final division filter.
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, e, null));
            });
            search.setDivisionIds(divisionIds);
        }
        // 数据权限
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // An empty result returns null rather than an empty list, so callers must handle null.
        List<PatrolTaskRecordStateStatisticsInfoDTO> statisticsInfos = baseMapper.countByState(search);
        if (CollUtil.isEmpty(statisticsInfos)) {
            return null;
        }

        List<Map<String, Object>> resultList = Lists.newArrayList();
        // 按业务类型分组
        if (BooleanUtil.isTrue(search.getBusinessTypeGroupBy())) {
            // Group names come from the first row in each group. Rows with the same businessTypeId
            // are assumed to carry the same name.
            Map<String, List<PatrolTaskRecordStateStatisticsInfoDTO>> businessTypeMap =
                    CollStreamUtil.groupByKey(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getBusinessTypeId);
            businessTypeMap.forEach((businessTypeId, infos) -> {
                Map<String, Object> resultMap = Maps.newHashMap();
                resultMap.put("businessTypeId", businessTypeId);
                resultMap.put("businessTypeName", infos.get(0).getBusinessTypeName());

                List<Map<String, Object>> stList = Lists.newArrayList();
                infos.forEach(info -> {
                    Map<String, Object> stateMap = Maps.newHashMap();
                    // If groupField is neither CONFIG_STATE nor STATE, each entry carries only its
                    // count.
                    if (StrUtil.equals("CONFIG_STATE", search.getGroupField())) {
                        stateMap.put("state", info.getConfigState());
                        stateMap.put("stateName", ConfigStateEnum.findValueByKey(info.getConfigState()));
                    } else if (StrUtil.equals("STATE", search.getGroupField())) {
                        stateMap.put("state", info.getState());
                        stateMap.put("stateName", TaskRecordStateEnum.findValueByKey(info.getState()));
                    }
                    stateMap.put("count", info.getCount());

                    stList.add(stateMap);
                });
                resultMap.put("states", stList);

                resultList.add(resultMap);
            });
        } else {
            if (StrUtil.equals("CONFIG_STATE", search.getGroupField())) {
                // The toMap call here relies on the query returning each configState at most once.
                // Duplicate state rows would collide on the same key.
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getConfigState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);

                // Every enum state is listed in declaration order, and states missing from the
                // query get a count of 0. That keeps the output shape fixed whatever the data
                // holds.
                Arrays.stream(ConfigStateEnum.values()).sorted(Comparator.comparing(ConfigStateEnum::ordinal)).forEach(stateEnum -> {
                    Map<String, Object> resultMap = Maps.newHashMap();

                    resultMap.put("state", stateEnum.getCode());
                    resultMap.put("stateName", stateEnum.getValue());
                    resultMap.put("count", stateMap.getOrDefault(stateEnum.getCode(), 0));

                    resultList.add(resultMap);
                });
            } else if (StrUtil.equals("STATE", search.getGroupField())) {
                // This relies on the query returning one row per state code.
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);

                Arrays.stream(TaskRecordStateEnum.values()).sorted(Comparator.comparing(TaskRecordStateEnum::ordinal)).forEach(stateEnum -> {
                    Map<String, Object> resultMap = Maps.newHashMap();

                    resultMap.put("state", stateEnum.getCode());
                    resultMap.put("stateName", stateEnum.getValue());
                    resultMap.put("count", stateMap.getOrDefault(stateEnum.getCode(), 0));

                    resultList.add(resultMap);
                });
            }
        }

        return resultList;
    }

    @Override
    public PatrolTaskRecordStatisticsInfoDTO statistic(TaskRecordStatisticSearchDTO search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");
        // 行政区域
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            Set<String> divisionIds = Sets.newHashSet();
            search.getDivisionIds().forEach(e -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, e, null));
            });
            search.setDivisionIds(divisionIds);
        }
        // 数据权限
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        return baseMapper.statistic(search);
    }

    @Override
    public List<TaskPageDTO> basicList(TaskRecordPageSearch search) {
        List<TaskPageDTO> res = com.google.common.collect.Lists.newArrayList();
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        if (StrUtil.isNotBlank(search.getFacilityTypeCode())) {
            // Facility type codes are lowercased with the ROOT locale, which avoids
            // locale-dependent letter mapping.
            searchDTO.setTypeCode(search.getFacilityTypeCode().toLowerCase(Locale.ROOT));
            Collection<FacilityDTO> facilityList = jcssService.getList(search.getTenantId(), searchDTO);
            // If no facility has the given type, the method stops early with an empty list.
            // Otherwise facilityIds would stay unset and the query would not be limited by
            // facility.
            if (CollUtil.isEmpty(facilityList)) {
                log.error("基础设施列表为空");
                return res;
            }
            List<String> ids = facilityList.stream().map(FacilityDTO::getId).collect(Collectors.toList());
            search.setFacilityIds(ids);
        }
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

        List<TaskPageDTO> records = baseMapper.getRecords(search);
        if (CollUtil.isNotEmpty(records)) {
            records.forEach(x -> {
                if (CollUtil.isNotEmpty(typeMap) && typeMap.containsKey(x.getBusinessTypeId())) {
                    x.setBusinessTypeName(typeMap.get(x.getBusinessTypeId()).getName());
                }
                if (x.getStateInt() != null) {
                    x.setState(TaskRecordStateEnum.findValueByKey(x.getStateInt()));
                }
            });
        }

        return records;
    }

    @Override
    public Page<TaskPageDTO> getDeviceTaskRecordPage(TaskRecordPageSearch search) {
        // The user lookup and the type lookup are only done when the page has records.
        Page<TaskPageDTO> deviceTaskRecordPage = baseMapper.getDeviceTaskRecordPage(PageUtils.transferPage(search.getPageable()), search);
        if (CollUtil.isNotEmpty(deviceTaskRecordPage.getRecords())) {
            Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

            Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(search.getTenantId());
            for (TaskPageDTO dto : deviceTaskRecordPage.getRecords()) {
                if (typeMap.containsKey(dto.getBusinessTypeId())) {
                    dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
                }

                // A user missing from the tenant's staff map leaves the user and org names unset.
                if (aUserMap.containsKey(dto.getUserId())) {
                    dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
                    dto.setOrgName(aUserMap.get(dto.getUserId()).getOrgName());
                }
            }
        }
        return deviceTaskRecordPage;
    }

    /**
     * This builds one name/count entry for each time slot between the search start and end, so
     * slots with no records still appear with "0". A time type outside DAY, WEEK, MONTH and YEAR
     * gives an empty list. For a DAY search from 00:00 to 23:00 there are 24 entries, and three
     * records starting at 09:10, 09:40 and 09:59 give a value of "3" for the 09:00 slot.
     */
    private List<NameValueDTO> getData(List<TaskPageDTO> records, TaskRecordByFacilityCodes search) {
        if (CollUtil.isEmpty(records)) {
            records = Lists.newArrayList();
        }

        List<NameValueDTO> datas = Lists.newArrayList();
        List<DateTime> dateTimes = Lists.newArrayList();
        Map<String, List<TaskPageDTO>> recordMap = new HashMap<>(16);
        // 日，按小时分
        if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
            // The slots run from the start to the end time in one-hour steps, both parsed in the
            // server's default zone. If the start is at 08:30, every slot falls at half past the
            // hour and no record bucket matches it.
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()), Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.HOUR_OF_DAY);
            // Each record is tagged with its start time cut to the hour, in the same text form
            // that the slot names below use, so that a slot name can look up its bucket. If the
            // two patterns differ, every slot count comes out as 0.
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd HH:00:00"))).collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
            // 月/周，按日分
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()), Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.DAY_OF_MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd"))).collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
            // 年，按月分
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()), Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM"))).collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        }

        // The lambda below can only capture an effectively final variable, and recordMap is
        // reassigned in the branches above, so it is copied here.
        Map<String, List<TaskPageDTO>> finalRecordMap = recordMap;
        dateTimes.forEach(d -> {
            NameValueDTO dto = new NameValueDTO();
            // 日，按小时分
            if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
                // The slot name must match the colTime pattern set above. Formatting a range point
                // from an hourly range with "HH:mm:ss" gives "HH:00:00" only because the range
                // starts on a whole hour.
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd HH:mm:ss"));
            } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
                // 月/周，按日分
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd"));
            } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
                // 年，按月分
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM"));
            }
            if (CollUtil.isNotEmpty(finalRecordMap) && finalRecordMap.containsKey(dto.getName())) {
                List<TaskPageDTO> data = finalRecordMap.get(dto.getName());
                dto.setValue(String.valueOf(data.size()));
            } else {
                dto.setValue("0");
            }

            datas.add(dto);
        });

        return datas;
    }

    private PatrolTaskRecord getEntityById(String id) {
        Assert.notBlank(id, "ID不能为空");
        PatrolTaskRecord entity = getById(id);
        Assert.notNull(entity, "ID为" + id + "的记录不存在");
        return entity;
    }

    private List<PatrolTaskRecord> delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        List<PatrolTaskRecord> existList = listByIds(ids);
        // A size mismatch means at least one ID no longer exists, for example because it was
        // already deleted, and the whole batch is then rejected. IDs come in as a Set, so
        // duplicates cannot inflate the count.
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
        return existList;
    }

    /**
     * Turns the name, department, region and facility filters into ID lists on the search,
     * resolving names through aUserMap. The userIds, creatorIds and staffIdList arguments are
     * filled in place, so the caller must pass mutable lists.
     */
    private void buildSearch(TaskRecordPageSearch search, List<String> userIds, List<String> creatorIds, List<String> staffIdList, Map<String, UserStaffDetailDTO> aUserMap) {
        if (StrUtil.isNotBlank(search.getUserName())) {
            List<String> userIdList = aUserMap.values().stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            // If a name filter matches no staff, the list gets "-1" rather than staying empty. An
            // empty list would drop the filter and return every record, while "-1" matches no ID
            // and returns no records.
            userIds.addAll(CollUtil.defaultIfEmpty(userIdList, Lists.newArrayList("-1")));
        }
        if (StrUtil.isNotBlank(search.getCreateByName())) {
            List<String> creatorIdList = aUserMap.values().stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            creatorIds.addAll(CollUtil.defaultIfEmpty(creatorIdList, Lists.newArrayList("-1")));
        }
        if (StringUtils.hasText(search.getKeyWordApp())) {
            List<String> staffIdsList = aUserMap.values().stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            staffIdList.addAll(CollUtil.defaultIfEmpty(staffIdsList, Lists.newArrayList("-1")));
        }

        // 行政区域
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            Set<String> divisionIds = Sets.newHashSet();
            search.getDivisionIds().forEach(e -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), e, null));
            });
            search.setDivisionIds(divisionIds);
        }

        // 数据权限
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // 获取loginUserId对应的部门
        if (StrUtil.isNotBlank(search.getLoginUserId())) {
            // An unknown login user falls back to an empty DTO, so orgId can be null. The parent
            // lookup then runs with a null org, and orgIds is set only when that lookup returns
            // something.
            UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getLoginUserId(), new UserStaffDetailDTO());
            // The org ID is used when present, and the department ID otherwise.
            String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
            Set<String> orgIds = umsManagerService.getParentIdByOrgId(search.getTenantId(), orgId);
            if (CollUtil.isNotEmpty(orgIds)) {
                search.setOrgIds(orgIds);
            }
        }
        // 部门选中取子部门
        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }

        if (StrUtil.isNotBlank(search.getFacilityId()) || CollUtil.isNotEmpty(search.getFacilityIds())) {
            List<String> facilityIds = Lists.newArrayList();
            if (StrUtil.isNotBlank(search.getFacilityId())) {
                // A single facilityId may hold several IDs separated by commas. When both it and
                // facilityIds are set, it takes priority over the list.
                facilityIds.addAll(StrUtil.split(search.getFacilityId(), ","));
            } else if (CollUtil.isNotEmpty(search.getFacilityIds())) {
                facilityIds.addAll(search.getFacilityIds());
            }
            List<CacheJobObjectDTO> objectInfoDTOList = cacheManagerService.listJobObjects(search.getTenantId(), null, null, null, Sets.newHashSet(facilityIds));
            if (CollUtil.isNotEmpty(objectInfoDTOList)) {
                List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, CacheJobObjectDTO::getId));
                // If the facilities resolve to job objects but no task records are linked to them,
                // "-1" is used so the search returns nothing. Leaving the ID list empty would
                // remove the restriction.
                search.setIdList(CollUtil.defaultIfEmpty(taskIds, Lists.newArrayList("-1")));
            } else {
                // If no job object matches the requested facilities, the result must also be
                // empty, so a "-1" ID is used here too.
                search.setIdList(Lists.newArrayList("-1"));
            }
        }
    }

}
