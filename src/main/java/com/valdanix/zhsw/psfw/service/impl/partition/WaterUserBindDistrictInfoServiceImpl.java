/*
 * Keeps the binding of water users to a district under a tenant, and keeps each water user's own
 * district list in step with those bindings. saveList reads the current bindings, validates and
 * stamps the new ones, and deletes the old rows. It then updates water user records, taking the
 * district out of users that were dropped and adding it to users that are now bound, and inserts
 * the new bindings. autoMatch proposes bindings without saving them, by testing each user's
 * coordinates against a polygon. Reads share buildQuery and BeanCopier conversion.
 */
package com.valdanix.zhsw.psfw.service.impl.partition;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.dto.BasicPoint;
import com.valdanix.cloud.lbs.util.GeoUtils;
import com.valdanix.cloud.sdk.api.dto.ljfljc.IdNameDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.partition.WaterUserBindDistrictInfo;
import com.valdanix.zhsw.psfw.domain.wateruserinfo.WaterUserInfo;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterUserBindDistrictInfoVo;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterUserInfoVo;
import com.valdanix.zhsw.psfw.enums.YesNoEnum;
import com.valdanix.zhsw.psfw.mapper.partition.WaterUserBindDistrictInfoMapper;
import com.valdanix.zhsw.psfw.service.partition.WaterUserBindDistrictInfoService;
import com.valdanix.zhsw.psfw.service.wateruserinfo.IWaterUserInfoService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.JsonMapperUtil;
import com.valdanix.zhsw.psfw.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/***
 * @title WaterUserBindDistrictInfoServiceImpl
 * @desc 用户绑定片区实现类
 */
@Service("waterUserBindDistrictInfoService")
public class WaterUserBindDistrictInfoServiceImpl extends ServiceImpl<WaterUserBindDistrictInfoMapper, WaterUserBindDistrictInfo> implements WaterUserBindDistrictInfoService {

    /**
     * Copiers are built once. With the converter flag false, only properties with matching name
     * and type are copied, hence the null converter in copy().
     */
    private static final BeanCopier ENTITY_TO_VO
            = BeanCopier.create(WaterUserBindDistrictInfo.class, WaterUserBindDistrictInfoVo.class, false);
    private static final BeanCopier DTO_TO_ENTITY
            = BeanCopier.create(WaterUserBindDistrictInfoDto.class, WaterUserBindDistrictInfo.class, false);

    /**
     * Used to read water user records by id and to write back their district list and district
     * flag.
     */
    @Resource
    private IWaterUserInfoService waterUserInfoService;

