/*
 * Maps spare-part access (outbound and inbound) list rows between save DTOs, entities and response
 * DTOs, on top of the MyBatis-Plus base service whose baseMapper is a SpareListMapper. Saving
 * looks up each row's previous applied count through the mapper and then inserts all rows in one
 * batch. Reading by access id attaches two per-part counts, each taken from its own aggregate
 * query. The inventory update first refreshes the totals for the whole access id, then each user's
 * per-part totals. Empty input is logged and answered with false or null instead of an exception.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Maps;
import com.valdanix.zhsw.device.domain.spare.SpareAccessList;
import com.valdanix.zhsw.device.dto.query.spare.AccessListQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareAccessListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;
import com.valdanix.zhsw.device.mapper.spare.SpareListMapper;
import com.valdanix.zhsw.device.service.api.spare.SpareAccessListService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SpareAccessListServiceImpl extends ServiceImpl<SpareListMapper, SpareAccessList> implements SpareAccessListService {
    private static final Logger log = LoggerFactory.getLogger(SpareAccessListServiceImpl.class);

    /**
     * Runs as one transaction, so a failure in any lookup or in the batch insert rolls back every
     * row, checked exceptions included.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveList(List<SpareAccessListSaveDTO> list) {
        if (CollUtil.isEmpty(list)) {
            log.error("出入库备件清单列表为空");
            return false;
        }
        List<SpareAccessList> accessLists = list.stream().map(a -> {
            SpareAccessList accessList = new SpareAccessList();
            BeanUtils.copyProperties(a, accessList);
            //获得上次出入库数量
            Integer lastAppCount = baseMapper.getLastAppCount(a.getProcessType(), a.getUserId(), a.getWarehouseId(), a.getSparePartId());
            accessList.setLastAppCount(lastAppCount);
            return accessList;
        }).collect(Collectors.toList());
        return saveBatch(accessLists);
    }

    /**
     * Returns null, not an empty list, for a blank id or when no rows exist;
     * SpareBackRecordServiceImpl.add passes the result to CollUtil.isNotEmpty, which treats null
     * as empty and so rejects it.
     */
    @Override
    public List<SpareAccessListDTO> getListByAccessId(String accessId) {
        if (StrUtil.isEmpty(accessId)) {
            log.error("getListByAccessId出入库id为空,accessId={}", accessId);
            return null;
        }
        List<SpareAccessList> list = baseMapper.getListByAccessId(accessId);
        if (CollUtil.isEmpty(list)) {
            log.error("getListByAccessId查询备件列表为空,accessId={}", accessId);
            return null;
        }
        List<SpareAccessList> holdCountList = baseMapper.getHoldCount(accessId);
        if (CollUtil.isNotEmpty(holdCountList)) {
            // Keyed by spare part id, so if a part appears twice the later count wins; list rows
            // whose part has no entry get a null hold count.
            Map<String, Integer> holdMap = Maps.newConcurrentMap();
            for (SpareAccessList accessList : holdCountList) {
                holdMap.put(accessList.getSparePartId(), accessList.getHoldCount());
            }
            for (SpareAccessList accessList : list) {
                accessList.setHoldCount(holdMap.get(accessList.getSparePartId()));
            }
        }
        // This query's rows carry the value in their holdCount property, but it is stored as the
        // back hold count, so the two counts stay separate on each list row.
        List<SpareAccessList> backHoldCountList = baseMapper.getBackHoldCount(accessId);
        if (CollUtil.isNotEmpty(backHoldCountList)) {
            Map<String, Integer> holdMap = Maps.newConcurrentMap();
            for (SpareAccessList accessList : backHoldCountList) {
                holdMap.put(accessList.getSparePartId(), accessList.getHoldCount());
            }
            for (SpareAccessList accessList : list) {
                accessList.setBackHoldCount(holdMap.get(accessList.getSparePartId()));
            }
        }
        return getDTO(list);
    }

    @Override
    public List<SpareAccessListDTO> getListInfo(AccessListQueryDTO queryDTO) {
        List<SpareAccessList> list = baseMapper.getListInfo(queryDTO);
        if (CollUtil.isEmpty(list)) {
            log.error("getListInfo查询备件列表为空");
            return null;
        }
        return getDTO(list);
    }

    /**
     * Each DTO is copied into a fresh entity, and the batch update matches rows by the id copied
     * across; the previous-count lookup done in saveList is not repeated here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateList(List<SpareAccessListSaveDTO> updateList) {
        if (CollUtil.isEmpty(updateList)) {
            log.error("出入库备件清单列表为空");
            return false;
        }
        List<SpareAccessList> accessLists = updateList.stream().map(a -> {
            SpareAccessList accessList = new SpareAccessList();
            BeanUtils.copyProperties(a, accessList);
            return accessList;
        }).collect(Collectors.toList());
        return updateBatchById(accessLists);
    }

    /**
     * 更新总出库/入库数量
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void inventoryUpdate(String tenantId, String userId, String accessId, Integer processType, List<SpareAccessListDTO> list) {
        /**1、更新出入库列表总出入库数量*/
        baseMapper.inventoryUpdate(accessId);
        /**2、更新出入库用户备件库存信息*/
        for (SpareAccessListDTO dto : list) {
            SpareAccessList accessList = new SpareAccessList();
            BeanUtils.copyProperties(dto, accessList);
            // Per-user totals are updated part by part after the access-list totals for the whole
            // access id. Because everything runs in one transaction, a failure on a later part
            // also undoes the earlier updates.
            baseMapper.updateTotalAppCount(processType, userId, dto.getWarehouseId(), dto.getSparePartId(), accessId);
        }
    }

    /**
     * 封装dto
     */
    private List<SpareAccessListDTO> getDTO(List<SpareAccessList> list) {
        // Copies same-named, type-compatible properties from each entity into a new response DTO,
        // keeping the input order.
        return list.stream().map(a -> {
            SpareAccessListDTO dto = new SpareAccessListDTO();
            BeanUtils.copyProperties(a, dto);
            return dto;
        }).collect(Collectors.toList());
    }
}
