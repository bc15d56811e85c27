package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 备件出入库申请
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_spare_access_record")
public class SpareAccessRecord extends AbstractBaseModel {

    /**
     * 申请编号
     */
    private String appNo;

    /**
     * 类型 1-入库 2-出库
     */
    private Integer processType;

    /**
     * 仓库id
     */
    private String warehouseId;

    /**
     * 申请部门id
     */
    private String orgId;

    /**
     * 申请人员工id
     */
    private String userId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 当前环节
     */
    private Integer link;

    /**
     * 流程实例id
     */
    private String processNo;

    /**
     * 是否可撤回
     */
    private Boolean canUndo;
}
