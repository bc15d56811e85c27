/*
 * Serves device expense configurations stored through MyBatis-Plus. It converts between the
 * DeviceExpensesConfig entity and DeviceExpensesConfigDTO by copying same-named properties with
 * Spring BeanUtils. Paging and listing both go through the mapper's page query, filtered by a
 * DeviceMaintenancePlanQueryDTO. Save and update return fixed messages whatever the write reports.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceExpensesConfigMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpensesConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExpensesConfigDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExpensesConfigService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description 设备损耗配置
 */
@Service
public class DeviceExpensesConfigServiceImpl extends ServiceImpl<DeviceExpensesConfigMapper, DeviceExpensesConfig> implements DeviceExpensesConfigService {

    @Override
    public DataStoreDTO<DeviceExpensesConfigDTO> page(DeviceMaintenancePlanQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceExpensesConfigDTO> dataStoreDTO = new DataStoreDTO();
        IPage<DeviceExpensesConfig> page = this.baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh DataStoreDTO with neither total nor rows set, instead of
        // the one created above.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO();
        }
        dataStoreDTO.setTotal(page.getTotal());
        dataStoreDTO.setRows(page.getRecords().stream().map(this::getDTO).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * The copy is shallow, and only properties with matching names and compatible types are
     * copied.
     */
    private DeviceExpensesConfigDTO getDTO(DeviceExpensesConfig dto) {
        DeviceExpensesConfigDTO deviceExpensesConfigDTO = new DeviceExpensesConfigDTO();
        BeanUtils.copyProperties(dto, deviceExpensesConfigDTO);
        return deviceExpensesConfigDTO;
    }

    @Override
    public List<DeviceExpensesConfigDTO> list(DeviceMaintenancePlanQueryDTO query, Sort sort) {
        // Reuses the mapper's page query with the page object PageUtils builds from the sort
        // alone, and keeps only its records.
        List<DeviceExpensesConfig> list = this.baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        return list.stream().map(this::getDTO).collect(Collectors.toList());
    }

    @Override
    public String save(DeviceExpensesConfigDTO dto) {
        DeviceExpensesConfig deviceExpensesConfig = new DeviceExpensesConfig();
        BeanUtils.copyProperties(dto, deviceExpensesConfig);
        // The entity argument selects the inherited ServiceImpl save overload rather than this
        // method, so the call does not recurse.
        this.save(deviceExpensesConfig);
        // The message is returned whether or not the insert reports success.
        return "保存成功";
    }

    @Override
    public String update(DeviceExpensesConfigDTO dto) {
        DeviceExpensesConfig deviceExpensesConfig = new DeviceExpensesConfig();
        BeanUtils.copyProperties(dto, deviceExpensesConfig);
        // updateById matches on the id copied from the DTO. Its boolean result is dropped, and the
        // message is returned regardless.
        this.updateById(deviceExpensesConfig);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection fails the assertion with IllegalArgumentException before any
        // delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
    }

    @Override
    public DeviceExpensesConfigDTO getById(String id) {
        // A missing row gives null, which is returned as is.
        DeviceExpensesConfig deviceExpensesConfig = this.baseMapper.selectById(id);
        if (deviceExpensesConfig == null) {
            return null;
        }
        // Converts the found row the same way getDTO does for page results.
        DeviceExpensesConfigDTO deviceExpensesConfigDTO = new DeviceExpensesConfigDTO();
        BeanUtils.copyProperties(deviceExpensesConfig, deviceExpensesConfigDTO);
        return deviceExpensesConfigDTO;
    }
}
