/*
 * Maps one valve's live-state record to a single table for both JPA, whose column definitions
 * describe the DDL, and MyBatis-Plus. Lombok generates the accessors, both constructors and a
 * builder. Equality and hashing include the fields inherited from the base model. Alongside the
 * live state, the record copies descriptive data such as code, name, area, location, diameter and
 * material.
 */
package com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * @description: 阀门实时状态
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@Builder
@Entity(name= DrainageValveRealTimeDynamic.TABLE_NAME)
@TableName(value = DrainageValveRealTimeDynamic.TABLE_NAME,autoResultMap = true)
@ApiModel(value = "阀门实时状态",description = "阀门实时状态")
public class DrainageValveRealTimeDynamic extends AbstractBaseDeleteModel {

    /**
     *数据库表
     */
    public static final String TABLE_NAME = "zhsw_drainage_value_real_time_dynamic";

    /**
     * Declared not null, as are code and name, so an insert without them fails at the database.
     */
    @Schema(description = "阀门id")
    @Column(columnDefinition = "varchar(255) not null comment '阀门id'")
    private String drainageValveId;

    @Schema(description = "阀门编号")
    @Column(columnDefinition = "varchar(255) not null comment '阀门编号'")
    private String code;

    @Schema(description = "阀门名称")
    @Column(columnDefinition = "varchar(255) not null comment '阀门名称'")
    private String name;

    @Schema(description = "片区Id")
    @Column(columnDefinition = "varchar(125) comment '片区Id'")
    private String positionId;

    @Schema(description = "片区名称")
    @Column(columnDefinition = "varchar(255) comment '片区名称'")
    private String positionName;

    @Schema(description = "区域")
    @Column(columnDefinition = "varchar(255) comment '区域'")
    private String qy;

    /**
     * Coordinates are kept as free text; nothing here parses or validates their format.
     */
    @Schema(description = "阀门经纬度")
    @Column(columnDefinition = "text comment '阀门经纬度'")
    private String lngLats;

    @Schema(description = "阀门地址")
    @Column(columnDefinition = "text comment '阀门地址'")
    private String address;

    @Schema(description = "节点Id")
    @Column(columnDefinition = "varchar(125) comment '节点Id'")
    private String pointId;

    @Schema(description = "节点名称")
    @Column(columnDefinition = "varchar(255) comment '节点名称'")
    private String pointName;

    /**
     * The JSON column is read and written through Jackson by the type handler. That handler only
     * takes effect on selects because the table annotation sets autoResultMap to true. This is the
     * one field without a schema description.
     */
    @Column(columnDefinition = "json comment '影响管段'")
    @TableField(typeHandler = JacksonTypeHandler.class)
    private JSONArray tubeLineList;

    /**
     * double(16,3) keeps three decimals, so a diameter of 300.5 is stored as 300.500.
     */
    @Schema(description = "口径")
    @Column(columnDefinition = "double(16,3) comment '口径'")
    private Double ds;

    @Schema(description = "材质")
    @Column(columnDefinition = "varchar(255) comment '材质'")
    private String texture;

    /**
     * Holds an enum key as a string, as the column comment records; no check here ties the value
     * to that enum.
     */
    @Schema(description ="运行状态")
    @Column(columnDefinition = "varchar(50) comment '运行状态 DrainageValveRunningStateEnum'")
    private String runningStateKey;

    @Schema(description ="开关状态")
    @Column(columnDefinition = "varchar(50) comment '开关状态 DrainageValveSwitchStateEnum'")
    private String switchStateKey;

    /**
     * Nullable, and no range is enforced on the opening value here.
     */
    @Schema(description ="当前开度")
    @Column(columnDefinition = "int comment '当前开度'")
    private Integer currentAperture;



}
