package com.valdanix.zhsw.device.ui.api;

import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;

import java.util.List;

/**
 * 备件表(SparePart)表服务接口
 */
public interface ISparePartService {

    /**
     * 备件列表
     */
    List<SparePartDTO> list(SparePartQueryDTO queryDTO);

    /**
     * 备件简单列表
     */
    List<SparePartDTO> simpleList(SparePartQueryDTO queryDTO);

    /**
     * 备件项目量
     */
    Integer count(SparePartQueryDTO queryDTO);

    /**
     * 获取备品id和name
     */
    List<SparePartDTO> idNameList(String tenantId ,SparePartQueryDTO queryDTO);


    /**
     * 获取备品名称和编码
     */
    SparePartDTO getNameCodeById(String tenantId, String sparePartId);

}
