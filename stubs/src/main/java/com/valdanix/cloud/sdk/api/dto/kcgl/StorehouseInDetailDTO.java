// Stand-in for the inventory (kcgl) server's stock-in line.
package com.valdanix.cloud.sdk.api.dto.kcgl;

import java.util.Date;

import lombok.Data;

@Data
public class StorehouseInDetailDTO {
    private Long id;
    private Long storehouseId;
    private Long materialTypeId;
    private String materialGoodsCode;
    private Date inDate;
    private Integer num;
}
