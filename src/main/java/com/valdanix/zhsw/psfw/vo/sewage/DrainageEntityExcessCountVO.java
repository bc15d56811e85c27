package com.valdanix.zhsw.psfw.vo.sewage;

import lombok.Data;

/**
 * 排水户超标指标统计（psfw 客户端库的返回类型）
 */
@Data
public class DrainageEntityExcessCountVO {
}
