/*
 * Serves maintenance amount records as DTOs. page and list run the mapper's page query and copy
 * each entity onto a new DTO by matching property names. Save, update and delete copy the other
 * way and use the inherited MyBatis-Plus methods, with no device lookup joined in.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenanceAmountMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceAmount;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceAmountDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceAmountService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class DeviceMaintenanceAmountServiceImpl extends ServiceImpl<DeviceMaintenanceAmountMapper, DeviceMaintenanceAmount> implements DeviceMaintenanceAmountService {

    @Override
    public DataStoreDTO<DeviceMaintenanceAmountDTO> page(DeviceMaintenancePlanQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceMaintenanceAmountDTO> dataStoreDTO = new DataStoreDTO<>();
        IPage<DeviceMaintenanceAmount> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh DataStoreDTO with total and rows unset rather than zero.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(this::getDTO).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Only properties with matching names and assignable types are copied; the rest keep their
     * defaults.
     */
    private DeviceMaintenanceAmountDTO getDTO(DeviceMaintenanceAmount dto) {
        DeviceMaintenanceAmountDTO maintenanceAmountDTO = new DeviceMaintenanceAmountDTO();
        BeanUtils.copyProperties(dto, maintenanceAmountDTO);
        return maintenanceAmountDTO;
    }

    @Override
    public List<DeviceMaintenanceAmountDTO> list(DeviceMaintenancePlanQueryDTO query, Sort sort) {
        // The sort is wrapped by PageUtils.transferSort, and the records of the resulting query
        // are mapped through getDTO.
        List<DeviceMaintenanceAmount> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        return list.stream().map(this::getDTO).collect(Collectors.toList());
    }

    @Override
    public String save(DeviceMaintenanceAmountDTO dto) {
        DeviceMaintenanceAmount deviceMaintenanceAmount = new DeviceMaintenanceAmount();
        BeanUtils.copyProperties(dto, deviceMaintenanceAmount);
        // Calls the inherited ServiceImpl.save(entity), since the argument is a
        // DeviceMaintenanceAmount and not a DTO, so this does not recurse.
        save(deviceMaintenanceAmount);
        return "保存成功";
    }

    @Override
    public String update(DeviceMaintenanceAmountDTO dto) {
        DeviceMaintenanceAmount deviceMaintenanceAmount = new DeviceMaintenanceAmount();
        BeanUtils.copyProperties(dto, deviceMaintenanceAmount);
        // The row to change is matched by the id copied from the DTO.
        updateById(deviceMaintenanceAmount);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection throws IllegalArgumentException before any delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public DeviceMaintenanceAmountDTO getById(String id) {
        // A missing row gives null, which is returned as is.
        DeviceMaintenanceAmount deviceMaintenanceAmount = baseMapper.selectById(id);
        if (deviceMaintenanceAmount == null) {
            return null;
        }
        // Uses the same property copy as getDTO, applied to the single row found.
        DeviceMaintenanceAmountDTO deviceMaintenanceAmountDTO = new DeviceMaintenanceAmountDTO();
        BeanUtils.copyProperties(deviceMaintenanceAmount, deviceMaintenanceAmountDTO);
        return deviceMaintenanceAmountDTO;
    }
}
