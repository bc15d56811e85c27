package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 备件回库
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_spare_back_record")
public class SpareBackRecord extends AbstractBaseModel {

    /**
     * 回库编号
     */
    private String appNo;

    /**
     * 出库申请id
     */
    private String accessId;

    /**
     * 出库申请编号
     */
    private String outAppNo;

    /**
     * 部门id
     */
    private String orgId;

    /**
     * 回库仓库id
     */
    private String warehouseId;

    /**
     * 回库人id
     */
    private String userId;

    /**
     * 备注
     */
    private String remark;
}
