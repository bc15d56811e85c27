/*
 * Holds one day's discharge record for a sewage user: the day, the user's facility id and name,
 * district and area ids, names and full paths, the accumulated emissions and the limit, as one row
 * of the table named by TABLE_NAME. The same constant feeds MyBatis-Plus and JPA so both map to
 * that table, and the @Schema texts describe each field in the OpenAPI model. Getters and setters
 * are written out by hand, and Lombok's @Data skips methods that already exist, so here it adds
 * equals, hashCode, toString and a no-argument constructor.
 */
package com.valdanix.zhsw.psfw.domain.sewageuserdailyemissionlimit;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.ToString;

@Schema(description = "大用户日排限值")
@Data
@ToString
@TableName(SewageDailyEmissionLimit.TABLE_NAME)
@Entity(name = SewageDailyEmissionLimit.TABLE_NAME)
public class SewageDailyEmissionLimit extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_sewage_daily_emission_limit";

    /**
     * Read and written in JSON as a yyyy-MM-dd string and stored in a date column with no time
     * part.
     */
    @Schema(description = "日期")
    @TableField("record_date")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @Column(columnDefinition = " date comment '日期'")
    private LocalDate recordDate;

    /**
     * Per its schema text, the user's id in the jcss system. It is stored as varchar(50).
     */
    @Schema(description = "jcss排水户id")
    @TableField("facility_id")
    @Column(columnDefinition = " varchar(50) comment 'jcss排水户id'")
    private String facilityId;

    @Schema(description = "排水户名称")
    @TableField("name")
    @Column(columnDefinition = " varchar(150) comment '排水户名称'")
    private String name;

    @Schema(description = "分区id")
    @TableField("district_id")
    @Column(columnDefinition = " varchar(50) comment '分区id'")
    private String districtId;

    @Schema(description = "分区名称")
    @TableField("district_name")
    @Column(columnDefinition = " varchar(150) comment '分区名称'")
    private String districtName;

    @Schema(description = "jcss分区id")
    @TableField("district_facility_id")
    @Column(columnDefinition = " varchar(50) comment 'jcss分区id'")
    private String districtFacilityId;

    /**
     * Stored as text rather than varchar, so unlike the name columns capped at 150 characters, the
     * full path has no length limit. The same holds for areaAllLevelName.
     */
    @Schema(description = "分区全路径名称")
    @TableField("district_all_level_name")
    @Column(columnDefinition = " text comment '分区全路径名称'")
    private String districtAllLevelName;

    @Schema(description = "片区id")
    @TableField("area_id")
    @Column(columnDefinition = " varchar(50) comment '片区id'")
    private String areaId;

    @Schema(description = "片区名称")
    @TableField("area_name")
    @Column(columnDefinition = " varchar(150) comment '片区名称'")
    private String areaName;

    @Schema(description = "片区全路径名称")
    @TableField("area_all_level_name")
    @Column(columnDefinition = " text comment '片区全路径名称'")
    private String areaAllLevelName;

    /**
     * A Double wrapper, so a day with no recorded total stays null instead of reading as 0.
     */
    @Schema(description = "当日累计排放量")
    @TableField(value = "daily_emissions")
    @Column( columnDefinition = " double comment '当日累计排放量'")
    private Double dailyEmissions;


    /**
     * The column defaults to null, so a row inserted without a limit keeps null here.
     */
    @Schema(description = "日排放量限制")
    @TableField(value = "daily_limit")
    @Column( columnDefinition = " double default null comment '日排放量限制'")
    private Double dailyLimit;


    public LocalDate getRecordDate() {
        return recordDate;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getName() {
        return name;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictFacilityId() {
        return districtFacilityId;
    }

    public String getDistrictAllLevelName() {
        return districtAllLevelName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaAllLevelName() {
        return areaAllLevelName;
    }

    public Double getDailyEmissions() {
        return dailyEmissions;
    }

    public Double getDailyLimit() {
        return dailyLimit;
    }

    /**
     * Repeats the field's yyyy-MM-dd format on the setter, which Jackson uses when it reads JSON
     * into this object.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    public void setRecordDate(LocalDate recordDate) {
        this.recordDate = recordDate;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictFacilityId(String districtFacilityId) {
        this.districtFacilityId = districtFacilityId;
    }

    public void setDistrictAllLevelName(String districtAllLevelName) {
        this.districtAllLevelName = districtAllLevelName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaAllLevelName(String areaAllLevelName) {
        this.areaAllLevelName = areaAllLevelName;
    }

    public void setDailyEmissions(Double dailyEmissions) {
        this.dailyEmissions = dailyEmissions;
    }

    /**
     * Accepts null, which clears the limit. No comparison with dailyEmissions is made here.
     */
    public void setDailyLimit(Double dailyLimit) {
        this.dailyLimit = dailyLimit;
    }
}
