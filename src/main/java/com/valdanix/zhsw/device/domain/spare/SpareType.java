package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 备件类型
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_spare_type")
public class SpareType extends AbstractBaseModel {

    /**
     * 类型名称
     */
    private String name;

    /**
     * 备注
     */
    private String remark;
}
