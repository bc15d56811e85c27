package com.valdanix.zhsw.device.dto;

import lombok.Data;

/**
 * Query of the patrol task page of the facility service (IJcssFeignClient.page).
 */
@Data
public class TaskQueryDTO {
}
