/*
 * Maintains per-warehouse stock-limit and notification settings for spare parts. add and
 * updateInfo validate input through checkParams and allow only one configuration per warehouse and
 * spare-part pair. Delete and update are restricted to the caller's tenant by lambda query
 * conditions. Reads add display names in one of two ways. A single record triggers one spare-part
 * lookup and one facility lookup. Lists and pages fetch spare parts in bulk by id and all
 * warehouse facilities through the Feign client, then join them in memory. Every read returns null
 * instead of an empty result.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.cloud.zhsw.jcss.ui.facility.IFacilityFeignClient;
import com.valdanix.zhsw.device.domain.spare.WarehouseInventoryConfig;
import com.valdanix.zhsw.device.dto.BaseDTO;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryConfigQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.InventoryConfigSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;
import com.valdanix.zhsw.device.dto.respose.spare.WarehouseInventoryConfigDTO;
import com.valdanix.zhsw.device.mapper.spare.WarehouseInventoryConfigMapper;
import com.valdanix.zhsw.device.service.api.spare.SparePartService;
import com.valdanix.zhsw.device.service.api.spare.WarehouseInventoryConfigService;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WarehouseInventoryConfigServiceImpl
        extends ServiceImpl<WarehouseInventoryConfigMapper, WarehouseInventoryConfig>
        implements WarehouseInventoryConfigService {
    private static final Logger log = LoggerFactory.getLogger(WarehouseInventoryConfigServiceImpl.class);

    @Resource
    private SparePartService sparePartService;
    @Resource
    private IFacilityFeignClient facilityFeignClient;
    @Resource
    private IJcssService facilityService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean add(InventoryConfigSaveDTO param) {
        checkParams(param);
        // Null in the id slot means no existing record is excluded. Any configuration for the same
        // warehouse and spare part makes the count non-zero.
        Integer count = baseMapper.getCountByParams(null, param.getWarehouseId(), param.getSparePartId());
        Assert.isTrue(count == 0, "同一仓库同一备件只能存在一个配置");
        WarehouseInventoryConfig config = new WarehouseInventoryConfig();
        BeanUtils.copyProperties(param, config);
        return save(config);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteByIds(String tenantId, List<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        // Both conditions must hold, so ids belonging to another tenant are left untouched. remove
        // reports true only when at least one row was deleted.
        return remove(Wrappers.<WarehouseInventoryConfig>lambdaQuery().eq(WarehouseInventoryConfig::getTenantId, tenantId)
                .in(WarehouseInventoryConfig::getId, ids));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateInfo(InventoryConfigSaveDTO param) {
        // The id is checked before the shared validation because the update filter and the
        // duplicate check both depend on it.
        Assert.isTrue(StrUtil.isNotEmpty(param.getId()), "主键id为空");
        checkParams(param);
        // Here the record's own id is passed, unlike add's null.
        Integer count = baseMapper.getCountByParams(param.getId(), param.getWarehouseId(), param.getSparePartId());
        Assert.isTrue(count == 0, "同一仓库同一备件只能存在一个配置");
        WarehouseInventoryConfig config = new WarehouseInventoryConfig();
        BeanUtils.copyProperties(param, config);
        // The update filters on both id and the tenant carried in the request. A tenant mismatch
        // therefore updates nothing and returns false instead of throwing.
        return update(config, Wrappers.<WarehouseInventoryConfig>lambdaQuery().eq(WarehouseInventoryConfig::getId, param.getId())
                .eq(WarehouseInventoryConfig::getTenantId, param.getTenantId()));
    }

    @Override
    public List<WarehouseInventoryConfigDTO> listInfo(WarehouseInventoryConfigQueryDTO param) {
        List<WarehouseInventoryConfig> list = baseMapper.listInfo(param);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return getDTO(param, list);
    }

    @Override
    public WarehouseInventoryConfigDTO getInfoById(String tenantId, String id) {
        WarehouseInventoryConfig config = baseMapper.getInfoById(tenantId, id);
        if (config == null) {
            return null;
        }
        // The single-record path reuses the tenant argument for both name lookups.
        return getDTO(tenantId, config);
    }

    @Override
    public DataStoreDTO<WarehouseInventoryConfigDTO> pageInfo(WarehouseInventoryConfigQueryDTO param) {
        // Same offset rule as elsewhere: current 3 and size 20 give start 60.
        param.setStart(param.getCurrent() * param.getSize());
        List<WarehouseInventoryConfig> list = baseMapper.pageInfo(param);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        DataStoreDTO<WarehouseInventoryConfigDTO> page = new DataStoreDTO<>();
        List<WarehouseInventoryConfigDTO> dtoList = getDTO(param, list);
        page.setRows(dtoList);
        // The total uses a second query with the same filter, and it runs only when the page has
        // rows.
        page.setTotal(baseMapper.getCount(param));
        return page;
    }

    /**
     * Makes two separate lookups for one record. When either lookup returns null, the matching
     * name fields stay unset rather than causing a failure.
     */
    private WarehouseInventoryConfigDTO getDTO(String tenantId, WarehouseInventoryConfig config) {
        if (config == null) {
            return null;
        }
        WarehouseInventoryConfigDTO dto = new WarehouseInventoryConfigDTO();
        BeanUtils.copyProperties(config, dto);
        SparePartDTO sparePartDTO = sparePartService.getNameCodeById(tenantId, config.getSparePartId());
        FacilityDTO facilityDTO = facilityService.get(tenantId, config.getWarehouseId());
        if (sparePartDTO != null) {
            dto.setSparePartName(sparePartDTO.getName());
            dto.setSparePartCode(sparePartDTO.getCode());
        }
        if (facilityDTO != null) {
            dto.setWarehouseName(facilityDTO.getName());
        }
        return dto;
    }

    private List<WarehouseInventoryConfigDTO> getDTO(WarehouseInventoryConfigQueryDTO param,
                                                     List<WarehouseInventoryConfig> list) {
        if (CollUtil.isEmpty(list)) {
            return null;
        }

        // Ids are collected as a list, so a spare part shared by several configurations appears
        // more than once in the request.
        List<String> spareIds = list.stream().map(WarehouseInventoryConfig::getSparePartId).collect(Collectors.toList());
        SparePartQueryDTO dto = new SparePartQueryDTO();
        dto.setTenantId(param.getTenantId());
        dto.setIds(spareIds);
        List<SparePartDTO> spareList = sparePartService.idNameList(dto);
        Map<String, SparePartDTO> spareMap = null;
        if (CollUtil.isNotEmpty(spareList)) {
            // Collectors.toMap throws on duplicate keys, so this join relies on idNameList
            // returning each part only once. spareMap stays null when the list is empty.
            spareMap = spareList.stream().collect(Collectors.toMap(BaseDTO::getId, Function.identity()));
        }

        // Every warehouse facility of the tenant is fetched, not only those referenced by this
        // page. The records are then matched in memory.
        RestResultDTO<List<CommonEnumValueItemDTO>> ret = facilityFeignClient.getFacilityIdNameMap(param.getTenantId(), "warehouse",
                null);
        Map<Object, CommonEnumValueItemDTO> warehouseMap = null;
        if (CollUtil.isNotEmpty(ret.getData())) {
            // Entries are keyed by the item's Object key. A configuration's warehouse id matches
            // only when that key equals the String id, including its type.
            warehouseMap = ret.getData().stream().collect(Collectors.toMap(CommonEnumValueItemDTO::getKey,
                    Function.identity()));
        }

        List<WarehouseInventoryConfigDTO> dtoList = Lists.newArrayList();
        for (WarehouseInventoryConfig config : list) {
            WarehouseInventoryConfigDTO configDTO = new WarehouseInventoryConfigDTO();
            BeanUtils.copyProperties(config, configDTO);
            // The emptiness check also covers a null map, so configurations without a matching
            // spare part keep null code and name.
            boolean hasSpare = (CollUtil.isNotEmpty(spareMap) && spareMap.get(config.getSparePartId()) != null);
            if (hasSpare) {
                SparePartDTO sparePartDTO = spareMap.get(config.getSparePartId());
                configDTO.setSparePartCode(sparePartDTO.getCode());
                configDTO.setSparePartName(sparePartDTO.getName());
            }
            boolean hasWarehouse = (CollUtil.isNotEmpty(warehouseMap) &&
                    warehouseMap.get(config.getWarehouseId()) != null);
            if (hasWarehouse) {
                // The warehouse name is the string form of the enum item's value.
                configDTO.setWarehouseName(warehouseMap.get(config.getWarehouseId()).getValue().toString());
            }
            dtoList.add(configDTO);
        }
        return dtoList;
    }

    /**
     * Shared by add and updateInfo. Every rule throws on failure, so nothing is saved unless all
     * of them pass.
     */
    private void checkParams(InventoryConfigSaveDTO param) {
        Assert.isTrue(StrUtil.isNotEmpty(param.getSparePartId()), "备件id不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(param.getWarehouseId()), "仓库id不能为空");
        // This null check must come first, because the later if unboxes the flag and would fail on
        // null.
        Assert.isTrue(param.getIsMessaged() != null, "消息提醒不能为空");
        // The lower limit is checked only when it is set; an upper limit on its own has no bound
        // here.
        if (param.getLowerLimit() != null) {
            Assert.isTrue(param.getLowerLimit() >= 0, "库存下限不能小于0");
        }
        if (param.getUpperLimit() != null && param.getLowerLimit() != null) {
            // Requires a strictly lower bound, e.g. lower 0 with upper 10 passes, while lower 10
            // with upper 10 is rejected.
            Assert.isTrue(param.getLowerLimit() < param.getUpperLimit(), "库存下限不能大于等于库存上限");
        }
        // When messaging is on, both a template and a delivery type become mandatory. When it is
        // off, neither is checked.
        if (param.getIsMessaged()) {
            Assert.isTrue(StrUtil.isNotEmpty(param.getMessageTemplate()), "消息推送模板不能为空");
            Assert.isTrue(param.getMessageType() != null, "推送方式不能为空");
        }
    }
}
