/*
 * Keeps per-warehouse spare-part stock levels. Read methods fetch rows through the mapper and turn
 * them into DTOs, adding warehouse names from the facility services and spare-type names from
 * SpareTypeService. The stock-change methods adjust counts for inbound, outbound and return flows
 * and write them in one transaction. Single rows go through the per-row getDTO, which looks up
 * names for that one row; lists go through the list getDTO, which fetches the name maps once per
 * batch. History queries also resolve user names through UmsManagerService and label each entry
 * with its process type.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.cloud.zhsw.jcss.ui.facility.IFacilityFeignClient;
import com.valdanix.zhsw.device.domain.spare.WarehouseInventory;
import com.valdanix.zhsw.device.dto.query.spare.SpareHistoryQueryDTO;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareHistoryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.WarehouseInventoryDTO;
import com.valdanix.zhsw.device.enums.spare.SpareProcessTypeEnum;
import com.valdanix.zhsw.device.enums.spare.WarehouseInventoryExcelColumnEnum;
import com.valdanix.zhsw.device.exception.UnifiedException;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.mapper.spare.WarehouseInventoryMapper;
import com.valdanix.zhsw.device.service.api.spare.SpareTypeService;
import com.valdanix.zhsw.device.service.api.spare.WarehouseInventoryService;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends the MyBatis-Plus ServiceImpl, so saveBatch and updateBatchById used below come from the
 * base class, while baseMapper runs the custom WarehouseInventoryMapper queries.
 */
@Service
public class WarehouseInventoryServiceImpl extends ServiceImpl<WarehouseInventoryMapper, WarehouseInventory> implements WarehouseInventoryService {
    private static final Logger log = LoggerFactory.getLogger(WarehouseInventoryServiceImpl.class);

    @Resource
    private SpareTypeService spareTypeService;

    /**
     * Used only by the list getDTO to fetch all warehouse id/name pairs in one call; the
     * single-row getDTO uses facilityService instead.
     */
    @Resource
    private IFacilityFeignClient facilityFeignClient;

    @Resource
    private IJcssService facilityService;

    /**
     * Maps user ids to display names for the history list.
     */
    @Resource
    private UmsManagerService umsManagerService;

    @Override
    public List<WarehouseInventoryDTO> listInfo(WarehouseInventoryQueryDTO queryDTO) {
        // Returns null, not an empty list, when the mapper finds nothing, so callers must check
        // for null.
        List<WarehouseInventory> list = baseMapper.listInfo(queryDTO);
        if (CollUtil.isEmpty(list)) {
            log.error("listInfo列表查询信息为空");
            return null;
        }
        return getDTO(queryDTO, list);
    }

    @Override
    public DataStoreDTO<WarehouseInventoryDTO> pageInfo(WarehouseInventoryQueryDTO queryDTO) {
        // The offset is current times size, so with current 2 and size 10 the query starts at row
        // 20 and the first page is current 0.
        queryDTO.setStart(queryDTO.getCurrent()*queryDTO.getSize());
        List<WarehouseInventory> list = baseMapper.pageInfo(queryDTO);
        if (CollUtil.isEmpty(list)) {
            log.error("pageInfo分页查询信息为空");
            // On an empty page the total is never counted and the caller gets null instead of a
            // page with zero rows.
            return null;
        }
        DataStoreDTO<WarehouseInventoryDTO> page = new DataStoreDTO<>();
        page.setRows(getDTO(queryDTO, list));
        // The total comes from a separate count query run with the same filters, so it covers all
        // matching rows, not just this page.
        page.setTotal(baseMapper.getCount(queryDTO));
        return page;
    }

    @Override
    public WarehouseInventoryDTO getInfoById(String tenantId, String id) {
        WarehouseInventory warehouseInventory = baseMapper.getInfoById(tenantId, id);
        if(warehouseInventory == null){
            log.error("getInfoById详情数据为空,id为{}", id);
            return null;
        }
        return getDTO(tenantId, warehouseInventory);
    }

