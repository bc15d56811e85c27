/*
 * Entity holding one calendar day and whether it rained that day, in the table that TABLE_NAME
 * names for both MyBatis-Plus and JPA; the day is a date column with no time part.
 */
package com.valdanix.zhsw.psfw.domain.healthvalue;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 排水-日期是否下雨: whether it rained on a day.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(DateIsRain.TABLE_NAME)
@Entity(name = DateIsRain.TABLE_NAME)
public class DateIsRain extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_date_is_rain";

    @TableField("date")
    @Column(columnDefinition = "date comment '日期'")
    private LocalDate date;

    /**
     * Stored as a tinyint read into an Integer, with 0 for no rain and 1 for rain, rather than a
     * Boolean.
     */
    @TableField("is_rain")
    @Column(columnDefinition = "tinyint comment '是否下雨 0否 1是'")
    private Integer isRain;
}
