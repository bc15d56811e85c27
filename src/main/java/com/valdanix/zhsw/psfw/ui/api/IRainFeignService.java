package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.dataquery.RainDataDTO;

import java.util.List;

/**
 * 雨情数据接口
 */
public interface IRainFeignService {
    /**
     * 雨情数据接口
     *
     * @param query 查询条件
     * @return 返回参数
     */
    List<RainDataDTO> getList(RainDataQueryDTO query);
}
