/*
 * Holds one evaluation row of a CCTV pipe inspection report, mapped to table zhsw_cctv_flaw_access
 * for both MyBatis-Plus (through @TableName) and JPA (through @Entity, whose columnDefinition
 * strings also fix column types and widths when the schema is generated). Values go in through
 * chained setters, each of which stores its argument unchanged and returns this, and come out
 * through plain getters. No method checks or converts anything. The structural and functional
 * groups mirror each other field for field, so a change to one group usually needs the same change
 * in the other.
 */
package com.valdanix.zhsw.psfw.domain.cctv;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * cctv对象
 */
@TableName(value = "zhsw_cctv_flaw_access")
@Entity(name = "zhsw_cctv_flaw_access")
@ApiModel(value = "HzpsCctvFlawAccess对象", description = "数据表4")
public class CctvFlawAccess extends AbstractBaseDeleteModel {
    /**
     * Fixes the serialization version so that instances serialized before a compatible change can
     * still be read; it has to be changed by hand if the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "zhsw_cctv_flaw_access";

    /**
     * Key of the report this row evaluates, stored as text of up to 50 characters; nothing here
     * checks that such a report exists.
     */
    @Schema(description = "报告id")
    @Column(columnDefinition = "varchar(50) comment '报告id'")
    private String infoId;

    /**
     * Depths are kept as free text rather than numbers, so both "1.25" and a value with a unit
     * suffix are accepted, and any arithmetic must parse them first.
     */
    @Schema(description = "起点埋深")
    @Column(columnDefinition = "varchar(20) comment '起点埋深'")
    private String startDeep;
    @Schema(description = "终点埋深")
    @Column(columnDefinition = "varchar(20) comment '终点埋深'")
    private String endDeep;

    /**
     * Start of the structural block of average, maximum, level, density, repair index and overall
     * assessment; each is a string column of width 20, except the repair index (40) and the
     * assessment (100).
     */
    @Schema(description = "结构性平均值")
    @Column(columnDefinition = "varchar(20) comment '结构性平均值'")
    private String constructionAvg;
    @Schema(description = "结构性最大值")
    @Column(columnDefinition = "varchar(20) comment '结构性最大值'")
    private String constructionMax;
    @Schema(description = "结构性缺陷等级")
    @Column(columnDefinition = "varchar(20) comment '结构性缺陷等级'")
    private String constructionLevel;
    @Schema(description = "结构性缺陷密度")
    @Column(columnDefinition = "varchar(20) comment '结构性缺陷密度'")
    private String constructionDensity;
    @Schema(description = "结构性修复指数")
    @Column(columnDefinition = "varchar(40) comment '结构性修复指数'")
    private String constructionRepair;
    @Schema(description = "结构性综合评价")
    @Column(columnDefinition = "varchar(100) comment '结构性综合评价'")
    private String constructionAssess;

    /**
     * Functional block with the same six kinds of value and the same widths as the structural
     * block, so the two sets line up column for column.
     */
    @Schema(description = "功能性平均值")
    @Column(columnDefinition = "varchar(20) comment '功能性平均值'")
    private String functionAvg;
    @Schema(description = "功能性最大值")
    @Column(columnDefinition = "varchar(20) comment '功能性最大值'")
    private String functionMax;
    @Schema(description = "功能缺陷等级")
    @Column(columnDefinition = "varchar(20) comment '功能缺陷等级'")
    private String functionLevel;
    @Schema(description = "功能性缺陷密度")
    @Column(columnDefinition = "varchar(20) comment '功能性缺陷密度'")
    private String functionDensity;
    @Schema(description = "功能性修复指数")
    @Column(columnDefinition = "varchar(40) comment '功能性修复指数'")
    private String functionRepair;
    @Schema(description = "功能性综合评价")
    @Column(columnDefinition = "varchar(100) comment '功能性综合评价'")
    private String functionAssess;

