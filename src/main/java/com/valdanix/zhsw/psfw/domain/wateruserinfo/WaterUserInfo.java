/*
 * Maps a water user's account numbers, coordinates, address, districts and remark to a database
 * table, using the same MyBatis-Plus, JPA, Swagger and Lombok annotations. The district list lives
 * in a json column. Jackson converts it whenever MyBatis-Plus reads or writes the row. Setting
 * autoResultMap to true lets that type handler apply to query results as well as to writes.
 */
package com.valdanix.zhsw.psfw.domain.wateruserinfo;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * @Description 用水户管理
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "用水户管理")
@TableName(value = WaterUserInfo.TABLE_NAME, autoResultMap = true)
@Entity(name = WaterUserInfo.TABLE_NAME)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WaterUserInfo extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_water_user_info";

    @Schema(description = "用户号")
    @Column(columnDefinition = "varchar(255) not null comment '用户号'")
    private String userNo;

    @Schema(description = "用水号")
    @Column(columnDefinition = "varchar(255) not null comment '用水号'")
    private String waterNo;

    @Schema(description = "经度")
    private Double lng;

    @Schema(description = "纬度")
    private Double lat;

    @Schema(description = "地址")
    @Column(columnDefinition = "text  null comment '地址'")
    private String address;

    /**
     * Jackson serialises the JSONArray to JSON text on write and parses it back on read. The
     * column may be null.
     */
    @Column(columnDefinition = "json null comment '所属分区'")
    @TableField(typeHandler = JacksonTypeHandler.class)
    private JSONArray districtList;

    /**
     * The column is declared not null, so an instance built without this flag fails on insert
     * unless the table supplies a default.
     */
    @Schema(description = "是否维护所在分区")
    @Column(columnDefinition = "int not null comment '四级片区名称'")
    private Integer isDistrict;


    /**
     * Free text that may be null.
     */
    @Schema(description = "备注")
    @Column(columnDefinition = "text null comment '地址'")
    private String remark;


}
