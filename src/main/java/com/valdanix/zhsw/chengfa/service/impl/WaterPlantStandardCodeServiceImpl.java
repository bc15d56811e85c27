/*
 * Serves tenant-scoped water-plant standard codes: paged and full listings, a lightweight listing
 * with extension rows, single lookup, create, update and delete, each converting entities to DTOs
 * by copying same-named properties. The listings and getById fill the last updater's staff name
 * from the user service. simpleList and getById attach extension rows found by the standard's id.
 * save and update both call validate first, which rejects a duplicate code, then write the
 * standard before saveExtend, because the extension rows need the standard's id.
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
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.WaterPlantStandardCodeMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardCode;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardExtend;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardCodeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardCodeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardExtendDTO;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardCodeService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardExtendService;
import com.valdanix.zhsw.chengfa.enums.basic.WaterPlantStandardTypeEnum;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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

/**
 * <p>
 * 水厂标准编码 服务实现类
 * </p>
 *
 */
@Service
public class WaterPlantStandardCodeServiceImpl extends ServiceImpl<WaterPlantStandardCodeMapper, WaterPlantStandardCode> implements WaterPlantStandardCodeService {

    /**
     * Facility lookups by type code, used by getFacilityList.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Supplies the tenant's users for page and list, and single users for getById; their staffName
     * becomes updateUserName.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Reads and writes extension rows keyed by standardId, and is called through
     * updateByWaterPlantId before extension rows are re-saved on update.
     */
    @Resource
    private WaterPlantStandardExtendService waterPlantStandardExtendService;

