/*
 * Entity holding the thresholds for capital expenditure, a repair/upkeep count and an amount,
 * mapped for both JPA and MyBatis-Plus.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备资本性支出配置（维修金额/次数阈值）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = DeviceExpensesConfig.TABLE_NAME)
@Table(name = DeviceExpensesConfig.TABLE_NAME)
@TableName(DeviceExpensesConfig.TABLE_NAME)
public class DeviceExpensesConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_device_expenses_config";

    /**
     * Threshold on the number of repair and upkeep jobs, stored as an int column.
     */
    @TableField("count")
    @Column(columnDefinition = "int comment '维修保养次数阈值'")
    private Integer count;

    /**
     * decimal(20,4) keeps four decimal places, and BigDecimal carries them exactly, without binary
     * floating-point rounding.
     */
    @TableField("money")
    @Column(columnDefinition = "decimal(20,4) comment '维修保养金额阈值'")
    private BigDecimal money;
}
