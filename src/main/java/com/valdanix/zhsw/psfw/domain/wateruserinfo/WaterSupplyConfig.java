/*
 * Maps one dated water-supply volume for a water user to a database table. Lombok generates
 * accessors, a builder and both constructors. Swagger and JPA annotations describe each column.
 * Equality and hash codes also include the fields inherited from the base model.
 */
package com.valdanix.zhsw.psfw.domain.wateruserinfo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * @Description 用水户供水量管理
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "用水户供水量管理")
@TableName(value = WaterSupplyConfig.TABLE_NAME, autoResultMap = true)
@Entity(name = WaterSupplyConfig.TABLE_NAME)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WaterSupplyConfig extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_water_user_waster_supply_config";

    /**
     * Ties the record to a water user and is stored as a non-null string of up to 255 characters.
     */
    @Schema(description = "用水户id")
    @Column(columnDefinition = "varchar(255) not null comment '用水户id'")
    private String waterUserId;

    @Schema(description = "用户号")
    @Column(columnDefinition = "varchar(255) not null comment '用户号'")
    private String userNo;

    @Schema(description = "用水号")
    @Column(columnDefinition = "varchar(255) not null comment '用水号'")
    private String waterNo;

    /**
     * The water type is stored twice, as a key and as a value. The key column allows only 50
     * characters, while the value column allows 255.
     */
    @Schema(description = "用水类型 租户参数")
    @Column(columnDefinition = "varchar(50) not null comment '用水类型 租户参数'")
    private String waterTypeKey;

    @Schema(description = "用水类型 租户参数")
    @Column(columnDefinition = "varchar(255) not null comment '用水类型'")
    private String waterTypeValue;

    /**
     * Maps to a SQL date column, so the column type keeps no time of day.
     */
    @Schema(description = "供水量计量日")
    @Column(columnDefinition = "date not null comment '供水量计量日'")
    private Date waterSupplyRecordDate;

    /**
     * double(16,3) stores three decimal places, so 12.3456 m3 is kept as 12.346, leaving up to 13
     * digits before the point.
     */
    @Schema(description = "供水量（m3）")
    @Column(columnDefinition = "double(16,3) not null comment '供水量（m3）'")
    private Double waterSupply;


}