    /**
     * When the page has no records this returns a new, unpopulated DataStoreDTO rather than one
     * with total 0, and it skips the user lookup.
     */
    @Override
    public DataStoreDTO<WaterPlantStandardCodeDTO> page(WaterPlantStandardCodeQueryDTO query, Pageable pageable) {
        DataStoreDTO<WaterPlantStandardCodeDTO> dataStoreDTO = new DataStoreDTO<>();
        IPage<WaterPlantStandardCode> page = baseMapper.page(PageUtils.transferPage(pageable), query);

        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        List<UserStaffDetailDTO> userStaffDetailList = umsManagerService.usersByTenantId(
                query.getTenantId()
        );
        Map<String, UserStaffDetailDTO> userStaffDetailMap = new HashMap<>();
        // A null or empty user list leaves the map empty, so no names are filled; Collectors.toMap
        // throws IllegalStateException if two users share an id.
        if (CollUtil.isNotEmpty(userStaffDetailList)) {
            userStaffDetailMap = userStaffDetailList.stream().collect(Collectors.toMap(
                    UserStaffDetailDTO::getId, Function.identity()));
        }

        // Copied into an effectively final variable so the lambda below can capture it, since
        // userStaffDetailMap may be reassigned above.
        Map<String, UserStaffDetailDTO> finalUserStaffDetailMap = userStaffDetailMap;
        // The total is the overall matching count, while rows hold only the current page's
        // records.
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(a -> getDTO(a, finalUserStaffDetailMap)).collect(Collectors.toList()));
        return dataStoreDTO;

    }

    /**
     * Copies same-named properties, then sets updateUserName only when the updater id is a key in
     * the map, so unknown or null updater ids leave the name unset; lastUpdateTime is the entity's
     * updateTime converted by Hutool.
     */
    private WaterPlantStandardCodeDTO getDTO(WaterPlantStandardCode dto, Map<String, UserStaffDetailDTO> userStaffDetailMap) {
        WaterPlantStandardCodeDTO waterPlantStandardCodeDTO = new WaterPlantStandardCodeDTO();
        BeanUtils.copyProperties(dto, waterPlantStandardCodeDTO);
        if (userStaffDetailMap.containsKey(waterPlantStandardCodeDTO.getUpdateUserId())) {
            waterPlantStandardCodeDTO.setUpdateUserName(userStaffDetailMap.get(waterPlantStandardCodeDTO.getUpdateUserId()).getStaffName());
        }
        waterPlantStandardCodeDTO.setLastUpdateTime(DateUtil.toLocalDateTime(dto.getUpdateTime()));
        return waterPlantStandardCodeDTO;
    }

    /**
     * Queries the facility service once per type code and concatenates the results in the set's
     * iteration order; an empty set yields an empty list.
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

    /**
     * Does the same conversion as page, without paging: it reuses the mapper's page query with a
     * page object built from the sort only and returns that object's records. Unlike page, the
     * user lookup runs even when nothing matches.
     */
    @Override
    public List<WaterPlantStandardCodeDTO> list(WaterPlantStandardCodeQueryDTO query, Sort sort) {
        List<UserStaffDetailDTO> userStaffDetailList = umsManagerService.usersByTenantId(
                query.getTenantId()
        );
        Map<String, UserStaffDetailDTO> userStaffDetailMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userStaffDetailList)) {
            userStaffDetailMap = userStaffDetailList.stream().collect(Collectors.toMap(
                    UserStaffDetailDTO::getId, Function.identity()));
        }

        Map<String, UserStaffDetailDTO> finalUserStaffDetailMap = userStaffDetailMap;
        List<WaterPlantStandardCode> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        return list.stream().map(a -> getDTO(a, finalUserStaffDetailMap)).collect(Collectors.toList());
    }

    /**
     * Lighter listing with no updater names or times: it copies each record, then loads the
     * tenant's extension rows whose standardId is among the results and attaches them grouped per
     * standard.
     */
    @Override
    public List<WaterPlantStandardCodeDTO> simpleList(WaterPlantStandardCodeQueryDTO query, Sort sort) {
        List<WaterPlantStandardCode> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        // Returning early also means the extension query below never runs with an empty id set.
        if (CollUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        List<WaterPlantStandardCodeDTO> simpleList = list.stream().map(a -> {
            WaterPlantStandardCodeDTO dto = new WaterPlantStandardCodeDTO();
            BeanUtils.copyProperties(a, dto);
            return dto;
        }).toList();

        LambdaQueryWrapper<WaterPlantStandardExtend> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, query.getTenantId());
        Set<String> ids = list.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());
        wrapper.in(WaterPlantStandardExtend::getStandardId, ids);
        List<WaterPlantStandardExtend> extendList = waterPlantStandardExtendService.list(wrapper);

        if (CollUtil.isEmpty(extendList)) {
            return simpleList;
        }
        List<WaterPlantStandardExtendDTO> extendDTOList = extendList.stream().map(a -> {
            WaterPlantStandardExtendDTO dto = new WaterPlantStandardExtendDTO();
            BeanUtils.copyProperties(a, dto);
            return dto;
        }).toList();
        // Groups by standardId; for example, rows for standards A, A and B give {A: two rows, B:
        // one row}, and the loop sets those lists on A and B while other standards get no
        // extendList set here.
        Map<String, List<WaterPlantStandardExtendDTO>> map = extendDTOList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getStandardId));
        for (WaterPlantStandardCodeDTO l : simpleList) {
            if (map.containsKey(l.getId())) {
                l.setExtendList(map.get(l.getId()));
            }
        }
        return simpleList;
    }

    /**
     * validate runs first, so a duplicate code aborts before anything is written. The insert gives
     * the entity its id, which is copied back to the DTO so saveExtend can stamp it on every
     * extension row. A fixed success message is returned.
     */
    @Override
    public String save(WaterPlantStandardCodeDTO dto) {
        validate(dto);
        WaterPlantStandardCode waterPlantStandardCode = new WaterPlantStandardCode();
        BeanUtils.copyProperties(dto, waterPlantStandardCode);
        save(waterPlantStandardCode);
        dto.setId(waterPlantStandardCode.getId());
        // 保存拓展表
        this.saveExtend(dto, false);

        return "保存成功";
    }


    /**
     * Follows the same sequence as save, but updateById depends on the DTO already carrying the
     * id, and saveExtend is told to call updateByWaterPlantId before saving the extension rows.
     */
    @Override
    public String update(WaterPlantStandardCodeDTO dto) {
        validate(dto);
        WaterPlantStandardCode waterPlantStandardCode = new WaterPlantStandardCode();
        BeanUtils.copyProperties(dto, waterPlantStandardCode);
        updateById(waterPlantStandardCode);
        // 保存拓展表
        this.saveExtend(dto, true);

        return "更新成功";
    }

    /**
     * When bool is true, updateByWaterPlantId runs on the standard id whatever extendList holds,
     * so an update with an empty extendList still makes that call but saves no rows.
     */
    private void saveExtend(WaterPlantStandardCodeDTO dto, Boolean bool) {
        // 更新删除
        if (bool) {
            waterPlantStandardExtendService.updateByWaterPlantId(dto.getId());
        }

        // 保存
        if (CollUtil.isNotEmpty(dto.getExtendList())) {
            // The ids are stamped on the caller's DTOs before copying, so the caller's extendList
            // also carries the standard id afterwards.
            dto.getExtendList().forEach(a -> a.setStandardId(dto.getId()));
            List<WaterPlantStandardExtend> list = dto.getExtendList().stream().map(a -> {
                WaterPlantStandardExtend waterPlantStandardExtend = new WaterPlantStandardExtend();
                BeanUtils.copyProperties(a, waterPlantStandardExtend);
                waterPlantStandardExtend.setTenantId(dto.getTenantId());
                return waterPlantStandardExtend;
            }).toList();
            // 有则更新，无则插入
            waterPlantStandardExtendService.saveOrUpdateBatch(list);
        }
    }


    /**
     * A null or empty collection fails Spring's Assert with IllegalArgumentException. Only
     * standard rows are removed by this method; extension rows are not touched here.
     */
    @Override
    public void deleteById(Collection<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
    }

    /**
     * Resolves the updater's name with a single-user lookup in the record's tenant, then attaches
     * its extension rows and sets typeName from WaterPlantStandardTypeEnum only when type is
     * non-null.
     */
    @Override
    public WaterPlantStandardCodeDTO getById(String id) {
        WaterPlantStandardCode waterPlantStandardCode = baseMapper.selectById(id);
        // dto转换
        WaterPlantStandardCodeDTO waterPlantStandardCodeDTO = new WaterPlantStandardCodeDTO();
        BeanUtils.copyProperties(waterPlantStandardCode, waterPlantStandardCodeDTO);
        UserStaffDetailDTO userStaffDetailDTO = umsManagerService.getUserById(waterPlantStandardCode.getTenantId(), waterPlantStandardCode.getUpdateUserId());
        if (Objects.nonNull(userStaffDetailDTO)) {
            waterPlantStandardCodeDTO.setUpdateUserName(userStaffDetailDTO.getStaffName());
        }

        LambdaQueryWrapper<WaterPlantStandardExtend> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(WaterPlantStandardExtend::getStandardId, waterPlantStandardCode.getId());
        List<WaterPlantStandardExtend> list = waterPlantStandardExtendService.list(lambdaQueryWrapper);
        if (CollUtil.isNotEmpty(list)) {
            List<WaterPlantStandardExtendDTO> waterPlantStandardExtendList = list.stream().map(a -> {
                WaterPlantStandardExtendDTO waterPlantStandardExtendDTO = new WaterPlantStandardExtendDTO();
                BeanUtils.copyProperties(a, waterPlantStandardExtendDTO);
                if (Objects.nonNull(waterPlantStandardExtendDTO.getType())) {
                    waterPlantStandardExtendDTO.setTypeName(WaterPlantStandardTypeEnum.getNameByKey(waterPlantStandardExtendDTO.getType()));
                }
                return waterPlantStandardExtendDTO;
            }).toList();
            waterPlantStandardCodeDTO.setExtendList(waterPlantStandardExtendList);
            // extendMap groups the same DTO objects by name; for example, rows named X, X and Y
            // give {X: two, Y: one}, so the list and the map share the same instances.
            waterPlantStandardCodeDTO.setExtendMap(waterPlantStandardExtendList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getName)));
        }
        return waterPlantStandardCodeDTO;
    }


    /**
     * Copies the caller's userId into updateUserId, then fails with IllegalArgumentException and
     * the duplicate-code message unless getSameCount for this code, tenant and id returns 0.
     */
    private void validate(WaterPlantStandardCodeDTO dto) {
        dto.setUpdateUserId(dto.getUserId());
        int count = baseMapper.getSameCount(dto.getCode(), dto.getTenantId(), dto.getId());
        Assert.isTrue(count == 0, "相同编码不可重复配置标准！");

    }
}
