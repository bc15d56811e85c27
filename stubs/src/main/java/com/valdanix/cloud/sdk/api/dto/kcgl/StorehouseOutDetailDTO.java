// Stand-in for the inventory (kcgl) server's stock-out line.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import java.util.Date;

import lombok.Data;

@Data
public class StorehouseOutDetailDTO {
    private Long id;
    private Long storehouseId;
    private Long materialTypeId;
    private String materialGoodsCode;
    private Date outDate;
    private Integer num;
}
