package com.valdanix.zhsw.device.domain.spare;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import java.time.LocalDate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 备品备件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_spare_part")
public class SparePart extends AbstractBaseModel {

    /**
     * 备件编号
     */
    private String code;

    /**
     * 备件名称
     */
    private String name;

    /**
     * 设备类型id
     */
    private String deviceTypeId;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 性质
     */
    private String nature;

    /**
     * 规格型号
     */
    private String model;

    /**
     * 材质
     */
    private String material;

    /**
     * 供应商
     */
    private String provider;

    /**
     * 生产厂家
     */
    private String manufacturer;

    /**
     * 单价
     */
    private Double price;

    /**
     * 生产日期
     */
    private LocalDate productionDate;

    /**
     * 计量单位
     */
    private String measuringUnit;

    /**
     * 负责人id
     */
    private String dutyUserId;

    /**
     * 部门id
     */
    private String orgId;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 用途
     */
    private String useWay;

    /**
     * 备注
     */
    private String remark;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 库存单位
     */
    private String inventoryUnit;
}
