/*
 * Builds lookup maps used when importing rows, each keyed by the text a sheet holds. A map is
 * filled only for the flags on the parameter that are Boolean.TRUE, so a null or false flag leaves
 * its key out of the result. Every map is a LinkedHashMap filled with putIfAbsent, which keeps the
 * source's order and the first entry when two share a name. Device codes resolve to device ledger
 * rows, device types, models and factories to configuration entries, and staff names to user
 * records; the factory list is fetched without the tenant.
 */
package com.valdanix.zhsw.device.life.circle.manager;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.SelectSdkVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceExtraMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExtra;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.PullDownManagerParamDTO;
import com.valdanix.zhsw.device.life.circle.enums.PullDownEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 导入用下拉数据：按名称（设备编码、人员姓名）取到对应对象，key 为 PullDownEnum 的 key
 */
@Service
public class PullDownManagerService {

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IDeviceConfigService deviceConfigService;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private DeviceExtraMapper deviceExtraMapper;

    public Map<String, Object> getPullDownByNameKey(PullDownManagerParamDTO param) {
        String tenantId = param.getTenantId();
        Map<String, Object> result = new HashMap<>();
        // Two lookups are joined here. The tenant's DeviceExtra rows give a ledger id per device
        // id, keeping the first row returned for each device, and the device list supplies the
        // codes. Only devices with a non-null code and a ledger row are kept, and each SelectSdkVO
        // carries the ledger id, not the device id, with the code as its name. For example, device
        // d1 coded SB001 with ledger row x9 yields SB001 -> {id x9, name SB001}.
        if (Boolean.TRUE.equals(param.getDeviceCode())) {
            // 设备编码 -> 该设备已有的台账记录
            Map<String, String> extraIdByDevice = new HashMap<>();
            deviceExtraMapper.selectList(new LambdaQueryWrapper<DeviceExtra>().eq(DeviceExtra::getTenantId, tenantId))
                    .forEach(e -> extraIdByDevice.putIfAbsent(e.getDeviceId(), e.getId()));
            Map<String, SelectSdkVO> map = new LinkedHashMap<>();
            deviceEntityService.getDeviceList(tenantId, new DeviceEntityQueryDTO()).stream()
                    .filter(d -> Objects.nonNull(d.getCode()) && extraIdByDevice.containsKey(d.getId()))
                    .forEach(d -> {
                        SelectSdkVO vo = new SelectSdkVO();
                        vo.setId(extraIdByDevice.get(d.getId()));
                        vo.setName(d.getCode());
                        map.putIfAbsent(d.getCode(), vo);
                    });
            result.put(PullDownEnum.DEVICE_CODE.getKey(), map);
        }
        if (Boolean.TRUE.equals(param.getDeviceType())) {
            Map<String, Object> map = new LinkedHashMap<>();
            // The values are the SDK type objects themselves, so callers get the whole entry under
            // its name.
            deviceConfigService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO()).forEach(t -> map.putIfAbsent(t.getName(), t));
            result.put(PullDownEnum.DEVICE_TYPE.getKey(), map);
        }
        if (Boolean.TRUE.equals(param.getDeviceModel())) {
            Map<String, SelectSdkVO> map = new LinkedHashMap<>();
            deviceConfigService.selectDeviceModel(tenantId).forEach(t -> map.putIfAbsent(t.getName(), t));
            result.put(PullDownEnum.DEVICE_MODEL.getKey(), map);
        }
        if (Boolean.TRUE.equals(param.getDeviceFactory())) {
            Map<String, SelectSdkVO> map = new LinkedHashMap<>();
            deviceConfigService.selectDeviceFactory().forEach(t -> map.putIfAbsent(t.getName(), t));
            result.put(PullDownEnum.DEVICE_FACTORY.getKey(), map);
        }
        if (Boolean.TRUE.equals(param.getUserStaff())) {
            Map<String, UserStaffDetailDTO> map = new LinkedHashMap<>();
            // Users without a staff name are dropped, because the name is the lookup key.
            umsManagerService.usersByTenantId(tenantId).stream().filter(u -> Objects.nonNull(u.getStaffName()))
                    .forEach(u -> map.putIfAbsent(u.getStaffName(), u));
            result.put(PullDownEnum.USER_STAFF.getKey(), map);
        }
        return result;
    }
}
