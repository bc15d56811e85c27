/*
 * Handles structure records tied to water plants: paged and sorted queries, lookup by id, create,
 * update and delete. Queries load the tenant's sewage and water supply plant facilities, turn an
 * optional name filter into a plant id, and otherwise fall back to plant ids from the common
 * service. Each row is then mapped with its plant name and its extension rows. Create and update
 * first check the plant through the mapper's duplicate count, write the main row, and then write
 * extension rows linked by its id; update soft-deletes the old extension rows first.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.StructureManagementMapper;
import com.valdanix.zhsw.chengfa.domain.StructureManagement;
import com.valdanix.zhsw.chengfa.domain.StructureManagementExtend;
import com.valdanix.zhsw.chengfa.dto.query.StructureManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.StructureManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.StructureManagementExtendDTO;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.StructureManagementExtendService;
import com.valdanix.zhsw.chengfa.service.api.StructureManagementService;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 构筑物管理表 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class StructureManagementServiceImpl extends ServiceImpl<StructureManagementMapper, StructureManagement> implements  StructureManagementService {

    /**
     * Reads every extension row when building results, and writes or soft-deletes rows for a
     * single structure on save and update.
     */
    @Resource
    StructureManagementExtendService structureManagementExtendService;
    @Resource
    private IUmsService umsService;
    /**
     * Source of facility lists per tenant and type code, called once per type code in
     * getFacilityMap.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Supplies the plant id filter whenever the query reaches the mapper with no plant id set.
     */
    @Resource
    private CommonService commonService;

    @Override
    public DataStoreDTO<StructureManagementDTO> page(StructureManagementQueryDTO query, Pageable pageable) {
        DataStoreDTO<StructureManagementDTO> dataStoreDTO = new DataStoreDTO<>();


        // Facilities of both plant types, keyed by facility id, serve two purposes: resolving the
        // name filter and filling in waterWorkName on each row.
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(
                FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        // 名称转id
        if (Objects.nonNull(query.getName())) {
            List<FacilityDTO> dtoList = sewagePlantMap.values().stream().toList();
            Map<String, FacilityDTO> dtoMap = new HashMap<>();
            if (CollUtil.isNotEmpty(dtoList)) {
                // Keys by facility name; when two facilities share a name, the merge function
                // keeps the one met first in the map's iteration order.
                dtoMap = dtoList.stream().collect(Collectors.toMap(FacilityDTO::getName, Function.identity(), (x1, x2) -> x1));
            }
            // Matches on substring, not equality. A HashMap has no fixed order, so when several
            // names match, for example "North" against "North Plant" and "North Annex", which
            // plant is chosen is not fixed.
            Optional<FacilityDTO> foundValue = dtoMap.entrySet().stream()
                    .filter(entry -> entry.getKey().contains(query.getName()))
                    .map(Map.Entry::getValue)
                    .findFirst();

            if (foundValue.isPresent()) {
                query.setWaterWorkId(foundValue.get().getId());
            } else {
                // When no name matches, setting a non-null id skips the permission fallback below,
                // so the mapper gets an id that none of the loaded facilities has.
                query.setWaterWorkId("-1");
            }
        }
        // 处理水厂权限
        if (Objects.isNull(query.getWaterWorkId())) {
            // Reached only when neither the caller nor the name filter set a plant id. The common
            // service's result goes into the same string field.
            query.setWaterWorkId(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }
        IPage<StructureManagement> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // Returns a new empty DataStoreDTO, whose total is never set, instead of the one built
        // above.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }

        // Loads every extension row in the table, not only those for the records on this page,
        // then groups them by structure id.
        List<StructureManagementExtend> extendList = structureManagementExtendService.list();
        Map<String, List<StructureManagementExtend>> extendMap = new HashMap<>();
        if (CollUtil.isNotEmpty(extendList)) {
            extendMap =  extendList.stream().collect(Collectors.groupingBy(StructureManagementExtend::getStructureId));
        }

        dataStoreDTO.setTotal(page.getTotal());
        // Copied into an effectively final local so the mapping lambda can capture it.
        Map<String, List<StructureManagementExtend>> finalExtendMap = extendMap;
        dataStoreDTO.setRows(page.getRecords().stream().map(a -> getDTO(a, sewagePlantMap, finalExtendMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Builds the response from a bean copy of the entity. waterWorkName is filled only when the
     * plant id is in the facility map, and extendList only when the structure has grouped
     * extension rows; in other cases these fields keep whatever the copy left. updateTime is
     * converted to LocalDateTime with DateUtil, overwriting the copied value.
     */
    private StructureManagementDTO getDTO(StructureManagement dto, Map<String, FacilityDTO> sewagePlantMap, Map<String, List<StructureManagementExtend>> extendMap) {
        StructureManagementDTO structureManagementDTO = new StructureManagementDTO();
        BeanUtils.copyProperties(dto, structureManagementDTO);
        if (sewagePlantMap.containsKey(structureManagementDTO.getWaterWorkId())) {
            structureManagementDTO.setWaterWorkName(sewagePlantMap.get(structureManagementDTO.getWaterWorkId()).getName());
        }
        if (extendMap.containsKey(structureManagementDTO.getId())) {
            structureManagementDTO.setExtendList(extendMap.get(structureManagementDTO.getId()).stream().map(a -> {
                StructureManagementExtendDTO structureManagementExtendDTO = new StructureManagementExtendDTO();
                BeanUtils.copyProperties(a, structureManagementExtendDTO);
                return structureManagementExtendDTO;
            }).toList());
        }

        structureManagementDTO.setUpdateTime(DateUtil.toLocalDateTime(dto.getUpdateTime()));
        return structureManagementDTO;
    }
    /**
     * Uses the same name and permission filtering as page but returns every matching row, with
     * only sorting applied. It reuses the mapper's page query through a sort-only page object, and
     * no records gives an empty list.
     */
    @Override
    public List<StructureManagementDTO> list(StructureManagementQueryDTO query, Sort sort) {
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(
                FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        // 名称转id
        if (Objects.nonNull(query.getName())) {
            List<FacilityDTO> dtoList = sewagePlantMap.values().stream().toList();
            Map<String, FacilityDTO> dtoMap = new HashMap<>();
            if (CollUtil.isNotEmpty(dtoList)) {
                dtoMap = dtoList.stream().collect(Collectors.toMap(FacilityDTO::getName, Function.identity(), (x1, x2) -> x1));
            }
            Optional<FacilityDTO> foundValue = dtoMap.entrySet().stream()
                    .filter(entry -> entry.getKey().contains(query.getName()))
                    .map(Map.Entry::getValue)
                    .findFirst();

            if (foundValue.isPresent()) {
                query.setWaterWorkId(foundValue.get().getId());
            } else {
                query.setWaterWorkId("-1");
            }
        }
        // 处理水厂权限
        if (Objects.isNull(query.getWaterWorkId())) {
            query.setWaterWorkId(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }
        List<StructureManagementExtend> extendList = structureManagementExtendService.list();
        Map<String, List<StructureManagementExtend>> extendMap = new HashMap<>();
        if (CollUtil.isNotEmpty(extendList)) {
            extendMap =  extendList.stream().collect(Collectors.groupingBy(StructureManagementExtend::getStructureId));
        }
        List<StructureManagement> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        Map<String, List<StructureManagementExtend>> finalExtendMap = extendMap;
        return list.stream().map(a -> getDTO(a, sewagePlantMap, finalExtendMap)).collect(Collectors.toList());
    }

    /**
     * The duplicate check runs before any write. this.save is the single-entity MyBatis-Plus save,
     * which assigns the generated id that the extension rows then reference. Extension rows are
     * written only when the DTO carries some.
     */
    @Override
    @Transactional
    public String save(StructureManagementDTO dto) {
        //校验水厂是否相同
        validate(dto);

        StructureManagement structureManagement = new StructureManagement();
        BeanUtils.copyProperties(dto, structureManagement);
        this.save(structureManagement);

        if (CollUtil.isNotEmpty(dto.getExtendList())) {
            List<StructureManagementExtendDTO> list = dto.getExtendList();
            List<StructureManagementExtend> structureManagementExtendList = list.stream().map(a -> {
                StructureManagementExtend structureManagementExtend = new StructureManagementExtend();
                BeanUtils.copyProperties(a, structureManagementExtend);
                structureManagementExtend.setStructureId(structureManagement.getId());
                // Clears any incoming id so each extension row is inserted as a new row.
                structureManagementExtend.setId(null);
                return structureManagementExtend;
            }).toList();
            structureManagementExtendService.saveBatch(structureManagementExtendList);
        }
        return "保存成功";
    }

    /**
     * Replaces the structure's extension set: the main row is updated by the id from the DTO,
     * every existing extension row for it is flagged deleted, and the rows in the DTO are inserted
     * fresh. An empty extendList leaves the structure with no active extension rows.
     */
    @Override
    @Transactional
    public String update(StructureManagementDTO dto) {
        validate(dto);

        StructureManagement structureManagement = new StructureManagement();
        BeanUtils.copyProperties(dto, structureManagement);
        this.updateById(structureManagement);

        LambdaUpdateWrapper<StructureManagementExtend> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        // A soft delete that sets the deleted flag on matching rows rather than removing them.
        lambdaUpdateWrapper.set(AbstractBaseDeleteModel::getDeleted, true);
        lambdaUpdateWrapper.eq(StructureManagementExtend::getStructureId, structureManagement.getId());
        structureManagementExtendService.update(lambdaUpdateWrapper);

        if (CollUtil.isNotEmpty(dto.getExtendList())) {
            List<StructureManagementExtendDTO> list = dto.getExtendList();
            List<StructureManagementExtend> structureManagementExtendList = list.stream().map(a -> {
                StructureManagementExtend structureManagementExtend = new StructureManagementExtend();
                BeanUtils.copyProperties(a, structureManagementExtend);
                // Ids are cleared so rows sent back from an earlier read are inserted as new rows
                // rather than reusing ids of the rows just flagged deleted.
                structureManagementExtend.setId(null);
                structureManagementExtend.setStructureId(structureManagement.getId());
                return structureManagementExtend;
            }).toList();
            structureManagementExtendService.saveBatch(structureManagementExtendList);
        }

        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // An empty or null collection fails with IllegalArgumentException before removeByIds runs.
        // Extension rows are not touched by this method.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public StructureManagementDTO getById(String id) {
        // If no row has this id, structureManagement is null, and null is returned.
        StructureManagement structureManagement = baseMapper.selectById(id);
        if (structureManagement == null) {
            return null;
        }
        // As in page, every extension row is loaded and grouped even though only one structure's
        // group is used.
        List<StructureManagementExtend> extendList = structureManagementExtendService.list();
        Map<String, List<StructureManagementExtend>> extendMap = new HashMap<>();
        if (CollUtil.isNotEmpty(extendList)) {
            extendMap =  extendList.stream().collect(Collectors.groupingBy(StructureManagementExtend::getStructureId));
        }
        // Facilities are looked up for the stored record's own tenant, since no query object is
        // available here.
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(structureManagement.getTenantId(), new HashSet<>(Arrays.asList(
                FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        return getDTO(structureManagement, sewagePlantMap, extendMap);
    }

    // 返回 map<id,水厂>
    private Map<String, FacilityDTO> getFacilityMap(String tenantId, Set<String> typeCode) {
        // Makes one jcss call per type code and concatenates the results into a single list.
        List<FacilityDTO> list = new ArrayList<>();
        typeCode.forEach(t -> {
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(t);
            list.addAll(jcssService.getList(tenantId, f));
        });
        Map<String, FacilityDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(list)) {
            // toMap here has no merge function, so a facility id that appears in more than one
            // type's list throws IllegalStateException.
            map = list.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
        }
        return map;
    }

    /**
     * Asks the mapper for a count using the plant id and the record's id, and requires it to be
     * zero. Otherwise Assert throws IllegalArgumentException with the message that the same plant
     * cannot be added twice, which stops save or update before anything is written.
     */
    private void validate(StructureManagementDTO dto) {
        //校验水厂是否相同
        int count = baseMapper.getSameCountName(dto.getWaterWorkId(), dto.getId());
        Assert.isTrue(count == 0, "相同水厂不可重复添加");
    }
}
