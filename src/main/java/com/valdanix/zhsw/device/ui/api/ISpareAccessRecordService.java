package com.valdanix.zhsw.device.ui.api;

import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;

import java.util.List;

/**
 * 出/入库记录表(SpareAccessRecord)表服务接口
 */
public interface ISpareAccessRecordService {

    /**
     * 出/入库记录列表
     */
    List<SpareAccessRecordDTO> list(SpareAccessQueryDTO queryDTO);

}
