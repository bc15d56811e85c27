/*
 * Holds one month's drainage-facility maintenance figures for a maintenance unit: patrol counts
 * and headcounts, CCTV or QV inspected road sections and pipe lengths, gully cleaning, manhole
 * findings and fixes, complaints, dredging tonnage and pipe repair. Counts are Integer and
 * quantities are decimal(20, 2) BigDecimal, so any metric may be null. The class is mapped for
 * JPA/Hibernate and MyBatis-Plus, with Lombok generating accessors and equality.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.statistic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 排水设施月报表
 */
@Entity(name = DrainageFacilityMonthStatistic.TABLE_NAME)
@Table(appliesTo = DrainageFacilityMonthStatistic.TABLE_NAME, comment = "排水设施养护月报表")
@TableName(DrainageFacilityMonthStatistic.TABLE_NAME)
@javax.persistence.Table(name = DrainageFacilityMonthStatistic.TABLE_NAME, indexes = {
        @Index(name = "idx_unit_id_date", columnList = "tenantId, deleted, unitId, date")
})
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainageFacilityMonthStatistic extends AbstractBaseDeleteModel {
    // The table name constant feeds the entity name, the Hibernate table comment, the MyBatis-Plus
    // mapping and the JPA table that declares the composite index; tenantId and deleted in that
    // index are not fields of this class, and with unitId and date after them, lookups by tenant,
    // deletion flag, unit and month match its column order.
    public static final String TABLE_NAME = "zhsw_patrol_drainage_facility_month_statistic";

    // Together with date, names the unit and month a row reports on.
    @Column(columnDefinition = "varchar(50) comment '养护单位ID'")
    private String unitId;

    // The month is kept as text, so sorting or range filters on it compare strings, not calendar
    // values.
    @Column(columnDefinition = "varchar(50) comment '月份'")
    private String date;

    /**
     * 巡查次数(次)
     */
    @Column(columnDefinition = "int comment '巡查次数(次)'")
    private Integer patrolCount;

    /**
     * 巡查人数(人次)
     */
    @Column(columnDefinition = "int comment '巡查人数(人次)'")
    private Integer peopleCount;

    /**
     * CCTV或QV检测工作-具体路段(条)
     */
    @Column(columnDefinition = "int comment 'CCTV或QV检测工作-具体路段(条)'")
    private Integer roadCount;

    /**
     * CCTV或QV检测工作-雨水管网(m)
     */
    @Column(columnDefinition = "decimal(20, 2) comment 'CCTV或QV检测工作-雨水管网(m)'")
    private BigDecimal rainwaterPnLength;

    /**
     * CCTV或QV检测工作-污水管网(m)
     */
    @Column(columnDefinition = "decimal(20, 2) comment 'CCTV或QV检测工作-污水管网(m)'")
    private BigDecimal sewagePnLength;

    /**
     * 雨水箅清掏(个)
     */
    @Column(columnDefinition = "int comment '雨水箅清掏(个)'")
    private Integer rainwaterGcCount;

    /**
     * 检查井养护-巡查(个)
     */
    @Column(columnDefinition = "int comment '检查井养护-巡查(个)'")
    private Integer patrolNum;

    /**
     * 检查井养护-发现问题数量(个)
     */
    @Column(columnDefinition = "int comment '检查井养护-发现问题数量(个)'")
    private Integer findProblemCount;

    /**
     * 检查井养护-处理数量(个)
     */
    @Column(columnDefinition = "int comment '检查井养护-处理数量(个)'")
    private Integer handleCount;

    /**
     * 投诉件处置(个)
     */
    @Column(columnDefinition = "int comment '投诉件处置(个)'")
    private Integer complaintHandleCount;

    /**
     * 污水管网（含检查井）清淤疏浚工程量(吨)
     */
    @Column(columnDefinition = "decimal(20, 2) comment '污水管网（含检查井）清淤疏浚工程量(吨)'")
    private BigDecimal dredgingQuantity;

    /**
     * 管网维修-路段
     */
    @Column(columnDefinition = "varchar(2000) comment '管网维修-路段'")
    private String roadName;

    /**
     * 管网维修-工程量(m)
     */
    @Column(columnDefinition = "decimal(20, 2) comment '管网维修-工程量(m)'")
    private BigDecimal maintenanceQuantity;
}
