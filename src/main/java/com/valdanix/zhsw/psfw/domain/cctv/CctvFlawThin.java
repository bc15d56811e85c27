/*
 * Holds one detected defect along a pipe, mapped to table zhsw_cctv_flaw_thin through both
 * MyBatis-Plus and JPA annotations. Each row carries the defect's codes, distance, score, level
 * and text, a geometry for its position, and keys for pipe, district and road. Values are set
 * through chained setters that return this and read back through plain getters, with no checks or
 * conversion.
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

import org.locationtech.jts.geom.Geometry;

/**
 * cctv缺陷详情对象
 */
@TableName(value = "zhsw_cctv_flaw_thin")
@Entity(name = "zhsw_cctv_flaw_thin")
@ApiModel(value = "HzpsCctvFlawThin对象", description = "数据表3")
public class CctvFlawThin extends AbstractBaseDeleteModel {
    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "zhsw_cctv_flaw_thin";

    /**
     * Identifier of the defect this detail belongs to, up to 50 characters; the class does not
     * enforce that it refers to an existing row.
     */
    @ApiModelProperty("缺陷id")
    @Column(columnDefinition = "varchar(50) comment '缺陷id'")
    private String flawId;

    @ApiModelProperty("缺陷代码")
    @Column(columnDefinition = "varchar(100) comment '缺陷代码'")
    private String code;

    @ApiModelProperty("缺陷名称代码")
    @Column(columnDefinition = "varchar(20) comment '缺陷名称代码'")
    private String thinCode;

    /**
     * Distance, score and level are strings, so a score of 2.5 is stored as the text "2.5".
     * Comparing or sorting them needs parsing first, because a text comparison puts "10" before
     * "2".
     */
    @ApiModelProperty("距离")
    @Column(columnDefinition = "varchar(20) comment '距离'")
    private String thinDistance;

    @ApiModelProperty("分值")
    @Column(columnDefinition = "varchar(20) comment '分值'")
    private String thinScore;

    @ApiModelProperty("等级")
    @Column(columnDefinition = "varchar(10) comment '等级'")
    private String thinLevel;

    @ApiModelProperty("描述")
    @Column(columnDefinition = "varchar(100) comment '描述'")
    private String description;

    @Column(columnDefinition = "geometry comment '位置信息'")
    @TableField(value = "location", typeHandler = GeometryTypeHandler.class)
    private Geometry location;

    @ApiModelProperty("管道编号")
    @Column(columnDefinition = "varchar(100) comment '管道编号'")
    private String lineCode;

    @Column(columnDefinition = "varchar(255) comment '片区id'")
    @TableField(value = "district_id")
    private String districtId;

    /**
     * Date only, with no time part; unlike the report end date in CctvFlawAccess, no JSON pattern
     * is set here, so its text form follows the JSON mapper's configuration.
     */
    @ApiModelProperty("监测日期")
    @Column(columnDefinition = "date comment '监测日期'")
    private LocalDate monitorTime;

    @Column(columnDefinition = "varchar(50) comment '路id'")
    @TableField(value = "road_id")
    private String roadId;


    public String getFlawId() {
        return flawId;
    }

    public String getCode() {
        return code;
    }

    public String getThinCode() {
        return thinCode;
    }

    public String getThinDistance() {
        return thinDistance;
    }

    public String getThinScore() {
        return thinScore;
    }

    public String getThinLevel() {
        return thinLevel;
    }

    public String getDescription() {
        return description;
    }

    public Geometry getLocation() {
        return location;
    }

    public String getLineCode() {
        return lineCode;
    }

    public String getDistrictId() {
        return districtId;
    }

    public LocalDate getMonitorTime() {
        return monitorTime;
    }

    public String getRoadId() {
        return roadId;
    }

    /**
     * Chained setters let a row be built in one expression, e.g. new
     * CctvFlawThin().setFlawId(id).setThinLevel("3"); null is stored unchanged.
     */
    public CctvFlawThin setFlawId(String flawId) {
        this.flawId = flawId;
        return this;
    }

    public CctvFlawThin setCode(String code) {
        this.code = code;
        return this;
    }

    public CctvFlawThin setThinCode(String thinCode) {
        this.thinCode = thinCode;
        return this;
    }

    public CctvFlawThin setThinDistance(String thinDistance) {
        this.thinDistance = thinDistance;
        return this;
    }

    public CctvFlawThin setThinScore(String thinScore) {
        this.thinScore = thinScore;
        return this;
    }

    public CctvFlawThin setThinLevel(String thinLevel) {
        this.thinLevel = thinLevel;
        return this;
    }

    public CctvFlawThin setDescription(String description) {
        this.description = description;
        return this;
    }

    public CctvFlawThin setLocation(Geometry location) {
        this.location = location;
        return this;
    }

    public CctvFlawThin setLineCode(String lineCode) {
        this.lineCode = lineCode;
        return this;
    }

    public CctvFlawThin setDistrictId(String districtId) {
        this.districtId = districtId;
        return this;
    }

    public CctvFlawThin setMonitorTime(LocalDate monitorTime) {
        this.monitorTime = monitorTime;
        return this;
    }

    public CctvFlawThin setRoadId(String roadId) {
        this.roadId = roadId;
        return this;
    }
}
