/*
 * Declares the service for return records over MyBatis-Plus IService<SpareBackRecord>. Writes take
 * a SpareBackRecordSaveDTO and report a Boolean, while reads return SpareBackRecordDTO singly, as
 * a list, or as a DataStoreDTO page built from one SpareBackQueryDTO.
 */
package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.spare.SpareBackRecord;
import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackRecordSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackRecordDTO;

import java.util.List;

/**
 * <p>
 * 退库记录 服务类
 * </p>
 *
 */
public interface SpareBackRecordService extends IService<SpareBackRecord> {

    Boolean add(SpareBackRecordSaveDTO saveDTO);

    Boolean deleteByIds(List<String> ids);

    Boolean updateInfo(SpareBackRecordSaveDTO saveDTO);

    /**
     * Takes a tenant id beside the record id, so the lookup is scoped per tenant.
     */
    SpareBackRecordDTO getInfoById(String id, String tenantId);

    List<SpareBackRecordDTO> listInfo(SpareBackQueryDTO queryDTO);

    DataStoreDTO<SpareBackRecordDTO> pageInfo(SpareBackQueryDTO queryDTO);

}
