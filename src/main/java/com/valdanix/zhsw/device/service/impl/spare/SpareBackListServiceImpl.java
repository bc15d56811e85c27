/*
 * Stores and reads the per-part rows of a spare-part return (back) record through the MyBatis-Plus
 * base service backed by SpareBackListMapper, copying between save DTOs, entities and response
 * DTOs with Spring BeanUtils. Save and update return null for an empty list without touching the
 * database. The inventory update adjusts the list totals for a back id, then the matching user
 * totals part by part, all in one transaction.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.device.domain.spare.SpareBackList;
import com.valdanix.zhsw.device.dto.query.spare.AccessListQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackListDTO;
import com.valdanix.zhsw.device.mapper.spare.SpareBackListMapper;
import com.valdanix.zhsw.device.service.api.spare.SpareBackListService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SpareBackListServiceImpl extends ServiceImpl<SpareBackListMapper, SpareBackList> implements SpareBackListService {
    /**
     * Empty or null input yields null rather than false; otherwise the result is that of a single
     * batch insert. SpareBackRecordServiceImpl calls this only after it has set each row's back
     * id.
     */
    @Override
    public Boolean saveList(List<SpareBackListSaveDTO> dtoList) {
        if (CollUtil.isEmpty(dtoList)) {
            return null;
        }
        List<SpareBackList> list = dtoList.stream().map(a -> {
            SpareBackList backList = new SpareBackList();
            BeanUtils.copyProperties(a, backList);
            return backList;
        }).collect(Collectors.toList());
        return saveBatch(list);
    }

    @Override
    public List<SpareBackListDTO> getListByBackId(String backId) {
        // Returns null when the back id has no rows, so callers get a null spare list rather than
        // an empty one.
        List<SpareBackList> list = baseMapper.getListByBackId(backId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return getDTO(list);
    }

    private List<SpareBackListDTO> getDTO(List<SpareBackList> list) {
        return list.stream().map(a -> {
            SpareBackListDTO dto = new SpareBackListDTO();
            BeanUtils.copyProperties(a, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public List<SpareBackListDTO> getListInfo(AccessListQueryDTO queryDTO) {
        return null;
    }

    /**
     * Rows are matched by the id each DTO carries; SpareBackRecordServiceImpl.updateInfo sends
     * only items with a non-empty id here.
     */
    @Override
    public Boolean updateList(List<SpareBackListSaveDTO> updateList) {
        if (CollUtil.isEmpty(updateList)) {
            return null;
        }
        List<SpareBackList> list = updateList.stream().map(a -> {
            SpareBackList backList = new SpareBackList();
            BeanUtils.copyProperties(a, backList);
            return backList;
        }).collect(Collectors.toList());
        return updateBatchById(list);
    }

    /**
     * Called at the end of a return, after the rows for this back id were saved. The warehouse and
     * user come from the back record, not from the list items, and any failure rolls back all of
     * the updates.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateInventory(String backId, String warehouseId, String userId, List<SpareBackListSaveDTO> list) {
        //1、更新备件详情总出入库数量
        baseMapper.updateInventory(backId);
        //2、更新用户备件库存信息总出入库
        for (SpareBackListSaveDTO dto : list) {
            baseMapper.updateTotalBackCount(backId, warehouseId, userId, dto.getSparePartId());
        }
    }
}
