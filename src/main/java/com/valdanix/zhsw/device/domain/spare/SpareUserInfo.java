package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 人员领用的备件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_spare_user_info")
public class SpareUserInfo extends AbstractBaseModel {

    /**
     * 领用人员工id
     */
    private String userId;

    /**
     * 出库申请id
     */
    private String accessId;

    /**
     * 仓库id
     */
    private String warehouseId;

    /**
     * 备件id
     */
    private String sparePartId;

    /**
     * 持有数量
     */
    private Integer holdCount;
}
