package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;

import java.util.List;

/**
 * 管线健康评估feign
 */
public interface ILineHealthService {
    /**
     * 获取数据
     * @param dto 查询条件
     * @return 健康评估列表
     */
    List<LineHealthDTO> getList(LineHealthReqDTO dto);

}