    /**
     * 查询分页数据
     */
    @Override
    public DataStoreDTO<WaterUserBindDistrictInfoVo> getAllPage(Pageable pageable, WaterUserBindDistrictInfoQueryDto queryDTO) {
        // A blank tenant id fails before querying. The Pageable is converted to a MyBatis-Plus
        // Page, and the total plus the converted page records are returned.
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterUserBindDistrictInfo> queryWrapper = buildQuery(queryDTO);
        Page<WaterUserBindDistrictInfo> page = PageUtils.transferPage(pageable);
        page = page(page, queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), transferFromEntity(page.getRecords()));
    }

    /**
     * Runs the buildQuery filters without paging and converts every matching row.
     */
    @Override
    public List<WaterUserBindDistrictInfoVo> list(Sort sort, WaterUserBindDistrictInfoQueryDto queryDTO) {
        Assert.hasText(queryDTO.getTenantId(), "租户ID不能为空");
        QueryWrapper<WaterUserBindDistrictInfo> queryWrapper = buildQuery(queryDTO);
        List<WaterUserBindDistrictInfo> result = list(queryWrapper);
        return transferFromEntity(result);
    }

    /**
     * 保存用户绑定片区记录
     *
     * @param dtoList
     * @param tenantId
     * @param districtId
     * @param areaName
     */
    @Override
    @Transactional
    public void saveList(List<WaterUserBindDistrictInfoDto> dtoList, String tenantId, String districtId, String areaName) {
        // Ascending createTime order is passed to every water user lookup in this method.
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
        Assert.hasText(districtId, "片区id不可为空");
        Assert.hasText(areaName, "片区名称不可为空");
        // A null list is treated as empty, so the district's bindings are still cleared and the
        // previously bound users still lose the district.
        if (CollectionUtil.isEmpty(dtoList)) {
            dtoList = Lists.newArrayList();
        }
        // Every DTO is checked before anything is deleted, so one invalid entry throws with
        // nothing changed. District, area name and tenant are then stamped onto each DTO from the
        // arguments.
        for (WaterUserBindDistrictInfoDto waterUserBindDistrictInfoDto : dtoList) {
            Assert.hasText(waterUserBindDistrictInfoDto.getWaterUserId(), "用水户id不可为空");
            Assert.hasText(waterUserBindDistrictInfoDto.getUserNo(), "用户号不可为空");
            Assert.hasText(waterUserBindDistrictInfoDto.getWaterNo(), "用水号不可为空");
            Assert.notNull(waterUserBindDistrictInfoDto.getIsLock(), "是否锁定标致不可为空");
            waterUserBindDistrictInfoDto.setDistrictId(districtId);
            waterUserBindDistrictInfoDto.setAreaName(areaName);
            waterUserBindDistrictInfoDto.setTenantId(tenantId);
        }
        WaterUserBindDistrictInfoQueryDto queryDto = new WaterUserBindDistrictInfoQueryDto();
        queryDto.setTenantId(tenantId);
        queryDto.setDistrictId(districtId);
        // The current bindings must be read before the delete below, because they are the only
        // record of which users were bound before.
        List<WaterUserBindDistrictInfoVo> waterUserBindDistrictInfoList = this.list(sort, queryDto);
        Set<String> beforeWaterUserIdSet = waterUserBindDistrictInfoList.stream().filter(r -> StringUtil.isNotBlank(r.getWaterUserId())).map(WaterUserBindDistrictInfoVo::getWaterUserId).collect(Collectors.toSet());
        Set<String> afterWaterUserIdSet = dtoList.stream().filter(r -> StringUtil.isNotBlank(r.getWaterUserId())).map(WaterUserBindDistrictInfoDto::getWaterUserId).collect(Collectors.toSet());
        //保存前有、保存后没有的用水户id
        Set<String> intersectionWaterUserIdSet = beforeWaterUserIdSet.stream().filter(r -> !afterWaterUserIdSet.contains(r)).collect(Collectors.toSet());

        // The delete runs only after the before set is captured. It removes every binding of this
        // tenant and district.
        remove(buildQuery(queryDto));
        List<WaterUserBindDistrictInfo> entityList = Lists.newArrayList();
        for (WaterUserBindDistrictInfoDto dto : dtoList) {
            WaterUserBindDistrictInfo entity = transferToEntity(null, dto);
            entity.setDistrictId(districtId);
            entityList.add(entity);
        }
        //用户绑定片区关系信息==>用水户信息
        List<WaterUserInfoVo> waterUserInfoVos = Lists.newArrayList();
        List<WaterUserInfo> waterUserInfoList = Lists.newArrayList();
        WaterUserInfoQueryDto waterUserInfoQueryDto = new WaterUserInfoQueryDto();
        waterUserInfoQueryDto.setTenantId(tenantId);
        // Fetches the water user records of the newly bound users. With an empty list this stays
        // empty and no user gains the district.
        if (CollectionUtil.isNotEmpty(dtoList)) {
            Set<String> waterUserIdSet = dtoList.stream().filter(r -> StringUtil.isNotBlank(r.getWaterUserId())).map(WaterUserBindDistrictInfoDto::getWaterUserId).collect(Collectors.toSet());
            waterUserInfoQueryDto.setIdList(waterUserIdSet);
            waterUserInfoVos = waterUserInfoService.list(sort, waterUserInfoQueryDto);
        }
        //处理改变前的关系
        if (CollectionUtil.isNotEmpty(intersectionWaterUserIdSet)) {
            // Reuses the same query object, replacing its id list while keeping the tenant, to
            // load the users whose binding was dropped.
            waterUserInfoQueryDto.setIdList(intersectionWaterUserIdSet);
            List<WaterUserInfoVo> removedWaterUserInfoVos = waterUserInfoService.list(sort, waterUserInfoQueryDto);
            //删除片区信息里面的数据
            for (WaterUserInfoVo waterUserInfoVo : removedWaterUserInfoVos) {
                WaterUserInfo waterUserInfo = new WaterUserInfo();
                // Spring BeanUtils copies properties by matching name from the view object onto a
                // fresh entity that will be used for the update.
                BeanUtils.copyProperties(waterUserInfoVo, waterUserInfo);
                List<IdNameDTO> idNameDtoList = Lists.newArrayList();
                // The stored district list is a JSON array, turned into IdNameDTO objects here. A
                // missing or empty list stays an empty list.
                if (CollectionUtil.isNotEmpty(waterUserInfo.getDistrictList())) {
                    //转成java集合
                    idNameDtoList = waterUserInfo.getDistrictList().toJavaList(IdNameDTO.class);
                }
                //筛选出区域id集合
                boolean isTrue = idNameDtoList.stream().map(IdNameDTO::getId).collect(Collectors.toList()).contains(districtId);
                // Only users whose list actually contains this district are updated. removeIf
                // drops every entry with that id, and the flag becomes NO only when no district is
                // left. For example, [d1, d2] minus d1 leaves [d2], so the flag stays YES.
                if (isTrue) {
                    idNameDtoList.removeIf(item -> Objects.equals(districtId, item.getId()));
                    //用水户区域属性
                    if (CollectionUtil.isEmpty(idNameDtoList)) {
                        waterUserInfo.setIsDistrict(YesNoEnum.NO.getKey());
                    } else {
                        waterUserInfo.setIsDistrict(YesNoEnum.YES.getKey());
                    }
                    //转成json数组
                    waterUserInfo.setDistrictList(JSON.parseArray(JsonMapperUtil.toJson(idNameDtoList)));
                    waterUserInfoList.add(waterUserInfo);
                }
            }
        }

        //处理改变后的关系
        //用户绑定片区关系信息==>用水户信息
        if (CollectionUtil.isNotEmpty(waterUserInfoVos)) {
            // Each newly bound user gets the district appended only if its id is not already
            // listed, so repeated saves add no duplicates. The district flag is set to YES either
            // way.
            for (WaterUserInfoVo waterUserInfoVo : waterUserInfoVos) {
                WaterUserInfo waterUserInfo = new WaterUserInfo();
                BeanUtils.copyProperties(waterUserInfoVo, waterUserInfo);
                List<IdNameDTO> idNameDtoList = Lists.newArrayList();
                if (CollectionUtil.isNotEmpty(waterUserInfo.getDistrictList())) {
                    //转成java集合
                    idNameDtoList = waterUserInfo.getDistrictList().toJavaList(IdNameDTO.class);
                }
                //筛选出区域id集合
                List<String> idList = idNameDtoList.stream().filter(r -> StringUtil.isNotBlank(r.getId())).map(IdNameDTO::getId).collect(Collectors.toList());
                if (!idList.contains(districtId)) {
                    IdNameDTO idNameDTO = new IdNameDTO();
                    idNameDTO.setId(districtId);
                    idNameDTO.setName(areaName);
                    idNameDtoList.add(idNameDTO);
                }
                waterUserInfo.setIsDistrict(YesNoEnum.YES.getKey());
                //转成json数组
                waterUserInfo.setDistrictList(JSON.parseArray(JsonMapperUtil.toJson(idNameDtoList)));
                waterUserInfoList.add(waterUserInfo);
            }
        }
        if (CollectionUtil.isNotEmpty(waterUserInfoList)) {
            // Removals and additions are written together by id in one batch.
            waterUserInfoService.updateBatchById(waterUserInfoList);
        }
        // Clearing ids makes saveBatch insert each binding as a new row instead of reusing any id
        // copied from the DTO.
        entityList.forEach(r -> r.setId(null));
        saveBatch(entityList);
    }

    /**
     * 用户绑定片区自动匹配
     *
     * @param queryDTO
     * @return
     */
    @Override
    public List<WaterUserBindDistrictInfoVo> autoMatch(WaterUserBindDistrictInfoQueryDto queryDTO) {
        // autoMatch loads every water user of the tenant, newest first, and returns unsaved
        // proposals. The polygon comes from areaLngLats.
        WaterUserInfoQueryDto waterUserInfoQueryDto = new WaterUserInfoQueryDto();
        waterUserInfoQueryDto.setTenantId(queryDTO.getTenantId());
        Sort sort = Sort.by(Sort.Direction.DESC, "createTime");
        List<WaterUserInfoVo> waterUserInfoVos = waterUserInfoService.list(sort, waterUserInfoQueryDto);
        // areaLngLats is parsed as "lng,lat" pairs separated by ';'. For example,
        // "120.1,30.2;120.3,30.2;120.2,30.4" gives three points. A non-numeric value throws
        // NumberFormatException, and a pair with only one number fails at point[1].
        List<double[]> lngLats = Arrays.stream(queryDTO.getAreaLngLats().split(";"))
                .map(point -> Arrays.stream(point.split(",")).mapToDouble(Double::parseDouble).toArray())
                .collect(Collectors.toList());
        List<BasicPoint> basicPoints = lngLats.stream().map(point -> new BasicPoint(point[0], point[1])).collect(Collectors.toList());
        List<WaterUserBindDistrictInfoVo> waterUserBindDistrictInfoVos = Lists.newArrayList();
        for (WaterUserInfoVo waterUserInfoVo : waterUserInfoVos) {
            // Users missing either coordinate are skipped and never proposed.
            if ((waterUserInfoVo.getLng() != null) && (waterUserInfoVo.getLat() != null)) {
                boolean flag = GeoUtils.isInPolygon(waterUserInfoVo.getLng(), waterUserInfoVo.getLat(), basicPoints);
                if (flag) {
                    // Each proposal carries tenant, user number, water number and user id, and is
                    // unlocked by default. District id and area name are left unset.
                    WaterUserBindDistrictInfoVo waterUserBindDistrictInfoVo = new WaterUserBindDistrictInfoVo();
                    waterUserBindDistrictInfoVo.setTenantId(queryDTO.getTenantId());
                    waterUserBindDistrictInfoVo.setUserNo(waterUserInfoVo.getUserNo());
                    waterUserBindDistrictInfoVo.setWaterNo(waterUserInfoVo.getWaterNo());
                    waterUserBindDistrictInfoVo.setWaterUserId(waterUserInfoVo.getId());
                    waterUserBindDistrictInfoVo.setIsLock(YesNoEnum.NO.getKey());
                    waterUserBindDistrictInfoVos.add(waterUserBindDistrictInfoVo);
                }
            }
        }

        return waterUserBindDistrictInfoVos;
    }

    /**
     * Unlike the other two conditions, the tenant condition is always added. The district equality
     * and the district id IN list are each added only when present, and are ANDed if both are
     * given.
     */
    private QueryWrapper<WaterUserBindDistrictInfo> buildQuery(WaterUserBindDistrictInfoQueryDto queryDto) {
        QueryWrapper<WaterUserBindDistrictInfo> queryWrapper = new QueryWrapper<>();
        LambdaQueryWrapper<WaterUserBindDistrictInfo> lambdaQueryWrapper = queryWrapper.lambda()
                .eq(AbstractBaseModel::getTenantId, queryDto.getTenantId())
                .eq(Objects.nonNull(queryDto.getDistrictId()), WaterUserBindDistrictInfo::getDistrictId, queryDto.getDistrictId())
                .in(CollectionUtil.isNotEmpty(queryDto.getDistrictIdList()), WaterUserBindDistrictInfo::getDistrictId, queryDto.getDistrictIdList());
        return queryWrapper;
    }

    /**
     * A null or empty input gives a new mutable empty list. Otherwise each entity is copied into a
     * new view object.
     */
    private List<WaterUserBindDistrictInfoVo> transferFromEntity(List<WaterUserBindDistrictInfo> entities) {
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() :
                entities.stream().map(entity -> {
                    WaterUserBindDistrictInfoVo vo = new WaterUserBindDistrictInfoVo();
                    ENTITY_TO_VO.copy(entity, vo, null);
                    return vo;
                }).collect(Collectors.toList());
    }

    /**
     * Wraps a single entity so it goes through the list conversion. A null entity returns null.
     */
    private WaterUserBindDistrictInfoVo transferFromEntity(WaterUserBindDistrictInfo entity) {
        if (Objects.isNull(entity)) {
            return null;
        }
        return transferFromEntity(Lists.newArrayList(entity)).get(0);
    }

    /**
     * A null target gets a new entity, which is how saveList creates every row it inserts.
     */
    private WaterUserBindDistrictInfo transferToEntity(WaterUserBindDistrictInfo entity, WaterUserBindDistrictInfoDto dto) {
        if (Objects.isNull(entity)) {
            entity = new WaterUserBindDistrictInfo();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }
}
