/*
 * Maps one row of a table that links a district to a water-meter facility, its device, its
 * monitored factor and its map position. JPA and MyBatis-Plus both bind the class to the same
 * table, and Lombok supplies the accessors, the builder and both constructors.
 */
package com.valdanix.zhsw.psfw.domain.partition;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * 分区设置-进出水关系
 **/

@Entity(name = WaterInAndOutRelation.TABLE_NAME)
@TableName(value = WaterInAndOutRelation.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "分区设置-进出水关系", description = "分区设置-进出水关系")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WaterInAndOutRelation extends AbstractBaseDeleteModel {

    /**
     * Both the JPA entity name and the MyBatis-Plus table name read this constant, so changing it
     * moves both mappings to another table together.
     */
    public static final String TABLE_NAME = "zhsw_water_in_and_out_relation";

    /**
     * The generated DDL declares this column and the six after it, through deviceId, as not null,
     * so a row without any of them fails on insert.
     */
    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) not null comment '片区id'")
    private String districtId;

    @Schema(description = "设施id")
    @Column(columnDefinition = "varchar(255) not null comment '设施id'")
    private String facilityId;

    @Schema(description = "水表编号")
    @Column(columnDefinition = "varchar(255) not null comment '水表编号'")
    private String facilityCode;

    @Schema(description = "水表名称")
    @Column(columnDefinition = "varchar(255) not null comment '水表名称'")
    private String facilityName;

    @Schema(description = "水表类型code")
    @Column(columnDefinition = "varchar(255) not null comment '水表类型code'")
    private String facilitySubType;

    @Schema(description = "水表类型")
    @Column(columnDefinition = "varchar(255) not null comment '水表类型'")
    private String facilitySubTypeName;

    @Schema(description = "设备id")
    @Column(columnDefinition = "varchar(255) not null comment '设备id'")
    private String deviceId;

    /**
     * From here on, every column is nullable, so the location, flag, monitoring and coordinate
     * fields may all be absent.
     */
    @Schema(description = "水表位置")
    @Column(columnDefinition = "varchar(255)  comment '水表位置'")
    private String deviceAddress;

    /**
     * According to its schema text, this field holds the meter direction, with 0 for an inflow
     * meter and 1 for an outflow meter.
     */
    @Schema(description = "水表类型 0进水 1出水")
    @Column(columnDefinition = "int(11) comment '水表类型 0进水表 1出水表'")
    private Integer completedQuantity;

    @Schema(description = "监测项目Id")
    @Column(columnDefinition = "varchar(255) comment '监测项目Id'")
    private String monitorItemId;

    @Schema(description = "监测项目code")
    @Column(columnDefinition = "varchar(255) comment '监测项目Id'")
    private String monitorItemCode;

    @Schema(description = "因子id")
    @Column(columnDefinition = "varchar(255) comment '因子id'")
    private String factorId;

    @Schema(description = "因子编号")
    @Column(columnDefinition = "varchar(255) comment '因子编号'")
    private String factorCode;

    @Schema(description = "因子名称")
    @Column(columnDefinition = "varchar(255) comment '因子名称'")
    private String factorName;

    /**
     * Names the coordinate system in which lng and lat below are expressed.
     */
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
