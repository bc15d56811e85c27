package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import lombok.Data;

/**
 * 
 */
@Data
public class WorkOrderStatistics {
}
