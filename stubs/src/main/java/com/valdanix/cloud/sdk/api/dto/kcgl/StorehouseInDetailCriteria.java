// Stand-in for the inventory (kcgl) server's query of stock-in lines.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import java.util.Date;

import lombok.Data;

@Data
public class StorehouseInDetailCriteria {
    private String tenantId;
    private Date startDate;
    private Date endDate;
}