    /**
     * The yyyy-MM-dd pattern here and again on the setter makes JSON carry the date as plain text
     * in that form; text with a time part or another field order fails to parse into a LocalDate.
     * The SQL column is a date, so no time of day is stored.
     */
    @Schema(description = "报告结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(columnDefinition = "date comment '报告结束时间'")
    private LocalDate monitorEndTime;
    /**
     * Two pipe-segment codes are kept, one from the system's own network and one as written in the
     * CCTV report, so a row can be matched either way; neither is checked against the other.
     */
    @Schema(description = "系统管段编码")
    @Column(columnDefinition = "varchar(100) comment '系统管段编码'")
    private String lineCode;
    @Schema(description = "cctv管段编码")
    @Column(columnDefinition = "varchar(100) comment 'cctv管段编码'")
    private String cctvLineCode;
    /**
     * Diameter, material and length are also free text, so their units and number formats are
     * whatever the source supplied.
     */
    @Schema(description = "直径")
    @Column(columnDefinition = "varchar(20) comment '直径'")
    private String ds;
    @Schema(description = "材质")
    @Column(columnDefinition = "varchar(20) comment '材质'")
    private String texture;
    @Schema(description = "管线长度")
    @Column(columnDefinition = "varchar(20) comment '管线长度'")
    private String lineLength;

    public String getInfoId() {
        return infoId;
    }

    public String getStartDeep() {
        return startDeep;
    }

    public String getEndDeep() {
        return endDeep;
    }

    public String getConstructionAvg() {
        return constructionAvg;
    }

    public String getConstructionMax() {
        return constructionMax;
    }

    public String getConstructionLevel() {
        return constructionLevel;
    }

    public String getConstructionDensity() {
        return constructionDensity;
    }

    public String getConstructionRepair() {
        return constructionRepair;
    }

    public String getConstructionAssess() {
        return constructionAssess;
    }

    public String getFunctionAvg() {
        return functionAvg;
    }

    public String getFunctionMax() {
        return functionMax;
    }

    public String getFunctionLevel() {
        return functionLevel;
    }

    public String getFunctionDensity() {
        return functionDensity;
    }

    public String getFunctionRepair() {
        return functionRepair;
    }

    public String getFunctionAssess() {
        return functionAssess;
    }

    public LocalDate getMonitorEndTime() {
        return monitorEndTime;
    }

    public String getLineCode() {
        return lineCode;
    }

    public String getCctvLineCode() {
        return cctvLineCode;
    }

    public String getDs() {
        return ds;
    }

    public String getTexture() {
        return texture;
    }

    public String getLineLength() {
        return lineLength;
    }

    /**
     * Setters return this so a row can be built in one chain, e.g. new
     * CctvFlawAccess().setInfoId(id).setStartDeep("1.2"); null is accepted and stored as is.
     */
    public CctvFlawAccess setInfoId(String infoId) {
        this.infoId = infoId;
        return this;
    }

    public CctvFlawAccess setStartDeep(String startDeep) {
        this.startDeep = startDeep;
        return this;
    }

    public CctvFlawAccess setEndDeep(String endDeep) {
        this.endDeep = endDeep;
        return this;
    }

    public CctvFlawAccess setConstructionAvg(String constructionAvg) {
        this.constructionAvg = constructionAvg;
        return this;
    }

    public CctvFlawAccess setConstructionMax(String constructionMax) {
        this.constructionMax = constructionMax;
        return this;
    }

    public CctvFlawAccess setConstructionLevel(String constructionLevel) {
        this.constructionLevel = constructionLevel;
        return this;
    }

    public CctvFlawAccess setConstructionDensity(String constructionDensity) {
        this.constructionDensity = constructionDensity;
        return this;
    }

    public CctvFlawAccess setConstructionRepair(String constructionRepair) {
        this.constructionRepair = constructionRepair;
        return this;
    }

    public CctvFlawAccess setConstructionAssess(String constructionAssess) {
        this.constructionAssess = constructionAssess;
        return this;
    }

    public CctvFlawAccess setFunctionAvg(String functionAvg) {
        this.functionAvg = functionAvg;
        return this;
    }

    public CctvFlawAccess setFunctionMax(String functionMax) {
        this.functionMax = functionMax;
        return this;
    }

    public CctvFlawAccess setFunctionLevel(String functionLevel) {
        this.functionLevel = functionLevel;
        return this;
    }

    public CctvFlawAccess setFunctionDensity(String functionDensity) {
        this.functionDensity = functionDensity;
        return this;
    }

    public CctvFlawAccess setFunctionRepair(String functionRepair) {
        this.functionRepair = functionRepair;
        return this;
    }

    public CctvFlawAccess setFunctionAssess(String functionAssess) {
        this.functionAssess = functionAssess;
        return this;
    }

    /**
     * Repeats the field's pattern so that deserialization through the setter parses dates the same
     * way the field is written.
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    public CctvFlawAccess setMonitorEndTime(LocalDate monitorEndTime) {
        this.monitorEndTime = monitorEndTime;
        return this;
    }

    public CctvFlawAccess setLineCode(String lineCode) {
        this.lineCode = lineCode;
        return this;
    }

    public CctvFlawAccess setCctvLineCode(String cctvLineCode) {
        this.cctvLineCode = cctvLineCode;
        return this;
    }

    public CctvFlawAccess setDs(String ds) {
        this.ds = ds;
        return this;
    }

    public CctvFlawAccess setTexture(String texture) {
        this.texture = texture;
        return this;
    }

    public CctvFlawAccess setLineLength(String lineLength) {
        this.lineLength = lineLength;
        return this;
    }
}
