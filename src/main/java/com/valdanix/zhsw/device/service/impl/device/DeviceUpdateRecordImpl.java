/*
 * Records device status changes and folds each one into the device's maintenance bitmask, which is
 * held by a remote device service. It also reports a device's current maintenance status together
 * with its change history. save runs under one fixed Redisson lock, loads the devices for the
 * submitted ids and stores one record per input. For each input whose device was found, it sends a
 * recalculated mask. The integer getStatus sets or clears the bit of a status type, and the
 * single-argument getStatus reads a stored mask back into a status type key. getDeviceHisStatus
 * combines the remote device, its decoded status and the stored records.
 */
package com.valdanix.zhsw.device.service.impl.device;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityMaintenanceStatusDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.device.domain.device.DeviceUpdateRecord;
import com.valdanix.zhsw.device.dto.query.device.DeviceUpdateRecordQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceExtendDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceUpdateExcelColumnEnum;
import com.valdanix.zhsw.device.mapper.device.DeviceUpdateRecordMapper;
import com.valdanix.zhsw.device.service.api.device.DeviceUpdateRecordService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class DeviceUpdateRecordImpl extends ServiceImpl<DeviceUpdateRecordMapper, DeviceUpdateRecord> implements DeviceUpdateRecordService {

    /**
     * Every save call contends for the same lock, because save appends ":DEVICESTATUS" to this
     * fixed prefix. The wait and lease values are seconds: how long save waits for the lock, and
     * when Redisson releases it if it was never unlocked.
     */
    public final static String REDIS_KEY_LOCK = "UPDATE:LOCK";
    public final static Long LOCK_TIME_WAIT = 10L;
    public final static Long LOCK_TIME_LEASE = 60L;

    @Resource
    IDeviceEntityService deviceEntityService;
    @Resource
    private RedissonClient redissonClient;

    @Override
    public Boolean save(List<DeviceUpdateRecordDTO> dto) {
        String redisKey = REDIS_KEY_LOCK+":DEVICESTATUS";
        RLock lock = redissonClient.getLock(redisKey);
        try {
            // If the lock is not acquired within 10 s, nothing is saved and the method returns
            // false. Any exception inside is logged and the method returns false.
            if (lock.tryLock(LOCK_TIME_WAIT, LOCK_TIME_LEASE, TimeUnit.SECONDS)) {
                // The ids go into a set for the remote lookup, so each device is fetched once even
                // when several records share it.
                List<String> strings = dto.stream().map(DeviceUpdateRecordDTO::getDeviceId).collect(Collectors.toList());
                DeviceEntityQueryDTO query = new DeviceEntityQueryDTO();
                query.setIds(new HashSet<>(strings));
                List<DeviceEntityVO> deviceEntity = deviceEntityService.getDeviceList(query);
                // Collectors.toMap throws IllegalStateException on a duplicate id; the catch below
                // turns that into a false return.
                Map<String, DeviceEntityVO> map = deviceEntity.stream().collect(Collectors.toMap(DeviceEntityVO::getId, x -> x));
                List<DeviceEntityMaintenanceStatusDTO> dtos = new ArrayList<>();
                List<DeviceUpdateRecord> list = new ArrayList<>();
                dto.forEach(l->{
                    // An invalid record throws before saveBatch is reached, so none of this call's
                    // records is stored.
                    validate(l);

                    DeviceUpdateRecord d = new DeviceUpdateRecord();
                    BeanUtils.copyProperties(l,d);
                    // A device missing from the remote lookup keeps no code or tenant, and
                    // its bitmask is not updated.
                    if (map.get(d.getDeviceId()) != null) {
                        d.setDeviceCode(map.get(d.getDeviceId()).getCode());
                        d.setTenantId(map.get(d.getDeviceId()).getProjectIds());

                    }
                    list.add(d);

                    DeviceEntityVO entityVO = map.get(d.getDeviceId());
                    if (entityVO == null) {
                        return;
                    }
                    // The stored mask is a decimal string, the same form that status.toString()
                    // writes below. A missing value counts as 0, meaning no flags are set.
                    Integer maintenanceStatus = Integer.parseInt(entityVO.getMaintenanceStatusBinary() == null?"0":entityVO.getMaintenanceStatusBinary());
                    Integer realStatus = d.getStatus();
                    // The status used for the bit update is rewritten first. A BF-type record with
                    // status OVER becomes 1; REVOKE, NOPASS or CLOSE become 0; any other status
                    // passes through unchanged.
                    if (d.getStatusType().equals(DeviceStatusTypeEnum.BF.getKey()) && d.getStatus().equals(DeviceStatusEnum.OVER.getKey())) {
                        realStatus = 1;
                    }

                    if (d.getStatus().equals(DeviceStatusEnum.REVOKE.getKey()) || d.getStatus().equals(DeviceStatusEnum.NOPASS.getKey()) || d.getStatus().equals(DeviceStatusEnum.CLOSE.getKey())) {
                        realStatus = 0;
                    }

                    // Each record starts from the mask fetched before the loop, not from a mask
                    // computed for an earlier record of the same device.
                    Integer status = getStatus(realStatus,d.getStatusType(),maintenanceStatus);

                    DeviceEntityMaintenanceStatusDTO statusDTO = new DeviceEntityMaintenanceStatusDTO();
                    statusDTO.setDeviceId(d.getDeviceId());
                    statusDTO.setMaintenanceStatusBinary(status.toString());
                    statusDTO.setMaintenanceTime(entityVO.getMaintenanceTime());
                    statusDTO.setMaintenanceStatus(entityVO.getMaintenanceStatus());
                    //最新状态正常时，最后的状态为正常
                    if (status==0) {
                        statusDTO.setMaintenanceStatus(0);
                        statusDTO.setMaintenanceTime(new Date());
                    } else if (!DeviceStatusTypeEnum.getKeyByStatus(status).equals(DeviceStatusTypeEnum.getKeyByStatus(maintenanceStatus))) {
                        statusDTO.setMaintenanceStatus(DeviceStatusTypeEnum.getKeyByStatus(status));
                        statusDTO.setMaintenanceTime(new Date());
                    }
                    dtos.add(statusDTO);
                });
                saveBatch(list);
                deviceEntityService.saveOrUpdateDeviceEntityMaintenanceStatus(dtos);
            } else {
                return false;
            }
        } catch (Exception e){
            log.error("系统异常",e);
            return false;
        } finally {
            // Unlocks only when this thread holds the lock, which covers a failed tryLock and a
            // lease that expired during the work.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public String getStatus(Integer status, Integer statusType, String deviceStatus) {
        // Treats deviceStatus as one character per status type and replaces the character at index
        // statusType; "0000" with type 2 and status 1 gives "0010". statusType must be below the
        // string's length.
        List<String> statusList = Arrays.asList(deviceStatus.split(""));
        if (statusType==null) {
            log.error("没有发现状态业务类型");
            return null;
        }
        statusList.set(statusType,status.toString());
        return String.join("",statusList);
    }

    public Integer getStatus(Integer status, Integer statusType, Integer deviceStatus) {
        // t is used as a bit mask. A status equal to the ING key sets it, a status equal to the
        // OVER key clears it, and any other status leaves the mask as is. With t = 4, mask 3
        // becomes 7 on ING, and mask 7 becomes 3 on OVER.
        Integer t = DeviceStatusTypeEnum.getShiftByKey(statusType);
        if (status==DeviceStatusEnum.ING.getKey()) {//进行中 置位
            if ((deviceStatus & t) == t) {
                return deviceStatus;
            } else {
                return deviceStatus | t;
            }
        } else if (status==DeviceStatusEnum.OVER.getKey()){//完成 清位

            return ~t & deviceStatus;
        }
        return deviceStatus;

    }

    @Override
    public Integer getStatus(String deviceStatus) {
        // Reads the mask as the decimal number written by save and returns its status type key,
        // or 0 when no flag is set.
        int mask = Integer.parseInt(deviceStatus);
        Integer t = mask == 0 ? Integer.valueOf(0) : DeviceStatusTypeEnum.getKeyByStatus(mask);
        // A mask for which getKeyByStatus returns null is reported as 0. Non-numeric input has
        // already thrown NumberFormatException above.
        if (t==null) {
            t=0;
        }
        return t;
    }

    @Override
    public DeviceExtendDTO getDeviceHisStatus(String tenantId, String deviceCode) {
        DeviceExtendDTO dto = new DeviceExtendDTO();
        DeviceEntityQueryDTO query = new DeviceEntityQueryDTO();
        // Looks the device up by tenant as project id and by code; when several devices match,
        // only the first is used.
        query.setProjectId(tenantId);
        query.setCode(deviceCode);
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(query);
        if (CollUtil.isEmpty(deviceEntityList)) {
            log.error("没有发现设备");
            return dto;
        }
        DeviceEntityVO deviceEntity = deviceEntityList.get(0);
        BeanUtils.copyProperties(deviceEntity, dto);
        // When a mask is present, the status copied from the device is replaced by the type key
        // decoded from that mask.
        if (dto.getMaintenanceStatusBinary()!=null) {
            dto.setMaintenanceStatus(getStatus(dto.getMaintenanceStatusBinary()));
        }
        // Null and 0 both show the normal label; any other key takes its name from
        // DeviceStatusTypeEnum.
        if (dto.getMaintenanceStatus()==null || dto.getMaintenanceStatus()==0) {
            dto.setMaintenanceStatusName("正常");
        } else {
            dto.setMaintenanceStatusName(DeviceStatusTypeEnum.getNameByKey(dto.getMaintenanceStatus()));
        }

        DeviceUpdateRecordQueryDTO updateRecordQuery = new DeviceUpdateRecordQueryDTO();
        updateRecordQuery.setDeviceCode(deviceCode);
        updateRecordQuery.setTenantId(tenantId);

        // With no stored records, the DTO is returned with its device fields and status but no
        // records list.
        List<DeviceUpdateRecord> updateRecords = baseMapper.getHisList(updateRecordQuery);
        if (CollUtil.isEmpty(updateRecords)) {
            log.error("没有发现历史状态记录");
            return dto;
        }

        List<DeviceUpdateRecordDTO> updateRecordDtos = updateRecords.stream().map(a -> {
            DeviceUpdateRecordDTO record = new DeviceUpdateRecordDTO();
            BeanUtils.copyProperties(a, record);
            // Each record gets display names for its status, status type and relation type, looked
            // up in the enums by the stored values.
            record.setStatusName(DeviceStatusEnum.getNameByKey(record.getStatus()));
            record.setStatusTypeName(DeviceStatusTypeEnum.getNameByKey(record.getStatusType()));
            record.setRelationTypeName(DeviceStatusTypeEnum.getTypeByKey(record.getRelationType()));
            return record;
        }).collect(Collectors.toList());

        dto.setRecords(updateRecordDtos);
        return dto;
    }

    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        DeviceUpdateExcelColumnEnum.getMap().forEach((a,b)->excelColumnDTOList.add(new ExcelColumnDTO(a,b)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }


    /**
     * Assert failures throw IllegalArgumentException, which save catches and turns into a false
     * return.
     */
    private void validate(DeviceUpdateRecordDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getDeviceId()), "设备id不能为空");
        Assert.isTrue(dto.getStatus()!=null, "状态不能为空");
        Assert.isTrue(dto.getStatusType()!=null, "状态类型不能为空");

    }


}
