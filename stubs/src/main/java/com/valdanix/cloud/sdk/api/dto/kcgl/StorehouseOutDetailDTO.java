// Stand-in for the inventory (kcgl) server's stock-out line.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import java.util.Date;

import lombok.Data;

@Data
public class StorehouseOutDetailDTO {
    private String id;
    private String storehouseId;
    private String materialTypeId;
    private String materialGoodsCode;
    private Date outDate;
    private Integer num;
}
