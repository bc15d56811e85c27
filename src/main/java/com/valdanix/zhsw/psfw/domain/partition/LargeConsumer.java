/*
 * Persistent record of one site placed in a partition district, mapped to a single table for both
 * JPA and MyBatis-Plus. It holds the district and site ids, site code, name and type, a lock flag
 * and coordinates. Lombok generates the accessors, builder and constructors; the generated
 * toString lists only the fields declared here.
 */
package com.valdanix.zhsw.psfw.domain.partition;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Both the JPA entity name and the MyBatis-Plus table come from TABLE_NAME, so the two mappings
 * cannot drift apart.
 */
@Entity(name = LargeConsumer.TABLE_NAME)
@TableName(value = LargeConsumer.TABLE_NAME,autoResultMap = true)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@ApiModel(value = "分区设置-大用户", description = "分区设置-大用户")
public class LargeConsumer extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_large_consumer";

    /**
     * The district id is required (not null), while the infrastructure partition id below may stay
     * empty.
     */
    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) not null comment '片区id'")
    private String districtId;

    @Schema(description = "基础设施-分区id")
    @Column(columnDefinition = "varchar(255) comment '基础设施-分区id'")
    private String areaId;

    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    @Schema(description = "站点编号")
    @Column(columnDefinition = "varchar(255) not null comment '站点编号'")
    private String code;

    @Schema(description = "用户号")
    @Column(columnDefinition = "varchar(255)  comment '用户号'")
    private String userNumber;

    @Schema(description = "站点名称")
    @Column(columnDefinition = "varchar(255) not null comment '站点名称'")
    private String name;

    @Schema(description = "站点类型")
    @Column(columnDefinition = "varchar(255) not null comment '站点类型'")
    private String typeName;

    @Schema(description = "所属片区")
    @Column(columnDefinition = "varchar(255) comment '所属片区'")
    private String area;

    /**
     * The column is nullable, so besides 0 and 1 a record can carry null, meaning no lock state is
     * set.
     */
    @Schema(description = "是否锁定 0否 1是")
    @Column(columnDefinition = "int(11) comment '是否锁定 0否 1是'")
    private Integer lockStatus;

    @Schema(description = "坐标系类型")
    @Column(columnDefinition = "varchar(255) comment '坐标系类型'")
    private String coordType;

    /**
     * Longitude and latitude are boxed and nullable, so a site may be saved without a position;
     * coordType names their coordinate system.
     */
    @Schema(description = "经度")
    @Column(columnDefinition = "double null comment '经度'")
    private Double lng;

    @Schema(description = "纬度")
    @Column(columnDefinition = "double null comment '纬度'")
    private Double lat;

}