    @Override
    public String getColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Columns come out in the iteration order of the enum's map, each entry becoming one
        // key/name pair in the JSON array.
        WarehouseInventoryExcelColumnEnum.getMap().forEach((k, v) -> {
            excelColumnDTOList.add(new ExcelColumnDTO(k, v));
        });
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public List<SpareHistoryDTO> getSpareHistoryList(SpareHistoryQueryDTO queryDTO) {
        // All four filters are required; hutool's Assert throws IllegalArgumentException on the
        // first empty one, before any query runs.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getWarehouseId()),"仓库id不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getSparePartId()),"备件id不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()),"开始时间不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()),"结束时间不能为空");
        List<SpareHistoryDTO> list = baseMapper.getSpareHistoryList(queryDTO);
        if(CollUtil.isEmpty(list)){
            return null;
        }
        // Distinct user ids are gathered so every name is resolved in a single lookup instead of
        // one per entry.
        Set<String> userIdList = list.stream().map(SpareHistoryDTO::getUserId).collect(Collectors.toSet());
        Map<String, String> userMap = umsManagerService.getUserMapByIds(queryDTO.getTenantId(), userIdList);
        //判断使用类型
        list.forEach(l -> {
            if(l.getType() != null){
                l.setTypeName(SpareProcessTypeEnum.getNameByKey(l.getType()));
            }
            //判断人名
            if(CollUtil.isNotEmpty(userMap) && userMap.containsKey(l.getUserId())){
                l.setUserName(userMap.get(l.getUserId()));
            }
        });
        // Entries are returned newest first by their time value.
        return list.stream().sorted(Comparator.comparing(SpareHistoryDTO::getTime).reversed()).collect(Collectors.toList());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean inventoryUpdate(String tenantId, List<SpareAccessListDTO> list, Integer processType) {
        List<WarehouseInventory> saveList = Lists.newArrayList();
        List<WarehouseInventory> updateList = Lists.newArrayList();
        Map<String, WarehouseInventory> pending = new HashMap<>();
        // Rows already handled in this request are reused, so the same warehouse and spare part
        // twice in one request are combined into one row.
        for(SpareAccessListDTO dto : list){
            String key = dto.getWarehouseId() + ":" + dto.getSparePartId();
            // A key seen earlier in this request reuses the same object, so with no stored row,
            // inbound lines of 5 and then 3 for one warehouse and part create one new row that is
            // saved once with a count of 8.
            WarehouseInventory warehouseInventory = pending.containsKey(key) ? pending.get(key) : baseMapper.getInfoByParams(dto.getWarehouseId(), dto.getSparePartId());
            // Only inbound (type 1) creates a missing row; for any other type a line with no
            // stored row is passed over and nothing is written for it.
            if(warehouseInventory == null && processType == 1){
                warehouseInventory = new WarehouseInventory();
                warehouseInventory.setTenantId(tenantId);
                warehouseInventory.setWarehouseId(dto.getWarehouseId());
                warehouseInventory.setSparePartId(dto.getSparePartId());
                warehouseInventory.setInventoryCount(dto.getAppCount());
                saveList.add(warehouseInventory);
                pending.put(key, warehouseInventory);
            }else if(warehouseInventory != null){
                //入库: 原库存 + 入库数
                if(processType == 1){
                    warehouseInventory.setInventoryCount(warehouseInventory.getInventoryCount() + dto.getAppCount());
                }
                //出库：库存 = 原库存 - 出库数
                if(processType == 2){
                    warehouseInventory.setInventoryCount(warehouseInventory.getInventoryCount() - dto.getAppCount());
                }
                // Only the first time a stored row is seen is it queued for update; later lines
                // change the same object, so the batch writes the combined count. New rows are
                // already in pending, so they never reach updateList.
                if(!pending.containsKey(key)){
                    updateList.add(warehouseInventory);
                    pending.put(key, warehouseInventory);
                }
            }
        }
        // Inserts and updates run inside the method's transaction, so an exception in either batch
        // rolls back both.
        if(CollUtil.isNotEmpty(saveList)){
            this.saveBatch(saveList);
        }
        if(CollUtil.isNotEmpty(updateList)){
            this.updateBatchById(updateList);
        }
        // Always true once the batches run; failures reach the caller as exceptions, not as false.
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean inventoryBackUpdate(String warehouseId, List<SpareBackListSaveDTO> list) {
        List<WarehouseInventory> updateList = Lists.newArrayList();
        for(SpareBackListSaveDTO dto : list){
            // Returns never create rows: the stock row for this warehouse and part must already
            // exist.
            WarehouseInventory warehouseInventory = baseMapper.getInfoByParams(warehouseId, dto.getSparePartId());
            if(warehouseInventory == null){
                // Thrown before any write, because updates are only batched after the loop, so one
                // missing row aborts the whole return and the transaction rolls back.
                throw new UnifiedException("未找到当前设备库存量");
            }
            //退库：库存 = 原库存 + 退库数
            warehouseInventory.setInventoryCount(warehouseInventory.getInventoryCount() + dto.getBackCount());
            updateList.add(warehouseInventory);
        }
        if(CollUtil.isNotEmpty(updateList)){
            this.updateBatchById(updateList);
        }
        return true;
    }

    @Override
    public WarehouseInventoryDTO getInfoByParams(String warehouseId, String sparePartId) {
        // The tenant for name lookup is taken from the stored row itself, since no tenant is
        // passed in.
        WarehouseInventory info = baseMapper.getInfoByParams(warehouseId, sparePartId);
        if(info == null){
            log.error("getInfoByParams库存量为空，仓库id{},备件id{}", warehouseId, sparePartId);
            return null;
        }
        return getDTO(info.getTenantId(), info);
    }

    @Override
    public Integer getCountByParams(String warehouseId, String sparePartId) {
        return baseMapper.getCountByParams(warehouseId, sparePartId);
    }

    @Override
    public Integer getInventoryCount(String warehouseId, String sparePartId) {
        return baseMapper.getInventoryCount(warehouseId, sparePartId);
    }

    // 单个信息处理
    private WarehouseInventoryDTO getDTO(String tenantId, WarehouseInventory warehouseInventory) {
        // Copies matching properties, then looks up names for this one row: the spare-type map is
        // requested with null rather than an id set, and the warehouse comes from facilityService.
        WarehouseInventoryDTO dto = new WarehouseInventoryDTO();
        BeanUtils.copyProperties(warehouseInventory, dto);
        //备件类型map
        Map<String, String> spareTypeMap = spareTypeService.idNameMap(null);
        //仓库信息
        FacilityDTO facilityDTO = facilityService.get(tenantId, warehouseInventory.getWarehouseId());
        // The type name is set whenever the map holds a non-null entry, so, unlike the list
        // version, an empty-string name would still be copied.
        boolean hasDeviceType = CollUtil.isNotEmpty(spareTypeMap) && spareTypeMap.get(warehouseInventory.getDeviceTypeId()) != null;
        if(hasDeviceType){
            dto.setDeviceTypeName(spareTypeMap.get(warehouseInventory.getDeviceTypeId()));
        }
        if(facilityDTO != null){
            dto.setWarehouseName(facilityDTO.getName());
        }
        return dto;
    }

    private List<WarehouseInventoryDTO> getDTO(WarehouseInventoryQueryDTO queryDTO, List<WarehouseInventory> list){
        List<WarehouseInventoryDTO> dtoList = Lists.newArrayList();
        //仓库名称map
        RestResultDTO<List<CommonEnumValueItemDTO>> ret = facilityFeignClient.getFacilityIdNameMap(queryDTO.getTenantId(), "warehouse", null);
        Map<Object, CommonEnumValueItemDTO> warehouseMap = null;
        if(CollUtil.isNotEmpty(ret.getData())){
            // Collectors.toMap throws IllegalStateException if two returned items share a key.
            warehouseMap = ret.getData().stream().collect(Collectors.toMap(CommonEnumValueItemDTO::getKey, Function.identity()));
        }
        //备件类型map
        Set<String> typeIdList = list.stream().map(WarehouseInventory::getDeviceTypeId).collect(Collectors.toSet());
        Map<String, String> spareTypeMap = spareTypeService.idNameMap(typeIdList);

        for(WarehouseInventory inventory : list){
            WarehouseInventoryDTO dto = new WarehouseInventoryDTO();
            BeanUtils.copyProperties(inventory, dto);
            // The warehouse id is looked up by equals against the stored keys; rows with no match
            // keep no warehouse name.
            boolean hasWarehouse = CollUtil.isNotEmpty(warehouseMap) && warehouseMap.get(inventory.getWarehouseId()) != null;
            if(hasWarehouse){
                // The value is stored as Object, so it is turned into the name with toString.
                dto.setWarehouseName(warehouseMap.get(inventory.getWarehouseId()).getValue().toString());
            }
            // Empty-string type names are treated as missing and leave the DTO's type name unset.
            boolean hasDeviceType = CollUtil.isNotEmpty(spareTypeMap) && StrUtil.isNotEmpty(spareTypeMap.get(inventory.getDeviceTypeId()));
            if(hasDeviceType){
                dto.setDeviceTypeName(spareTypeMap.get(inventory.getDeviceTypeId()));
            }
            dtoList.add(dto);
        }
        return dtoList;
    }
}
