/*
 * Serves create, read, update and delete operations for maintenance handling log records through
 * the MyBatis-Plus base service. Paged and listed reads turn each entity into a DTO with a
 * readable status name and the handler's staff name. The status name is chosen by the type of the
 * linked maintenance record. The staff name comes from a tenant-wide user map that is loaded once
 * per call. Saves and updates copy the DTO into an entity and persist it without checks, and
 * getById returns a bare copy with neither name filled in.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenanceDealLogMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceDealLog;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceDealLogQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDealLogDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceConfigTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceLogStatusBYEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceLogStatusEnum;
import com.valdanix.zhsw.device.life.circle.manager.UmsManagerService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceDealLogService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceService;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class DeviceMaintenanceDealLogServiceImpl extends ServiceImpl<DeviceMaintenanceDealLogMapper, DeviceMaintenanceDealLog> implements DeviceMaintenanceDealLogService {

    /**
     * Provides the tenant's map from user id to user and staff details, used to fill handler
     * names.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Queried once per row for the linked maintenance record, whose type picks the status enum.
     */
    @Resource
    private DeviceMaintenanceService  deviceMaintenanceService;

    @Override
    public DataStoreDTO<DeviceMaintenanceDealLogDTO> page(DeviceMaintenanceDealLogQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceMaintenanceDealLogDTO> dataStoreDTO = new DataStoreDTO<>();
        IPage<DeviceMaintenanceDealLog> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a default DataStoreDTO before the user map is fetched.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }

        dataStoreDTO.setTotal(page.getTotal());
        // Fetched once per page and shared by every row rather than fetched per record.
        Map<String, UserStaffDetailDTO> userMap = umsManagerService.getUserAndStaffMapByTenantId(query.getTenantId());
        dataStoreDTO.setRows(page.getRecords().stream().map(a -> getDTO(a, userMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<DeviceMaintenanceDealLogDTO> list(DeviceMaintenanceDealLogQueryDTO query, Sort sort) {
        List<DeviceMaintenanceDealLog> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        // Unlike page, the user map is fetched even when the list is empty.
        Map<String, UserStaffDetailDTO> userMap = umsManagerService.getUserAndStaffMapByTenantId(query.getTenantId());

        return list.stream().map(a -> getDTO(a, userMap)).collect(Collectors.toList());
    }

    private DeviceMaintenanceDealLogDTO getDTO(DeviceMaintenanceDealLog dto, Map<String, UserStaffDetailDTO> userMap) {
        // One maintenance lookup per row, made before the status check, so a page of twenty logs
        // makes twenty calls.
        DeviceMaintenanceDTO deviceMaintenanceDTO = deviceMaintenanceService.getById(dto.getMaintenanceId());

        DeviceMaintenanceDealLogDTO deviceMaintenanceDealLogDTO = new DeviceMaintenanceDealLogDTO();
        BeanUtils.copyProperties(dto, deviceMaintenanceDealLogDTO);
        if (Objects.nonNull(deviceMaintenanceDealLogDTO.getStatus())) {
            // Whenever the log has a status, the linked record must exist with a non-null type,
            // because its type is read without a check. A type equal to the WX key uses
            // DeviceMaintenanceLogStatusEnum and any other value uses the BY enum, so the same
            // status key can map to different names.
            if (deviceMaintenanceDTO.getType().equals(DeviceMaintenanceConfigTypeEnum.WX.getKey())){
                deviceMaintenanceDealLogDTO.setStatusName(DeviceMaintenanceLogStatusEnum.getNameByKey(deviceMaintenanceDealLogDTO.getStatus()));
            }else {
                deviceMaintenanceDealLogDTO.setStatusName(DeviceMaintenanceLogStatusBYEnum.getNameByKey(deviceMaintenanceDealLogDTO.getStatus()));
            }
        }
        // The handler name is set only when the id is present and found in the map; otherwise it
        // stays as copied.
        if (Objects.nonNull(deviceMaintenanceDealLogDTO.getDealUserId()) && userMap.containsKey(deviceMaintenanceDealLogDTO.getDealUserId())) {
            deviceMaintenanceDealLogDTO.setDealUserName(userMap.get(deviceMaintenanceDealLogDTO.getDealUserId()).getStaffName());
        }
        return deviceMaintenanceDealLogDTO;
    }

    @Override
    public String save(DeviceMaintenanceDealLogDTO dto) {
        DeviceMaintenanceDealLog deviceMaintenanceDealLog = new DeviceMaintenanceDealLog();
        BeanUtils.copyProperties(dto, deviceMaintenanceDealLog);
        // Resolves to the inherited entity save with no validation, so any field may be null.
        save(deviceMaintenanceDealLog);
        return "保存成功";
    }

    @Override
    public String update(DeviceMaintenanceDealLogDTO dto) {
        DeviceMaintenanceDealLog deviceMaintenanceDealLog = new DeviceMaintenanceDealLog();
        BeanUtils.copyProperties(dto, deviceMaintenanceDealLog);
        // Updates the row matching the id copied from the DTO.
        updateById(deviceMaintenanceDealLog);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection fails with IllegalArgumentException before any delete.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public DeviceMaintenanceDealLogDTO getById(String id) {
        DeviceMaintenanceDealLog trainPlan = baseMapper.selectById(id);
        if (trainPlan == null) {
            return null;
        }
        DeviceMaintenanceDealLogDTO deviceMaintenanceDealLogDTO = new DeviceMaintenanceDealLogDTO();
        // A plain copy, so statusName and dealUserName are not filled as they are in page and
        // list.
        BeanUtils.copyProperties(trainPlan, deviceMaintenanceDealLogDTO);
        return deviceMaintenanceDealLogDTO;
    }

}
