package com.valdanix.zhsw.device.life.circle.dto.query;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LaboratoryDailyReportQueryDTO extends BaseQuery {
    private String fileName;
    private String id;
}
