/*
 * Manages water plant standards and their extension rows for a tenant. Reads run the mapper's page
 * query. page and list then copy each record into a DTO and add a plant name, taken from facility
 * lookups over two facility types, and an updater's staff name, taken from the tenant's user list.
 * simpleList and getById instead attach extension rows. Writes validate that no other standard
 * exists for the same plant and tenant. They then persist the main row, so its id is known, and
 * write the extension rows tagged with that id and the tenant.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.WaterPlantStandardMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandard;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardExtend;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardExtendDTO;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardExtendService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardService;
import com.valdanix.zhsw.chengfa.enums.basic.WaterPlantStandardTypeEnum;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class WaterPlantStandardServiceImpl extends ServiceImpl<WaterPlantStandardMapper, WaterPlantStandard>
        implements WaterPlantStandardService {
    @Resource
    private IJcssService jcssService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private WaterPlantStandardExtendService waterPlantStandardExtendService;

    @Override
    public DataStoreDTO<WaterPlantStandardDTO> page(WaterPlantStandardQueryDTO query, Pageable pageable) {
        DataStoreDTO<WaterPlantStandardDTO> dataStoreDTO = new DataStoreDTO<>();
        // Paging comes from the Spring Pageable, converted into the mapper's page object, and the
        // query DTO supplies the filters.
        IPage<WaterPlantStandard> page = this.baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh DataStoreDTO with no total set, which also skips the
        // remote facility and user lookups.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        // Each type code is the lowercased enum name, and getFacilityList makes one remote call
        // per code and concatenates the results.
        List<FacilityDTO> sewagePlantList = getFacilityList(query.getTenantId(),
                new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        Map<String, FacilityDTO> facilityMap = new HashMap<>();
        if (CollUtil.isNotEmpty(sewagePlantList)) {
            // Collectors.toMap rejects duplicate keys, so a facility id returned under both type
            // codes would throw IllegalStateException here.
            facilityMap = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
        }
        // The lambda below may only capture effectively final locals, and facilityMap is
        // reassigned above, so it is copied into a final variable first.
        Map<String, FacilityDTO> finalFacilityMap = facilityMap;
        List<UserStaffDetailDTO> userStaffDetailList = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String, UserStaffDetailDTO> userStaffDetailMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userStaffDetailList)) {
            userStaffDetailMap = userStaffDetailList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        Map<String, UserStaffDetailDTO> finalUserStaffDetailMap = userStaffDetailMap;
        dataStoreDTO.setTotal(page.getTotal());
        // Rows keep the mapper's order, and the total is the mapper's count across all pages, not
        // the size of this page.
        dataStoreDTO.setRows(page.getRecords().stream().map(standard -> getDTO(standard, finalFacilityMap, finalUserStaffDetailMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Copies same-named properties, then overwrites the plant name and updater name only when
     * their ids are found in the lookup maps. For example, a waterPlantId with no matching
     * facility keeps whatever name was copied. The update time is converted to LocalDateTime for
     * lastUpdateTime.
     */
    private WaterPlantStandardDTO getDTO(WaterPlantStandard dto, Map<String, FacilityDTO> facilityMap, Map<String, UserStaffDetailDTO> userStaffDetailMap) {
        WaterPlantStandardDTO waterPlantStandardDTO = new WaterPlantStandardDTO();
        BeanUtils.copyProperties(dto, waterPlantStandardDTO);
        if (facilityMap.containsKey(waterPlantStandardDTO.getWaterPlantId())) {
            waterPlantStandardDTO.setWaterPlantName(facilityMap.get(waterPlantStandardDTO.getWaterPlantId()).getName());
        }
        if (userStaffDetailMap.containsKey(waterPlantStandardDTO.getUpdateUserId())) {
            waterPlantStandardDTO.setUpdateUserName(userStaffDetailMap.get(waterPlantStandardDTO.getUpdateUserId()).getStaffName());
        }
        waterPlantStandardDTO.setLastUpdateTime(DateUtil.toLocalDateTime(dto.getUpdateTime()));
        return waterPlantStandardDTO;
    }

    /**
     * Each type code in the set triggers its own remote query. Because the set is a HashSet, the
     * order of calls, and so the order of the returned list, follows hash order.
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

    @Override
    public List<WaterPlantStandardDTO> list(WaterPlantStandardQueryDTO query, Sort sort) {
        List<FacilityDTO> sewagePlantList = getFacilityList(query.getTenantId(),
                new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        Map<String, FacilityDTO> facilityMap = new HashMap<>();
        if (CollUtil.isNotEmpty(sewagePlantList)) {
            facilityMap = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
        }
        Map<String, FacilityDTO> finalFacilityMap = facilityMap;
        List<UserStaffDetailDTO> userStaffDetailList = umsManagerService.usersByTenantId(query.getTenantId());
        Map<String, UserStaffDetailDTO> userStaffDetailMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userStaffDetailList)) {
            userStaffDetailMap = userStaffDetailList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity()));
        }
        Map<String, UserStaffDetailDTO> finalUserStaffDetailMap = userStaffDetailMap;
        // The mapper's page query is reused with a page object built from the sort alone, and only
        // its records are kept.
        List<WaterPlantStandard> list = this.baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        return list.stream().map(standard -> getDTO(standard, finalFacilityMap, finalUserStaffDetailMap)).collect(Collectors.toList());
    }

    @Override
    public List<WaterPlantStandardDTO> simpleList(WaterPlantStandardQueryDTO query, Sort sort) {
        List<WaterPlantStandard> list = this.baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        // Returning early here means the extension query below is never built with an empty id
        // set.
        if (CollUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        // These DTOs carry only copied fields, with no plant or updater names, and the list from
        // toList() is unmodifiable, though its elements can still be changed below.
        List<WaterPlantStandardDTO> simpleList = list.stream().map(standard -> {
            WaterPlantStandardDTO dto = new WaterPlantStandardDTO();
            BeanUtils.copyProperties(standard, dto);
            return dto;
        }).toList();

        LambdaQueryWrapper<WaterPlantStandardExtend> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(WaterPlantStandardExtend::getTenantId, query.getTenantId());
        Set<String> ids = list.stream().map(WaterPlantStandard::getId).collect(Collectors.toSet());
        wrapper.in(WaterPlantStandardExtend::getStandardId, ids);
        // A single query fetches the extensions for all standards on this page, filtered by tenant
        // as well as by standard id.
        List<WaterPlantStandardExtend> extendList = waterPlantStandardExtendService.list(wrapper);

        if (CollUtil.isEmpty(extendList)) {
            return simpleList;
        }
        List<WaterPlantStandardExtendDTO> extendDTOList = extendList.stream().map(extend -> {
            WaterPlantStandardExtendDTO dto = new WaterPlantStandardExtendDTO();
            BeanUtils.copyProperties(extend, dto);
            return dto;
        }).toList();
        // Extensions are grouped by standardId, so each standard gets only its own rows, and
        // standards with none are left as they are.
        Map<String, List<WaterPlantStandardExtendDTO>> map = extendDTOList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getStandardId));
        for (WaterPlantStandardDTO l : simpleList) {
            if (map.containsKey(l.getId())) {
                l.setExtendList(map.get(l.getId()));
            }
        }
        return simpleList;
    }

    @Override
    public String save(WaterPlantStandardDTO dto) {
        validate(dto);

        WaterPlantStandard waterPlantStandard = new WaterPlantStandard();
        BeanUtils.copyProperties(dto, waterPlantStandard);
        // This resolves to the inherited IService save(entity), not to this method, because the
        // argument is the entity type.
        save(waterPlantStandard);
        dto.setId(waterPlantStandard.getId());
        saveExtend(dto, false);
        // On success the fixed message "保存成功" is returned. Failures surface as exceptions, for
        // example from validate.
        return "保存成功";
    }

    @Override
    public String update(WaterPlantStandardDTO dto) {
        validate(dto);

        WaterPlantStandard waterPlantStandard = new WaterPlantStandard();
        BeanUtils.copyProperties(dto, waterPlantStandard);
        updateById(waterPlantStandard);
        saveExtend(dto, true);
        return "更新成功";
    }

    /**
     * When bool is true, updateByWaterPlantId is called first. The incoming extension DTOs are
     * then mutated to carry the parent id, copied to entities with the parent's tenant, and batch
     * saved. Each entity is inserted or updated depending on its own id. An empty or null
     * extendList writes nothing beyond that first call.
     */
    private void saveExtend(WaterPlantStandardDTO dto, Boolean bool) {
        if (bool) {
            waterPlantStandardExtendService.updateByWaterPlantId(dto.getId());
        }
        if (CollUtil.isNotEmpty(dto.getExtendList())) {
            dto.getExtendList().forEach(extendDto -> extendDto.setStandardId(dto.getId()));
            List<WaterPlantStandardExtend> list = dto.getExtendList().stream().map(extendDto -> {
                WaterPlantStandardExtend waterPlantStandardExtend = new WaterPlantStandardExtend();
                BeanUtils.copyProperties(extendDto, waterPlantStandardExtend);
                waterPlantStandardExtend.setTenantId(dto.getTenantId());
                return waterPlantStandardExtend;
            }).toList();
            waterPlantStandardExtendService.saveOrUpdateBatch(list);
        }
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // An empty or null collection fails with IllegalArgumentException carrying the message
        // "id为空" before any delete is issued.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public WaterPlantStandardDTO getById(String id) {
        WaterPlantStandard waterPlantStandard = this.baseMapper.selectById(id);
        WaterPlantStandardDTO waterPlantStandardDTO = new WaterPlantStandardDTO();
        BeanUtils.copyProperties(waterPlantStandard, waterPlantStandardDTO);
        FacilityDTO f = jcssService.get(waterPlantStandard.getTenantId(), waterPlantStandard.getWaterPlantId());
        if (Objects.nonNull(f)) {
            waterPlantStandardDTO.setWaterPlantName(f.getName());
        }
        UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(waterPlantStandard.getTenantId(), waterPlantStandard.getUpdateUserId());
        if (Objects.nonNull(userStaffDetailDTO)) {
            waterPlantStandardDTO.setUpdateUserName(userStaffDetailDTO.getStaffName());
        }
        LambdaQueryWrapper<WaterPlantStandardExtend> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Extensions are matched by standard id alone, with no tenant filter.
        lambdaQueryWrapper.eq(WaterPlantStandardExtend::getStandardId, waterPlantStandard.getId());
        List<WaterPlantStandardExtend> list = waterPlantStandardExtendService.list(lambdaQueryWrapper);
        if (CollUtil.isNotEmpty(list)) {
            List<WaterPlantStandardExtendDTO> waterPlantStandardExtendList = list.stream().map(extend -> {
                WaterPlantStandardExtendDTO waterPlantStandardExtendDTO = new WaterPlantStandardExtendDTO();
                BeanUtils.copyProperties(extend, waterPlantStandardExtendDTO);
                if (Objects.nonNull(waterPlantStandardExtendDTO.getType())) {
                    // The display name is resolved from the type key only when a type is present.
                    waterPlantStandardExtendDTO.setTypeName(WaterPlantStandardTypeEnum.getNameByKey(waterPlantStandardExtendDTO.getType()));
                }
                return waterPlantStandardExtendDTO;
            }).toList();
            waterPlantStandardDTO.setExtendList(waterPlantStandardExtendList);
            // extendMap groups the same DTOs by extension name. An extension whose name is null
            // makes groupingBy throw NullPointerException.
            waterPlantStandardDTO.setExtendMap(waterPlantStandardExtendList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getName)));
        }
        return waterPlantStandardDTO;
    }

    @Override
    public WaterPlantStandardDTO getByWaterPlantId(String waterPlantId) {
        LambdaQueryWrapper<WaterPlantStandard> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(WaterPlantStandard::getWaterPlantId, waterPlantId);
        // Appending "limit 1" keeps selectOne from failing when several standards share a plant.
        // The match is by plant id only, not by tenant.
        lambdaQueryWrapper.last("limit 1");
        WaterPlantStandard waterPlantStandard = this.baseMapper.selectOne(lambdaQueryWrapper);
        if (Objects.nonNull(waterPlantStandard)) {
            // The full DTO, with names and extensions, is rebuilt through getById, which costs a
            // second query by id.
            return this.getById(waterPlantStandard.getId());
        }
        return null;
    }

    private void validate(WaterPlantStandardDTO dto) {
        // updateUserId is taken from userId here, so the entity copied afterwards records who made
        // the change.
        dto.setUpdateUserId(dto.getUserId());
        // The current id is passed along with the plant and tenant, and any non-zero count aborts
        // with IllegalArgumentException and the message "相同水厂不可重复配置标准！".
        int count = this.baseMapper.getSameCount(dto.getWaterPlantId(), dto.getTenantId(), dto.getId());
        Assert.isTrue(count == 0, "相同水厂不可重复配置标准！");
    }
}
