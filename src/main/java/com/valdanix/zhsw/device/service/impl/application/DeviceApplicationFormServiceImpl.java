/*
 * Stores the device rows attached to an application form and turns form events into device
 * status-change records. save builds one row per device in status CS, batch-inserts them and, when
 * type differs from BF's business id, writes status records through updateDeviceStatus; update
 * deletes the form's rows and then calls save. updateStatusByApplicationFormId rewrites the status
 * of the form's rows except passed devices and, for a flow-ending status, maps it to a device
 * status and records it only for the rows it changed. getByApplicationFormId overlays each row DTO
 * with its device's details.
 */
package com.valdanix.zhsw.device.service.impl.application;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.device.domain.application.DeviceApplicationForm;
import com.valdanix.zhsw.device.dto.request.application.DeviceApplicationFormSaveDTO;
import com.valdanix.zhsw.device.dto.respose.application.DeviceApplicationFormDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.device.enums.application.DeviceApplicationStatusEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.device.mapper.application.DeviceApplicationFormMapper;
import com.valdanix.zhsw.device.service.api.application.DeviceApplicationFormService;
import com.valdanix.zhsw.device.service.api.device.DeviceService;
import com.valdanix.zhsw.device.service.api.device.DeviceUpdateRecordService;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Persists device rows of an application form and, when the form type requires it, writes device
 * status-change records linked to the form id.
 */
@Service
public class DeviceApplicationFormServiceImpl extends ServiceImpl<DeviceApplicationFormMapper, DeviceApplicationForm> implements DeviceApplicationFormService {

    @Resource
    private DeviceService deviceService;
    @Resource
    private DeviceUpdateRecordService deviceUpdateRecordService;

    /**
     * Any element with an empty device id makes the call throw inside the loop, before saveBatch
     * runs, so none of the rows are inserted; a null list throws at the for-each.
     */
    @Override
    public void save(String id, String tenantId, List<DeviceApplicationFormSaveDTO> deviceDto, Integer type) {
        List<DeviceApplicationForm> deviceApplicationForms = Lists.newArrayList();
        for (DeviceApplicationFormSaveDTO deviceId : deviceDto) {
            if (StringUtils.isEmpty(deviceId.getDeviceId())) {
                throw new RuntimeException("设备为空");
            }
            DeviceApplicationForm deviceApplicationForm = new DeviceApplicationForm();
            deviceApplicationForm.setTenantId(tenantId);
            deviceApplicationForm.setDeviceId(deviceId.getDeviceId());
            deviceApplicationForm.setExtend(deviceId.getExtend());
            deviceApplicationForm.setApplicationFormId(id);
            // Each new row starts in the CS status, whatever status the form itself has.
            deviceApplicationForm.setStatus(DeviceApplicationStatusEnum.CS.getKey());
            deviceApplicationForms.add(deviceApplicationForm);
        }
        // An empty input list skips the batch insert, and then updateDeviceStatus also writes
        // nothing.
        if (CollUtil.isNotEmpty(deviceApplicationForms)) {
            this.saveBatch(deviceApplicationForms);
        }
        // 添加申请单需要修改状态时 修改状态提示
        if (type != DeviceStatusTypeEnum.BF.getBusinessId()) {
            // Status records use the fixed status 1, the status type looked up from type, and the
            // form id as relation id, one record per input device.
            this.updateDeviceStatus(deviceDto, 1, DeviceStatusTypeEnum.getKeyByBusinessId(type), id);
        }
    }

    /**
     * Builds one record per device, all sharing the given status and type and a push time from
     * LocalDateTime.now() taken per record; an empty list writes nothing.
     */
    @Override
    public void updateDeviceStatus(List<DeviceApplicationFormSaveDTO> deviceDto, Integer status, Integer statusType, String relationId) {
        List<DeviceUpdateRecordDTO> saveStatusData = Lists.newArrayList();
        for (DeviceApplicationFormSaveDTO device : deviceDto) {
            DeviceUpdateRecordDTO deviceUpdateRecord = new DeviceUpdateRecordDTO();
            deviceUpdateRecord.setDeviceId(device.getDeviceId());
            deviceUpdateRecord.setStatus(status);
            deviceUpdateRecord.setStatusType(statusType);
            // The relation type is set to the same value as the status type, not to a separate
            // argument.
            deviceUpdateRecord.setRelationType(statusType);
            deviceUpdateRecord.setPushTime(LocalDateTime.now());
            deviceUpdateRecord.setRelationId(relationId);
            saveStatusData.add(deviceUpdateRecord);
        }
        if (CollUtil.isNotEmpty(saveStatusData)) {
            deviceUpdateRecordService.save(saveStatusData);
        }

    }

