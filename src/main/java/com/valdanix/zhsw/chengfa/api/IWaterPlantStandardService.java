package com.valdanix.zhsw.chengfa.api;

import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;

import java.util.List;

/**
 * 水厂标准
 */
public interface IWaterPlantStandardService {

    /**
     * 查询简单信息列表
     * @param standardQueryDTO 查询信息
     * @return 结果
     */
    List<WaterPlantStandardDTO> simpleList(WaterPlantStandardQueryDTO standardQueryDTO);
}
