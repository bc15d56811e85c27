/*
 * Declares operations on the device rows linked to an application form, extending IService for
 * generic CRUD on DeviceApplicationForm. save and update share one signature: the form id, a
 * second id, the device DTO list and a type. The other methods read by form id, change status for
 * a form's devices, or delete by device ids.
 */
package com.valdanix.zhsw.device.service.api.application;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.application.DeviceApplicationForm;
import com.valdanix.zhsw.device.dto.request.application.DeviceApplicationFormSaveDTO;
import com.valdanix.zhsw.device.dto.respose.application.DeviceApplicationFormDTO;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 设备申请单 服务类
 * </p>
 *
 */
public interface DeviceApplicationFormService extends IService<DeviceApplicationForm> {

    /**
     * Has four parameters, so it overloads the inherited single-entity save.
     */
    void save(String applicationFormId, String id, List<DeviceApplicationFormSaveDTO> saveDTOList, Integer type);

    void update(String applicationFormId, String id, List<DeviceApplicationFormSaveDTO> saveDTOList, Integer type);

    List<DeviceApplicationFormDTO> getByApplicationFormId(String id);

    void updateStatusByApplicationFormId(String applicationFormId, Integer status,List<String> deviceIds, Integer deleted, Integer pending);

    void deletedByDeviceIds(Collection<String> ids);

    void updateDeviceStatus(List<DeviceApplicationFormSaveDTO> deviceDTOList, Integer lendingStatus, Integer status,String applicationFormId);
}
