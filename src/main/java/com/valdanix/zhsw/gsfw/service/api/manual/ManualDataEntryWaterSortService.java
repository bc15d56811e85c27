package com.valdanix.zhsw.gsfw.service.api.manual;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWaterSort;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryWaterSortDTO;

import java.util.List;

/**
 * 手动录入数据-水-水质分类服务
 *
 *
 */
public interface ManualDataEntryWaterSortService extends IService<ManualDataEntryWaterSort> {

    /**
     * 保存水质分类信息
     *
     * @param dtoList 水质分类请求类
     * @return
     */
    Boolean save(List<ManualDataEntryWaterSortDTO> dtoList);

    /**
     * 根据类型查询所有水质分类信息
     *
     * @param tenantId
     * @param type 水质类型
     * @return
     */
    List<ManualDataEntryWaterSort> monitorList(String tenantId, Integer type);
}
