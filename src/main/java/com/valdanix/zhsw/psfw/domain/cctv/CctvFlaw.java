/*
 * Maps one pipe-inspection flaw row from a CCTV report, holding the pipe segment's well codes, its
 * dimensions, its repair and maintenance indices, and the details of the survey. The TABLE_NAME
 * constant is shared by the MyBatis-Plus and JPA mappings, so both use one table. The geometry
 * column goes through a custom type handler. A single derived, non-persisted property combines the
 * two well codes into a lookup key.
 */
package com.valdanix.zhsw.psfw.domain.cctv;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.cloud.vfs.lite.data.handler.GeometryTypeHandler;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.locationtech.jts.geom.Geometry;

/**
 * With chained accessors, each generated setter returns this, so several fields can be set in one
 * expression.
 */
@TableName(CctvFlaw.TABLE_NAME)
@Entity(name = CctvFlaw.TABLE_NAME)
@Getter
@Setter
@Accessors(chain = true)
@ApiModel(value = "HzpsCctvFlaw对象", description = "数据表2")
public class CctvFlaw extends AbstractBaseDeleteModel {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "zhsw_cctv_flaw";

    /**
     * Holds the id of the CCTV report this flaw belongs to, so all flaws of one report share the
     * same value.
     */
    @ApiModelProperty(value = "cctv报告id")
    @Column(columnDefinition = "varchar(50) comment 'cctv报告id'")
    private String infoId;

    @Column(columnDefinition = "tinyint comment '管道类型/管点类型'")
    private Integer netType;

    @ApiModelProperty(value = "起始井号")
    @Column(columnDefinition = "varchar(50) comment '起始井号'")
    private String startWellCode;

    @ApiModelProperty(value = "结束井号")
    @Column(columnDefinition = "varchar(50) comment '结束井号'")
    private String endWellCode;

    @ApiModelProperty(value = "敷设年代")
    @Column(columnDefinition = "date comment '敷设年代'")
    private LocalDate layTime;

    @ApiModelProperty(value = "管道编号")
    @Column(columnDefinition = "varchar(100) comment '管道编号'")
    private String lineCode;

    /**
     * Only this field and roadId name their columns explicitly. The other fields rely on
     * MyBatis-Plus's default rule for mapping field names to column names.
     */
    @TableField(value = "district_id")
    @Column(columnDefinition = "varchar(255) comment '片区id'")
    private String districtId;

    @TableField(value = "road_id")
    @Column(columnDefinition = "varchar(50) comment '路id'")
    private String roadId;

    @ApiModelProperty(value = "cctv管段编号")
    @Column(columnDefinition = "varchar(100) comment 'cctv管段编号'")
    private String cctvLineCode;

    /**
     * Depths, diameter, lengths and indices are all stored as text, so any numeric comparison or
     * arithmetic needs the caller to parse them first.
     */
    @ApiModelProperty(value = "起点埋深")
    @Column(columnDefinition = "varchar(20) comment '起点埋深'")
    private String startDeep;

    @ApiModelProperty(value = "终点埋深")
    @Column(columnDefinition = "varchar(20) comment '终点埋深'")
    private String endDeep;

    @ApiModelProperty(value = "管材")
    @Column(columnDefinition = "varchar(20) comment '管材'")
    private String texture;

    @ApiModelProperty(value = "管径")
    @Column(columnDefinition = "varchar(20) comment '管径'")
    private String ds;

    @ApiModelProperty(value = "方向 0:方向 1:正向")
    @Column(columnDefinition = "varchar(2) comment '方向 0:方向 1:正向'")
    private String direction;

    @ApiModelProperty(value = "管长")
    @Column(columnDefinition = "varchar(20) comment '管长'")
    private String lineLength;

    @ApiModelProperty(value = "管线监测长度")
    @Column(columnDefinition = "varchar(20) comment '管线监测长度'")
    private String lineMonitorLength;

    @ApiModelProperty(value = "修复指数")
    @Column(columnDefinition = "varchar(20) comment '修复指数'")
    private String repairIndex;

    @ApiModelProperty(value = "养护指数")
    @Column(columnDefinition = "varchar(20) comment '养护指数'")
    private String curingIndex;

    @ApiModelProperty(value = "监测日期")
    @Column(columnDefinition = "date comment '监测日期'")
    private LocalDate monitorTime;

    @ApiModelProperty(value = "监测地点")
    @Column(columnDefinition = "varchar(40) comment '监测地点'")
    private String monitorLocation;

    @ApiModelProperty(value = "监测人员")
    @Column(columnDefinition = "varchar(10) comment '监测人员'")
    private String monitorStaff;

    /**
     * The coordinates are kept as separate strings next to the location geometry, and nothing in
     * this class keeps the two in step.
     */
    @ApiModelProperty(value = "经度")
    @Column(columnDefinition = "varchar(100) comment '经度'")
    private String x;

    @ApiModelProperty(value = "纬度")
    @Column(columnDefinition = "varchar(100) comment '纬度'")
    private String y;

    @ApiModelProperty(value = "备注")
    @Column(columnDefinition = "varchar(100) comment '备注'")
    private String remark;


    /**
     * GeometryTypeHandler converts between the JTS Geometry object and the database geometry
     * column in both directions.
     */
    @TableField(value = "location", typeHandler = GeometryTypeHandler.class)
    @Column(columnDefinition = "geometry comment '地理位置'")
    private Geometry location;

    @TableField(exist = false)
    @Transient
    private String startCodeAndEndCode;

    /**
     * Always derived from the start and end well codes; the stored field value is ignored.
     */
    public String getStartCodeAndEndCode(){
        // Since this getter is written by hand, Lombok does not generate one, and a value set
        // through the setter is never returned. For example, start "W01" and end "W02" give
        // "W01_W02". Java string concatenation renders a null code as "null", giving "null_W02".
        return startWellCode + "_" + endWellCode;
    }
}
