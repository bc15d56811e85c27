/*
 * Manages large-consumer records per tenant and district and proposes candidates by location.
 * Paged and plain listing share one query builder that filters by tenant, district and district
 * list. saveList replaces a district's set in one transaction by deleting the old rows and then
 * batch-inserting the new ones. autoMatch asks the facility service for sewerage-user facilities
 * in given areas, keeps those whose point lies inside a polygon passed as text, and returns them
 * as unsaved DTOs.
 */
package com.valdanix.zhsw.psfw.service.impl.partition;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.dto.BasicPoint;
import com.valdanix.cloud.lbs.util.GeoUtils;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.partition.LargeConsumer;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerDto;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.LargeConsumerVo;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.mapper.partition.LargeConsumerMapper;
import com.valdanix.zhsw.psfw.service.partition.LargeConsumerService;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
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
 * 服务实现类
 * </p>
 */
@Service
public class LargeConsumerServiceImpl extends ServiceImpl<LargeConsumerMapper, LargeConsumer> implements LargeConsumerService {

    /**
     * Copiers are built once and copy only same-named properties with matching types.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(LargeConsumer.class, LargeConsumerVo.class, false);
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(LargeConsumerDto.class, LargeConsumer.class, false);
    @Resource
    private IJcssService jcssService;

    @Override
    public DataStoreDTO<LargeConsumerVo> getAllPage(Pageable pageable, LargeConsumerQueryDto queryDTO) {
        // Tenant is required here, although buildQuery itself treats it as optional.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<LargeConsumer> queryWrapper = this.buildQuery(queryDTO);
        // The Spring Pageable becomes a MyBatis-Plus page. The result's total and its converted
        // records make up the DataStoreDTO.
        Page<LargeConsumer> page = PageUtils.transferPage(pageable);
        Page<LargeConsumer> result = this.page(page, queryWrapper);
        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    @Override
    public List<LargeConsumerVo> list(LargeConsumerQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<LargeConsumer> queryWrapper = this.buildQuery(queryDTO);
        List<LargeConsumer> result = this.list(queryWrapper);
        return transferFromEntity(result);
    }

    @Override
    @Transactional
    public void saveList(List<LargeConsumerDto> dtoList, String tenantId, String districtId) {

        // 删除旧的
        LargeConsumerQueryDto largeConsumerQueryDto = new LargeConsumerQueryDto();
        largeConsumerQueryDto.setTenantId(tenantId);
        largeConsumerQueryDto.setDistrictId(districtId);
        // Deletion runs before the empty check, so a null or empty dtoList clears the district.
        // buildQuery drops null conditions, so a null districtId widens the delete to every record
        // of the tenant.
        this.remove(this.buildQuery(largeConsumerQueryDto));
        if (CollectionUtils.isEmpty(dtoList)) {
            return;
        }

        List<LargeConsumer> entityList = Lists.newArrayList();
        for (LargeConsumerDto largeConsumerDto : dtoList) {
            // Tenant and district from the arguments override whatever the DTO carried, so each
            // new row lands in the district just cleared.
            LargeConsumer largeConsumer = transferToEntity(null, largeConsumerDto);
            largeConsumer.setTenantId(tenantId);
            largeConsumer.setDistrictId(districtId);
            entityList.add(largeConsumer);
        }
        // 保存新的
        this.saveBatch(entityList);

    }

    @Override
    @Transactional
    public List<LargeConsumerDto> autoMatch(LargeConsumerQueryDto queryDTO) {
        // 初始化查询条件
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        // 设施类型
        facilitySearchDTO.setTypeCode("sewerage_user");
        // extendData
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        // This extendData condition asks the facility service for facilities whose areaId is in
        // the given list.
        FacilityMapperDTO query = new FacilityMapperDTO();
        query.setKey("areaId");
        query.setOperator("in");
        query.setValue(queryDTO.getAreaIds());
        queryList.add(query);
        facilitySearchDTO.setExtendData(queryList);

        // 查询数据
        Collection<FacilityDTO> list = jcssService.getList(queryDTO.getTenantId(), facilitySearchDTO);
        // 提取经纬度
        List<double[]> lngLats = Arrays.stream(queryDTO.getAreaLngLats().split(";"))
                .map(point -> Arrays.stream(point.split(",")).mapToDouble(Double::parseDouble).toArray())
                .collect(Collectors.toList());

        // getAreaLngLats holds "first,second" number pairs separated by semicolons. For example,
        // "120.1,30.2;120.3,30.2;120.2,30.4" gives three points, and each BasicPoint gets the
        // second value first, as (30.2, 120.1). A malformed number throws NumberFormatException,
        // and a pair with one value throws ArrayIndexOutOfBoundsException.
        List<BasicPoint> basicPoints = lngLats.stream().map(point -> new BasicPoint(point[1], point[0])).collect(Collectors.toList());

        List<LargeConsumerDto> largeConsumers = Lists.newArrayList();
        for (FacilityDTO dto : list) {
            // Facilities without geometry are skipped. The geometry string is read as one pair,
            // and only its first two values are used.
            if (dto.getGeometryInfo() == null) {
                continue;
            }
            String facilityLngLats = dto.getGeometryInfo().getLngLats();
            String[] split = facilityLngLats.split(",");

            // The facility point is passed second value first, the same order as the polygon
            // points, so the two line up.
            boolean flag = GeoUtils.isInPolygon(Double.parseDouble(split[1]), Double.parseDouble(split[0]), basicPoints);

            // A matched facility becomes a DTO with lock status NO. userNo and areaId come from
            // the data map as strings, or null when absent.
            if (flag) {
                LargeConsumerDto largeConsumerDto = new LargeConsumerDto();
                largeConsumerDto.setTenantId(queryDTO.getTenantId());
                largeConsumerDto.setCode(dto.getCode());
                largeConsumerDto.setName(dto.getName());
                Object userNumber = dto.getDataJson().get("userNo");
                largeConsumerDto.setUserNumber(userNumber == null ? null : userNumber.toString());
                largeConsumerDto.setLockStatus(YesNoEnum.NO.getKey());
                largeConsumerDto.setTypeName(dto.getTypeName());
                largeConsumerDto.setFacilityId(dto.getId());
                Object areaId = dto.getDataJson().get("areaId");
                largeConsumerDto.setAreaId(areaId == null ? null : areaId.toString());
                largeConsumers.add(largeConsumerDto);

            }

        }

        // Nothing is saved here. Facilities in the listed areas but outside the polygon are left
        // out.
        return largeConsumers;
    }

    /**
     * <p>构造查询条件</p>
     *
     * @param queryDto 查询条件
     * @return 带查询条件的wrapper
     */
    private QueryWrapper<LargeConsumer> buildQuery(LargeConsumerQueryDto queryDto) {
        QueryWrapper<LargeConsumer> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(Objects.nonNull(queryDto.getTenantId()), AbstractBaseModel::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()), LargeConsumer::getDistrictId, queryDto.getDistrictId())
                .in(CollectionUtils.isNotEmpty(queryDto.getDistrictIdList()), LargeConsumer::getDistrictId, queryDto.getDistrictIdList())
        ;
        return queryWrapper;
    }

    // 实体类转化VO
    private List<LargeConsumerVo> transferFromEntity(List<LargeConsumer> entities) {
        // 创建返回对象
        return CollectionUtils.isEmpty(entities)
                ? Lists.newArrayList()
                : entities.stream().map(entity -> {
            LargeConsumerVo vo = new LargeConsumerVo();
            ENTITY_TO_VO.copy(entity, vo, null);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Wraps the entity in a one-element list and reuses the list conversion. Null input returns
     * null.
     */
    private LargeConsumerVo transferFromEntity(LargeConsumer entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * A null entity is replaced by a new one before the DTO's matching properties are copied in.
     */
    private LargeConsumer transferToEntity(LargeConsumer entity, LargeConsumerDto dto) {
        if (Objects.isNull(entity)) {
            entity = new LargeConsumer();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

}
