// Stand-in for the device SDK configuration client (IDeviceConfigService): factories and models on tables stub_sdk_device_factory/_model (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceFactorySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceModelSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.SelectSdkVO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DeviceConfigServiceStub implements IDeviceConfigService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public String saveDeviceFactory(DeviceFactorySdkDTO dto) {
        if (StrUtil.isBlank(dto.getName())) {
            throw new VortexException("厂家名称不能为空");
        }
        String id = IdUtil.simpleUUID();
        jdbc.update("INSERT INTO stub_sdk_device_factory (id, tenant_id, name) VALUES (:id, :tenantId, :name)",
                new MapSqlParameterSource("id", id).addValue("tenantId", dto.getTenantId()).addValue("name", dto.getName()));
        return id;
    }

    @Override
    public String saveDeviceModel(DeviceModelSdkDTO dto) {
        if (StrUtil.isBlank(dto.getModelCode())) {
            throw new VortexException("型号不能为空");
        }
        String id = IdUtil.simpleUUID();
        try {
            jdbc.update("INSERT INTO stub_sdk_device_model (id, tenant_id, model_code, factory_id, device_type_id, data_status_threshold,"
                            + " heartbeat) VALUES (:id, :tenantId, :modelCode, :factoryId, :deviceTypeId, :threshold, :heartbeat)",
                    new MapSqlParameterSource("id", id).addValue("tenantId", dto.getTenantId()).addValue("modelCode", dto.getModelCode())
                            .addValue("factoryId", dto.getFactoryId()).addValue("deviceTypeId", dto.getDeviceTypeId())
                            .addValue("threshold", dto.getDataStatusThreshold()).addValue("heartbeat", dto.isHeartbeat() ? 1 : 0));
        } catch (DuplicateKeyException e) {
            throw new VortexException("设备型号已存在：" + dto.getModelCode(), e);
        }
        return id;
    }

    @Override
    public List<SelectSdkVO> selectDeviceFactory() {
        return jdbc.query("SELECT id, name FROM stub_sdk_device_factory ORDER BY name, id", new BeanPropertyRowMapper<>(SelectSdkVO.class));
    }

    @Override
    public List<SelectSdkVO> selectDeviceFactory(String tenantId) {
        return jdbc.query("SELECT id, name FROM stub_sdk_device_factory WHERE tenant_id = :tenantId ORDER BY name, id",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(SelectSdkVO.class));
    }

    @Override
    public List<DeviceTypeSdkVO> getDeviceTypeList(String tenantId, DeviceTypeSdkQueryDTO query) {
        return jdbc.query("SELECT id, code, name FROM stub_sdk_device_type WHERE enabled = 1 ORDER BY code, id",
                new BeanPropertyRowMapper<>(DeviceTypeSdkVO.class));
    }

    @Override
    public List<SelectSdkVO> selectDeviceModel() {
        return jdbc.query("SELECT id, model_code AS name FROM stub_sdk_device_model ORDER BY model_code, id",
                new BeanPropertyRowMapper<>(SelectSdkVO.class));
    }

    @Override
    public List<SelectSdkVO> selectDeviceModel(String tenantId) {
        return jdbc.query("SELECT id, model_code AS name FROM stub_sdk_device_model WHERE tenant_id = :tenantId ORDER BY model_code, id",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(SelectSdkVO.class));
    }
}
