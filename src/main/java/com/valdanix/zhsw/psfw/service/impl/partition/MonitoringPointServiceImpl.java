/*
 * Stores and reads monitoring points per tenant and district through MyBatis-Plus, and proposes
 * new points by geographic matching. Every query goes through buildQuery, which adds only the
 * tenant and district filters whose values are present. Entities and DTOs are converted by two
 * shared BeanCopier instances. saveList replaces a district's points by deleting them and then
 * batch-inserting the new ones. autoMatch reads facilities that have devices in the given areas,
 * fetches their geometry one subtype at a time, and returns unsaved candidate points for those
 * whose coordinate lies inside the caller's polygon.
 */
package com.valdanix.zhsw.psfw.service.impl.partition;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.dto.BasicPoint;
import com.valdanix.cloud.lbs.util.GeoUtils;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.partition.MonitoringPoint;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.MonitoringPointVo;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.mapper.partition.MonitoringPointMapper;
import com.valdanix.zhsw.psfw.service.partition.MonitoringPointService;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 监测点表 服务实现类
 * </p>
 */
@Service
public class MonitoringPointServiceImpl extends ServiceImpl<MonitoringPointMapper, MonitoringPoint> implements MonitoringPointService {

    /**
     * Built once and reused, because creating a BeanCopier is costly. It copies properties with
     * the same name and type. Since no converter is used, the third argument to copy is always
     * null.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(MonitoringPoint.class, MonitoringPointVo.class, false);

    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(MonitoringPointDto.class, MonitoringPoint.class, false);

    @Resource
    private IJcssService jcssService;

    @Resource
    private IDeviceFacilityService deviceFacilityService;

    @Override
    public DataStoreDTO<MonitoringPointVo> getAllPage(Pageable pageable, MonitoringPointQueryDto queryDTO) {
        // A non-blank tenant id makes sure buildQuery always adds the tenant condition, so one
        // page never mixes tenants.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<MonitoringPoint> queryWrapper = buildQuery(queryDTO);
        Page<MonitoringPoint> page = PageUtils.transferPage(pageable);
        Page<MonitoringPoint> result = this.page(page, queryWrapper);
        // The total comes from the page query's count, not from the number of records returned in
        // this page.
        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<MonitoringPointVo> list(MonitoringPointQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<MonitoringPoint> queryWrapper = buildQuery(queryDTO);
        List<MonitoringPoint> result = this.list(queryWrapper);
        return transferFromEntity(result);
    }

    @Override
    @Transactional
    public void saveList(List<MonitoringPointDto> dtoList, String tenantId, String districtId) {
        MonitoringPointQueryDto monitoringPointQueryDto = new MonitoringPointQueryDto();
        monitoringPointQueryDto.setTenantId(tenantId);
        monitoringPointQueryDto.setDistrictId(districtId);
        // The delete runs before the empty check, so a null or empty dtoList clears the district's
        // points. If districtId is null, buildQuery drops that condition and the delete matches
        // every row of the tenant.
        this.remove(buildQuery(monitoringPointQueryDto));
        if (CollectionUtils.isEmpty(dtoList)) {
            return;
        }
        List<MonitoringPoint> entityList = Lists.newArrayList();
        for (MonitoringPointDto monitoringPointDto : dtoList) {
            // Tenant and district are set after the copy, so they override any values that came
            // from the DTO.
            MonitoringPoint monitoringPoint = transferToEntity(null, monitoringPointDto);
            monitoringPoint.setTenantId(tenantId);
            monitoringPoint.setDistrictId(districtId);
            entityList.add(monitoringPoint);
        }
        // The delete and this insert share the method's @Transactional boundary.
        this.saveBatch(entityList);
    }

    @Override
    @Transactional
    public List<MonitoringPointDto> autoMatch(MonitoringPointQueryDto queryDTO) {
        // Only facilities that have devices are requested. queryDTO.getAreaIds() must be non-null
        // for the HashSet copy.
        DeviceFacilityEntityQueryDTO deviceFacilityQueryDTO = new DeviceFacilityEntityQueryDTO();
        deviceFacilityQueryDTO.setHasDevice(true);
        deviceFacilityQueryDTO.setAreaIds(new HashSet<>(queryDTO.getAreaIds()));
        List<DeviceFacilityEntityVO> deviceFacilityList = deviceFacilityService.getDeviceFacilityList(queryDTO.getTenantId(), deviceFacilityQueryDTO);
        // Polygon given as "lng,lat;lng,lat;..."
        List<double[]> lngLats = Arrays.stream(queryDTO.getAreaLngLats().split(";")).map(point -> Arrays.stream(point.split(",")).mapToDouble(Double::parseDouble).toArray()).collect(Collectors.toList());
        // Each pair is read as lng,lat and passed to BasicPoint with the second number first. For
        // example, "120.1,30.2" becomes new BasicPoint(30.2, 120.1).
        List<BasicPoint> basicPoints = lngLats.stream().map(point -> new BasicPoint(point[1], point[0])).collect(Collectors.toList());
        List<MonitoringPointDto> monitoringPointDtos = Lists.newArrayList();

        // Facilities are grouped by subtype because each facility search takes a single type code.
        // A null subtype makes groupingBy throw NullPointerException.
        Map<String, List<DeviceFacilityEntityVO>> codeMap = deviceFacilityList.stream().collect(Collectors.groupingBy(DeviceFacilityEntityVO::getSubType));

        codeMap.forEach((key, value) -> {
            FacilitySearchDTO searchDTO = new FacilitySearchDTO();
            searchDTO.setTypeCode(key);
            searchDTO.setIds(value.stream().map(DeviceFacilityEntityVO::getId).collect(Collectors.toSet()));
            // This makes one remote search per subtype, limited to the ids of that group.
            Collection<FacilityDTO> facilityList = jcssService.getList(queryDTO.getTenantId(), searchDTO);
            // toMap throws IllegalStateException if the search returns two facilities with the
            // same id.
            Map<String, FacilityDTO> facilityIdToDTOMap = facilityList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
            for (DeviceFacilityEntityVO deviceFacilityEntityVO : value) {
                FacilityDTO facilityDTO = facilityIdToDTOMap.get(deviceFacilityEntityVO.getId());
                // Facilities that are missing from the search result or have no geometry can never
                // become candidates.
                if (facilityDTO == null || facilityDTO.getGeometryInfo() == null) {
                    continue;
                }
                String facilityLngLats = facilityDTO.getGeometryInfo().getLngLats();
                // The geometry is read as "lng,lat", and only the first two values are used. They
                // are swapped the same way as the polygon vertices, so point and polygon share one
                // axis order.
                String[] split = facilityLngLats.split(",");
                boolean flag = GeoUtils.isInPolygon(Double.parseDouble(split[1]), Double.parseDouble(split[0]), basicPoints);
                if (flag) {
                    MonitoringPointDto monitoringPointDto = new MonitoringPointDto();
                    monitoringPointDto.setTenantId(queryDTO.getTenantId());
                    monitoringPointDto.setCode(facilityDTO.getCode());
                    monitoringPointDto.setName(facilityDTO.getName());
                    // Every matched candidate starts unlocked, using YesNoEnum.NO's key. None of
                    // them is saved here.
                    monitoringPointDto.setLockStatus(YesNoEnum.NO.getKey());
                    monitoringPointDto.setTypeName(facilityDTO.getTypeName());
                    monitoringPointDto.setFacilityId(facilityDTO.getId());
                    // The area id comes from the facility's data map. If it is absent, the
                    // candidate's areaId stays null.
                    Object areaId = facilityDTO.getDataJson().get("areaId");
                    monitoringPointDto.setAreaId(areaId == null ? null : areaId.toString());
                    monitoringPointDtos.add(monitoringPointDto);
                }
            }
        });
        // Results are grouped by subtype in the HashMap's iteration order, so that order is not
        // fixed.
        return monitoringPointDtos;
    }

    /**
     * Each condition is added only when its value is present. For example, tenant "t1" with no
     * district id and an empty list yields a filter on tenant only. A district id and a district
     * list can both apply, joined by AND.
     */
    private QueryWrapper<MonitoringPoint> buildQuery(MonitoringPointQueryDto queryDto) {
        QueryWrapper<MonitoringPoint> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(Objects.nonNull(queryDto.getTenantId()), AbstractBaseModel::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()), MonitoringPoint::getDistrictId, queryDto.getDistrictId())
                .in(CollectionUtils.isNotEmpty(queryDto.getDistrictIdList()), MonitoringPoint::getDistrictId, queryDto.getDistrictIdList());
        return queryWrapper;
    }

    /**
     * Null or empty input yields a new mutable empty list rather than null.
     */
    private List<MonitoringPointVo> transferFromEntity(List<MonitoringPoint> entities) {
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() : entities.stream().map(entity -> {
            MonitoringPointVo vo = new MonitoringPointVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Null gives null. Otherwise the entity is wrapped in a one-element list and passed to the
     * list converter.
     */
    private MonitoringPointVo transferFromEntity(MonitoringPoint entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * Copies onto the given entity, or onto a new one when it is null. Properties whose names or
     * types do not match are left untouched.
     */
    private MonitoringPoint transferToEntity(MonitoringPoint entity, MonitoringPointDto dto) {
        if (Objects.isNull(entity)) {
            entity = new MonitoringPoint();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }
}