    @Override
    public void update(String applicationFormId, String tenantId, List<DeviceApplicationFormSaveDTO> deviceDto, Integer type) {
        // Update is replace-all: existing rows for the form are removed first, so an empty or null
        // list leaves the form with no devices.
        baseMapper.removeByApplicationFormId(applicationFormId);
        // Because save is reused, re-adding devices also writes new status records again whenever
        // type differs from BF's business id.
        if (CollUtil.isNotEmpty(deviceDto)) {
            this.save(applicationFormId, tenantId, deviceDto, type);
        }
    }

    @Override
    public List<DeviceApplicationFormDTO> getByApplicationFormId(String id) {
        // The null second argument is the slot that updateStatusByApplicationFormId fills with
        // changeDataStatus.
        List<DeviceApplicationFormDTO> deviceApplicationForms = baseMapper.getByApplicationFormId(id,null);
        // 设置详细信息
        for (DeviceApplicationFormDTO deviceApplicationForm : deviceApplicationForms) {
            // Here the DTO id holds the device id, while the form row's own id is in
            // deviceApplicationFormId.
            DeviceDTO deviceDTO = deviceService.getById(deviceApplicationForm.getId());
            // Copies every matching property from the device, including its id, over the form DTO.
            BeanUtils.copyProperties(deviceDTO, deviceApplicationForm);
        }
        return deviceApplicationForms;
    }

    @Override
    public void updateStatusByApplicationFormId(String id, Integer status, List<String> passDeviceIds, Integer type,Integer changeDataStatus) {
        // Rows are read with changeDataStatus as the second argument, so only the rows this query
        // returns can change status.
        List<DeviceApplicationFormDTO> deviceApplicationForms = baseMapper.getByApplicationFormId(id,changeDataStatus);
        List<DeviceApplicationForm> updates = Lists.newArrayList();
        for (DeviceApplicationFormDTO deviceApplicationForm : deviceApplicationForms) {
            // A null or empty passDeviceIds updates every fetched row; otherwise rows whose device
            // id is listed keep their status and get no end record below.
            if (!CollUtil.isEmpty(passDeviceIds)) {
                if (passDeviceIds.contains(deviceApplicationForm.getId())) {
                    continue;
                }
            }
            DeviceApplicationForm entry = new DeviceApplicationForm();
            // The entity id must be the form row's id so updateBatchById targets that row; the
            // device id is kept for building the status records.
            entry.setId(deviceApplicationForm.getDeviceApplicationFormId());
            entry.setDeviceId(deviceApplicationForm.getId());
            entry.setStatus(status);
            updates.add(entry);
        }
        this.updateBatchById(updates);
        // YTG, BTG, YCX and YZZ are the statuses that end the flow; only then are status records
        // written, and only for the devices updated above.
        Boolean isEnd = (DeviceApplicationStatusEnum.YTG.getKey() == status.intValue() ||
                DeviceApplicationStatusEnum.BTG.getKey() == status.intValue() ||
                DeviceApplicationStatusEnum.YCX.getKey() == status.intValue() ||
                DeviceApplicationStatusEnum.YZZ.getKey() == status.intValue());
        // Worked mapping: a status equal to YTG's key records OVER, BTG gives NOPASS, YCX gives
        // REVOKE, and the remaining end status, YZZ, falls through to CLOSE.
        if (isEnd) {
            // 流程结束修改属性：通过为已完成，不通过、撤销、终止各记其结束状态
            int deviceStatus = DeviceApplicationStatusEnum.YTG.getKey() == status ? DeviceStatusEnum.OVER.getKey()
                    : DeviceApplicationStatusEnum.BTG.getKey() == status ? DeviceStatusEnum.NOPASS.getKey()
                    : DeviceApplicationStatusEnum.YCX.getKey() == status ? DeviceStatusEnum.REVOKE.getKey() : DeviceStatusEnum.CLOSE.getKey();
            // The device list is rebuilt from updates, so devices skipped as passed or not
            // returned by the query get no record.
            List<DeviceApplicationFormSaveDTO> deviceDto = Lists.newArrayList();
            for (DeviceApplicationForm update : updates) {
                DeviceApplicationFormSaveDTO device = new DeviceApplicationFormSaveDTO();
                device.setDeviceId(update.getDeviceId());
                deviceDto.add(device);
            }
            // The form id is the relation id, linking each record to this form as save does.
            updateDeviceStatus(deviceDto, deviceStatus, DeviceStatusTypeEnum.getKeyByBusinessId(type), id);
        }
    }

    @Override
    public void deletedByDeviceIds(Collection<String> ids) {
        // A null or empty collection skips the mapper call entirely.
        if (CollUtil.isNotEmpty(ids)){
            baseMapper.deletedByDeviceIds(ids);
        }
    }
}
