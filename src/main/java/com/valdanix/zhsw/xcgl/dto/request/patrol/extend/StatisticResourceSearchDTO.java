package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import lombok.Data;

/**
 * 统计资源查询参数
 */
@Data
public class StatisticResourceSearchDTO {

    /**
     * 系统编码
     */
    private String systemCode;

    /**
     * 租户id
     */
    private String tenantId;

    /**
     * 网格ID
     */
    private String gridId;
}
