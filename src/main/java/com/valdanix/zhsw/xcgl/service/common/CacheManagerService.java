/*
 * Keeps an in-memory, per-tenant snapshot of enabled job objects that a scheduled job refreshes
 * and filter queries read. Every ten minutes the refresh loads each tenant's objects in the QY
 * state. It converts each one to a DTO whose location is prepared in three coordinate systems,
 * then replaces that tenant's entry in a shared concurrent map. Reads filter the snapshot by big
 * type, small type and relation ids. They return copies that keep only the locations in the
 * requested coordinate system. A tenant with no entry yet gives an empty list.
 */
package com.valdanix.zhsw.xcgl.service.common;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class CacheManagerService {
    private static final Logger log = LoggerFactory.getLogger(CacheManagerService.class);

    /**
     * Keyed by tenant id and shared by the refresh and every read. This class only adds or
     * replaces whole lists and never edits one in place, so a reader walks a complete old or new
     * list.
     */
    public static final Map<String, List<CacheJobObjectDTO>> JOB_OBJECT_CACHE_MAP = Maps.newConcurrentMap();

    @Autowired
    private SystemConfigService systemConfigService;

    @Autowired
    private PatrolJobObjectService patrolJobObjectService;

    /**
     * 作业对象缓存任务
     *
     */
    @Scheduled(fixedRate = 10, timeUnit = TimeUnit.MINUTES)
    public void cacheJobObject() {
        // Start time for the duration logged when all tenants are done.
        long start = System.currentTimeMillis();
        log.error("作业对象缓存开始");
        Set<String> tenantIds = systemConfigService.getTenantAll();
        for (String tenantId : tenantIds) {
            // Only the selected columns are loaded, so other fields of each PatrolJobObject stay
            // null.
            List<PatrolJobObject> jobObjects = patrolJobObjectService.list(Wrappers.lambdaQuery(PatrolJobObject.class)
                    .eq(PatrolJobObject::getTenantId, tenantId)
                    .eq(PatrolJobObject::getState, JobObjectStateEnum.QY.getCode())
                    .select(PatrolJobObject::getId, PatrolJobObject::getTenantId, PatrolJobObject::getName,
                            PatrolJobObject::getCode, PatrolJobObject::getBigTypeId,
                            PatrolJobObject::getSmallTypeId, PatrolJobObject::getFromId,
                            PatrolJobObject::getAddress, PatrolJobObject::getLoc));

            List<CacheJobObjectDTO> jobObjectList = jobObjects.stream().map(jo -> {
                CacheJobObjectDTO dto = new CacheJobObjectDTO();
                dto.setId(jo.getId());
                dto.setTenantId(jo.getTenantId());
                dto.setName(jo.getName());
                dto.setCode(jo.getCode());
                dto.setBigTypeId(jo.getBigTypeId());
                dto.setSmallTypeId(jo.getSmallTypeId());
                // The object's fromId becomes relationId, which is the value the relationIds
                // filter in listJobObjects checks.
                dto.setRelationId(jo.getFromId());
                dto.setAddress(jo.getAddress());
                List<GeometryInfoDTO> geometryInfos = Lists.newArrayList();
                // Objects without a loc get an empty locs list, and reads then return them with no
                // locations.
                if (ObjectUtil.isNotNull(jo.getLoc())) {
                    // The same loc is converted three times, and each entry is tagged with its
                    // coordinate type key so reads can pick one by matching that key.
                    geometryInfos.add(GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jo.getLoc()));
                    geometryInfos.add(GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.baidu.getKey(), jo.getLoc()));
                    geometryInfos.add(GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gaode.getKey(), jo.getLoc()));
                }
                dto.setLocs(geometryInfos);
                return dto;
            }).collect(Collectors.toList());

            // Swaps in the whole new list for this tenant in one put, so readers never see a list
            // that is half built.
            JOB_OBJECT_CACHE_MAP.put(tenantId, jobObjectList);
        }
        long end = System.currentTimeMillis();
        log.error("作业对象缓存结束，耗时：{}ms", end - start);
    }

    /**
     * 根据租户 获取所有的作业对象
     *
     * @param tenantId 租户id
     * @param coordType 坐标系
     * @return           {@link List<CacheJobObjectDTO>}
     *
     */
    public List<CacheJobObjectDTO> listObjects(String tenantId, String coordType) {
        // Null type and relation filters mean every cached object of the tenant passes.
        return listJobObjects(tenantId, null, null, coordType, null);
    }

    public List<CacheJobObjectDTO> listJobObjects(String tenantId,
                                                  String bigTypeId,
                                                  String smallTypeId,
                                                  String coordType,
                                                  Set<String> relationIds) {
        // A blank tenant id short-circuits to a new empty list without reading the cache.
        if (StrUtil.isBlank(tenantId)) {
            return Lists.newArrayList();
        }
        // The gps key is the default, so a caller giving no coordinate type gets the gps entry of
        // each object.
        if (StrUtil.isBlank(coordType)) {
            coordType = CoordtypeEnum.gps.getKey();
        }
        // A tenant the refresh has not stored yet falls back to an empty list.
        List<CacheJobObjectDTO> records = JOB_OBJECT_CACHE_MAP.getOrDefault(tenantId, Lists.newArrayList());

        List<CacheJobObjectDTO> results = Lists.newArrayList();
        for (CacheJobObjectDTO record : records) {
            // Each filter counts only when supplied. For example, bigTypeId "A" with a blank
            // smallTypeId and empty relationIds keeps every record whose bigTypeId is "A".
            if ((StrUtil.isNotBlank(bigTypeId) && !StrUtil.equals(bigTypeId, record.getBigTypeId())) ||
                    (StrUtil.isNotBlank(smallTypeId) && !StrUtil.equals(smallTypeId, record.getSmallTypeId())) ||
                    (CollUtil.isNotEmpty(relationIds) && !relationIds.contains(record.getRelationId()))) {
                continue;
            }
            // 复制缓存对象，避免过滤坐标时修改缓存
            CacheJobObjectDTO result = BeanUtil.copyProperties(record, CacheJobObjectDTO.class);
            // With three tagged entries and coordType set to the baidu key, only the baidu entry
            // is kept. A record with no locations keeps its copied empty list.
            if (CollUtil.isNotEmpty(record.getLocs())) {
                // The lambda needs an effectively final variable, because coordType may be
                // reassigned above.
                String finalCoordType = coordType;
                result.setLocs(record.getLocs().stream()
                        .filter(l -> StrUtil.equals(finalCoordType, l.getCoordType())).collect(Collectors.toList()));
            }
            results.add(result);
        }
        return results;
    }

}
