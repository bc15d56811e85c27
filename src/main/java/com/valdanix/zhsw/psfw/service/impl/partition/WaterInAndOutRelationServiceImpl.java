/*
 * Stores and reads facility relation rows for a tenant and district through MyBatis-Plus. Reads
 * build a wrapper with buildQuery, run it with or without paging, and copy each entity into a view
 * object with a shared BeanCopier. saveList replaces every row of one tenant and district in a
 * single transaction: it deletes the old rows, then batch-inserts the new ones.
 */
package com.valdanix.zhsw.psfw.service.impl.partition;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.partition.WaterInAndOutRelation;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationVo;
import com.valdanix.zhsw.psfw.mapper.partition.WaterInAndOutRelationMapper;
import com.valdanix.zhsw.psfw.service.partition.WaterInAndOutRelationService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/***
 * @title WaterInAndOutRelationServiceImpl
 */
@Service
public class WaterInAndOutRelationServiceImpl extends ServiceImpl<WaterInAndOutRelationMapper, WaterInAndOutRelation> implements WaterInAndOutRelationService {

    /**
     * Both copiers are built once and reused. With the converter flag false, only properties whose
     * names and types match are copied, which is why copy() is later called with a null converter.
     */
    private static final BeanCopier ENTITY_TO_VO
            = BeanCopier.create(WaterInAndOutRelation.class, WaterInAndOutRelationVo.class, false);
    private static final BeanCopier DTO_TO_ENTITY
            = BeanCopier.create(WaterInAndOutRelationDto.class, WaterInAndOutRelation.class, false);

    /**
     * A blank tenant id fails the assertion before any query runs. PageUtils turns the Spring
     * Pageable into a MyBatis-Plus Page, and the result carries the total row count plus the
     * converted records of the requested page.
     */
    @Override
    public DataStoreDTO<WaterInAndOutRelationVo> getAllPage(Pageable pageable, WaterInAndOutRelationQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterInAndOutRelation> queryWrapper = buildQuery(queryDTO);
        Page<WaterInAndOutRelation> page = PageUtils.transferPage(pageable);
        page = page(page, queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), transferFromEntity(page.getRecords()));
    }

    /**
     * Same filters as getAllPage, but every matching row is returned at once.
     */
    @Override
    public List<WaterInAndOutRelationVo> list(WaterInAndOutRelationQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterInAndOutRelation> queryWrapper = buildQuery(queryDTO);
        List<WaterInAndOutRelation> result = list(queryWrapper);
        return transferFromEntity(result);
    }

    @Override
    @Transactional
    public void saveList(List<WaterInAndOutRelationDto> dtoList, String tenantId, String districtId) {
        WaterInAndOutRelationQueryDto waterInAndOutRelationQueryDto = new WaterInAndOutRelationQueryDto();
        waterInAndOutRelationQueryDto.setTenantId(tenantId);
        waterInAndOutRelationQueryDto.setDistrictId(districtId);
        // The delete uses only tenant and district, so all facility rows of that district go,
        // whatever their facility id.
        remove(buildQuery(waterInAndOutRelationQueryDto));
        // The delete has already run, so an empty or null list clears the district and inserts
        // nothing.
        if (CollectionUtils.isEmpty(dtoList)) {
            return;
        }
        List<WaterInAndOutRelation> entityList = Lists.newArrayList();
        for (WaterInAndOutRelationDto waterInAndOutRelationDto : dtoList) {
            // Any tenant or district the DTO carries is overwritten by the method arguments on the
            // next two lines.
            WaterInAndOutRelation waterInAndOutRelation = transferToEntity(null, waterInAndOutRelationDto);
            waterInAndOutRelation.setDistrictId(districtId);
            waterInAndOutRelation.setTenantId(tenantId);
            entityList.add(waterInAndOutRelation);
        }
        saveBatch(entityList);
    }

    /**
     * Each condition is added only when its value is present: tenant and district as equality,
     * facility ids as an IN list when non-empty. The lambda view shares its conditions with
     * queryWrapper, so returning queryWrapper carries them all.
     */
    private QueryWrapper<WaterInAndOutRelation> buildQuery(WaterInAndOutRelationQueryDto queryDto) {
        QueryWrapper<WaterInAndOutRelation> queryWrapper = new QueryWrapper<>();
        LambdaQueryWrapper<WaterInAndOutRelation> lambdaQueryWrapper = queryWrapper.lambda()
                .eq(Objects.nonNull(queryDto.getTenantId()), WaterInAndOutRelation::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()), WaterInAndOutRelation::getDistrictId, queryDto.getDistrictId())
                .in(CollUtil.isNotEmpty(queryDto.getFacilityIds()), WaterInAndOutRelation::getFacilityId, queryDto.getFacilityIds());
        return queryWrapper;
    }

    /**
     * A null or empty input yields a new mutable empty list rather than null.
     */
    private List<WaterInAndOutRelationVo> transferFromEntity(List<WaterInAndOutRelation> entities) {
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() :
                entities.stream().map(entity -> {
                    WaterInAndOutRelationVo vo = new WaterInAndOutRelationVo();
                    ENTITY_TO_VO.copy(entity, vo, null);
                    return vo;
                }).collect(Collectors.toList());
    }

    /**
     * Wraps the entity in a one-element list so the single and list conversions share one copy
     * path.
     */
    private WaterInAndOutRelationVo transferFromEntity(WaterInAndOutRelation entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * A null target gets a fresh entity, so callers may pass null to create one from the DTO.
     */
    private WaterInAndOutRelation transferToEntity(WaterInAndOutRelation entity, WaterInAndOutRelationDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterInAndOutRelation();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }
}
