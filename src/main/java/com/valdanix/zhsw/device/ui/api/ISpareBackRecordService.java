package com.valdanix.zhsw.device.ui.api;

import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackRecordDTO;

import java.util.List;

/**
 * 退换货记录表(SpareBackRecord)表服务接口
 */
public interface ISpareBackRecordService {

    /**
     * 退换货记录表列表
     */
    List<SpareBackRecordDTO> list(SpareBackQueryDTO queryDTO);

}
