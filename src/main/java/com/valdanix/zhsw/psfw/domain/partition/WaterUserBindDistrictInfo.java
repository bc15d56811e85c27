/*
 * Stores the binding of one water user, identified by id, user number and water number, to a
 * partition given by id and name, along with a lock flag and an optional coordinate. The class
 * maps the same table for both MyBatis-Plus and JPA, so the name in @TableName, @Entity and
 * TABLE_NAME must stay identical.
 */
package com.valdanix.zhsw.psfw.domain.partition;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * equals and hashCode include the fields inherited from AbstractBaseDeleteModel, while the Lombok
 * builder sets only the fields declared in this class.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(description = "分区绑定用水户信息")
@TableName(value = "zhsw_water_user_bind_district_info", autoResultMap = true)
@Entity(name = "zhsw_water_user_bind_district_info")
public class WaterUserBindDistrictInfo extends AbstractBaseDeleteModel {

    public final static String TABLE_NAME="zhsw_water_user_bind_district_info";

    @Schema(description = "用水户id")
    @Column(columnDefinition = "varchar(255) not null comment '用水户id'")
    private String waterUserId;

    @Schema(description = "用户号")
    @Column(columnDefinition = "varchar(255) not null comment '用户号'")
    private String userNo;

    @Schema(description = "用水号")
    @Column(columnDefinition = "varchar(255) not null comment '用水号'")
    private String waterNo;

    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) not null comment '片区id'")
    private String districtId;

    @Schema(description = "分区名称")
    @Column(columnDefinition = "varchar(255) not null comment '分区名称'")
    private String areaName;

    /**
     * The column definition makes this not null, unlike coordType, lng and lat, which may stay
     * null.
     */
    @Schema(description = "是否锁定")
    @Column(columnDefinition = "int not null comment '是否锁定'")
    private Integer isLock;

    @Schema(description = "坐标系类型")
    @Column(columnDefinition = "varchar(255) comment '坐标系类型'")
    private String coordType;

    @Schema(description = "经度")
    @Column(columnDefinition = "double null comment '经度'")
    private Double lng;

    @Schema(description = "纬度")
    @Column(columnDefinition = "double null comment '纬度'")
    private Double lat;
}
