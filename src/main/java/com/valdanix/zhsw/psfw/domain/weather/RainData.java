/*
 * Maps one rainfall reading, a timestamp and an hourly accumulated amount, to a single table
 * through both MyBatis-Plus and JPA, with Lombok supplying accessors, constructors and a builder.
 */
package com.valdanix.zhsw.psfw.domain.weather;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 降雨数据
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName(RainData.TABLE_NAME)
@Entity(name = RainData.TABLE_NAME)
public class RainData extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_rain_data";

    @TableField("data_time")
    @Column(columnDefinition = "datetime comment '数据时间'")
    private LocalDateTime dataTime;

    /**
     * Kept as text in a varchar(20) column, so callers must parse it before doing arithmetic.
     */
    @TableField("precip")
    @Column(columnDefinition = "varchar(20) comment '当前小时累计雨量'")
    private String precip;
}
