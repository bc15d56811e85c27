/*
 * Serves create, read, update and delete operations for maintenance configuration records on top
 * of the MyBatis-Plus base service. Entities are turned into DTOs on the way out. On the way in,
 * required fields and the uniqueness of name and code are checked first. Every write calls
 * validate before copying into an entity, so a failed assertion stops the save or update. It also
 * builds a process-section tree for a facility and attaches to each node the devices of one type
 * that belong to that node's facility.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenanceConfigMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceConfigDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceConfigService;
import com.valdanix.zhsw.device.life.circle.service.api.ProcessSectionConfigurationService;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.HashMap;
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
public class DeviceMaintenanceConfigServiceImpl extends ServiceImpl<DeviceMaintenanceConfigMapper, DeviceMaintenanceConfig> implements DeviceMaintenanceConfigService {

    /**
     * Supplies the process-section tree that getDeviceTree fills with devices.
     */
    @Resource
    private ProcessSectionConfigurationService processSectionConfigurationService;
    /**
     * Supplies the tenant's devices, filtered by device type, for getDeviceTree.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    @Override
    public DataStoreDTO<DeviceMaintenanceConfigDTO> page(DeviceMaintenanceConfigQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceMaintenanceConfigDTO> dataStoreDTO = new DataStoreDTO<>();
        IPage<DeviceMaintenanceConfig> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh DataStoreDTO, so total and rows stay at their defaults
        // instead of being set to zero and an empty list.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(this::getDTO).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<DeviceMaintenanceConfigDTO> list(DeviceMaintenanceConfigQueryDTO query, Sort sort) {
        // Reuses the paged mapper query with a page built from the sort alone, so the result is
        // whatever records that page object bounds.
        List<DeviceMaintenanceConfig> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        return list.stream().map(this::getDTO).collect(Collectors.toList());
    }

    private DeviceMaintenanceConfigDTO getDTO(DeviceMaintenanceConfig dto) {
        DeviceMaintenanceConfigDTO deviceMaintenanceConfigDTO = new DeviceMaintenanceConfigDTO();
        BeanUtils.copyProperties(dto, deviceMaintenanceConfigDTO);
        // Spring's copyProperties skips properties whose types don't match, so the update time is
        // read from the entity as a date value and converted to LocalDateTime here by hand.
        deviceMaintenanceConfigDTO.setUpdateTime(DateUtil.toLocalDateTime(dto.getUpdateTime()));
        return deviceMaintenanceConfigDTO;
    }

    @Override
    public String save(DeviceMaintenanceConfigDTO dto) {
        // Validation runs before any copy, so a missing field or a duplicate name or code throws
        // IllegalArgumentException and nothing is saved.
        validate(dto);
        DeviceMaintenanceConfig deviceMaintenanceConfig = new DeviceMaintenanceConfig();
        BeanUtils.copyProperties(dto, deviceMaintenanceConfig);
        // Resolves to the inherited entity save, not this method, because the argument is the
        // entity type.
        save(deviceMaintenanceConfig);
        // Success always returns this fixed message; failures surface only as exceptions.
        return "保存成功";
    }

    @Override
    public String update(DeviceMaintenanceConfigDTO dto) {
        validate(dto);
        DeviceMaintenanceConfig deviceMaintenanceConfig = new DeviceMaintenanceConfig();
        BeanUtils.copyProperties(dto, deviceMaintenanceConfig);
        // Updates the row whose id was copied from the DTO, the same id validate passed to both
        // duplicate counts.
        updateById(deviceMaintenanceConfig);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection fails with IllegalArgumentException before any delete is
        // attempted.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    @Override
    public DeviceMaintenanceConfigDTO getById(String id) {
        DeviceMaintenanceConfig deviceMaintenanceConfig = baseMapper.selectById(id);
        if (deviceMaintenanceConfig == null) {
            // An unknown id yields null rather than an exception.
            return null;
        }
        DeviceMaintenanceConfigDTO deviceMaintenanceConfigDTO = new DeviceMaintenanceConfigDTO();
        // Only the plain property copy is done here; the update time conversion that getDTO
        // applies is not repeated, so properties whose types differ stay unset.
        BeanUtils.copyProperties(deviceMaintenanceConfig, deviceMaintenanceConfigDTO);
        return deviceMaintenanceConfigDTO;
    }

    @Override
    public List<ProcessSectionConfigurationDTO> getDeviceTree(String facilityId, String tenantId, String userId, String deviceTypeId) {
        ProcessSectionConfigurationQueryDTO queryDTO = new ProcessSectionConfigurationQueryDTO();
        queryDTO.setFacilityId(facilityId);
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        // The tree is built for the given facility, tenant and user before any devices are
        // attached.
        List<ProcessSectionConfigurationDTO>  list = processSectionConfigurationService.tree(queryDTO);

        //查询列表
        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        deviceEntityQueryDTO.setDeviceTypeId(deviceTypeId);
        List<DeviceEntityVO> deviceEntityDeviceList = deviceEntityService.getDeviceList(tenantId, deviceEntityQueryDTO);
        Map<String, List<DeviceEntityVO>> deviceMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deviceEntityDeviceList)){
            // Devices without a facility id are dropped, since groupingBy rejects null keys, and
            // the rest are grouped by facility. Example: devices A and B in facility f1 and C with
            // none give {f1: [A, B]}.
            deviceMap = deviceEntityDeviceList.stream().filter(a -> Objects.nonNull(a.getFacilityId())).collect(Collectors.groupingBy(DeviceEntityVO::getFacilityId));
            // When no devices come back, the tree is returned exactly as the section service built
            // it.
            setDevice(list,deviceMap);
        }
        return list;
    }

    /**
     * Walks the tree depth first and gives each node at any depth whose facility id is a key in
     * the map that facility's device list. Nodes sharing a facility share one list instance. Nodes
     * without a match keep whatever device list they already had.
     */
    private  void  setDevice(List<ProcessSectionConfigurationDTO>  list, Map<String, List<DeviceEntityVO>> deviceMap){
        list.forEach(l->{
            if (deviceMap.containsKey(l.getFacilityId())){
                l.setDeviceEntityList(deviceMap.get(l.getFacilityId()));
            }
            if (CollUtil.isNotEmpty(l.getChildren())){
                setDevice(l.getChildren(),deviceMap);
            }
        });
    }

    private void validate(DeviceMaintenanceConfigDTO dto) {
        // Each required field is checked only for null, so empty strings pass.
        Assert.isTrue(null != dto.getSort(), "排序不可为空");
        Assert.isTrue(null != dto.getCode(), "编码不可为空");
        Assert.isTrue(null != dto.getName(), "名称不可为空");
        Assert.isTrue(null != dto.getConfigType(), "小类别不可为空");
        Assert.isTrue(null != dto.getType(), "大类别不可为空");
        Assert.isTrue(null != dto.getColor(), "颜色不可为空");
        Assert.isTrue(null != dto.getIsEnable(), "是否启用不可为空");

        // Names are counted within the same type, config type and tenant, with the DTO's id also
        // passed to the query; any nonzero count fails.
        int countName = baseMapper.getSameCountName(dto.getName(),dto.getType(),dto.getConfigType(), dto.getId(), dto.getTenantId());
        Assert.isTrue(countName == 0, "名称不可重复");

        // Code is checked after name, so a DTO that duplicates both reports only the name error.
        int count = baseMapper.getSameCount(dto.getCode(), dto.getType(),dto.getConfigType(), dto.getId(), dto.getTenantId());
        Assert.isTrue(count == 0, "编码不可重复");

    }
}
