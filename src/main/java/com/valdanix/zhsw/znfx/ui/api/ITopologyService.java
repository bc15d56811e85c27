package com.valdanix.zhsw.znfx.ui.api;

import com.valdanix.zhsw.znfx.dto.response.TopollogyByPointNoDTO;

/**
 * @description: 拓扑
 */

public interface ITopologyService {

    /**
     * 根据点号获取拓扑关系
     * @param pointNo 设备"bh"字段
     * @param selectReason 可不填
     * @param level 0上1下3上下
     * @return  实测上下游
     */
    TopollogyByPointNoDTO getTopologyByPointNo(String pointNo, String selectReason, Integer level);

}
