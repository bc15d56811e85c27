// Stand-in for the inventory (kcgl) server's query of stock-out lines.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import java.util.Date;

import lombok.Data;

@Data
public class StorehouseOutDetailCriteria {
    private String tenantId;
    private Date startDate;
    private Date endDate;
}
