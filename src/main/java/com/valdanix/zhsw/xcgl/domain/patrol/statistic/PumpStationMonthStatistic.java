/*
 * One row of monthly pump-station maintenance figures per maintenance unit and month, mapped to
 * one table by both JPA/Hibernate (DDL, column comments, index) and MyBatis-Plus (@TableName). The
 * index starts with tenantId and deleted, which this class does not declare, then unitId and date.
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
 * callSuper = true makes equality include inherited fields, so rows with equal counts can still
 * differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = PumpStationMonthStatistic.TABLE_NAME)
@Table(appliesTo = PumpStationMonthStatistic.TABLE_NAME, comment = "泵站养护月报表")
@TableName(value = PumpStationMonthStatistic.TABLE_NAME)
@javax.persistence.Table(name = PumpStationMonthStatistic.TABLE_NAME,
        indexes = {
                @Index(
                        name = "idx_unit_id_date",
                        columnList = "tenantId, deleted, unitId, date"
                )
        })
public class PumpStationMonthStatistic extends AbstractBaseDeleteModel {
    // One constant feeds all four table annotations, so both mappers target the same table.
    public static final String TABLE_NAME = "zhsw_patrol_pump_station_month_statistic";

    @Column(columnDefinition = "varchar(50) comment '养护单位ID'")
    private String unitId;

    // The month is unchecked text and is the last index column, so lookups must match the exact
    // stored string.
    @Column(columnDefinition = "varchar(50) comment '月份'")
    private String date;

    @Column(columnDefinition = "int comment '巡查次数(次)'")
    private Integer patrolCount;

    @Column(columnDefinition = "int comment '巡查人数(人次)'")
    private Integer peopleCount;

    @Column(columnDefinition = "int comment '进水井及调节池(个)'")
    private Integer wellPoolCount;

    @Column(columnDefinition = "int comment '蓄水池(个)'")
    private Integer reservoirCount;

    @Column(columnDefinition = "int comment '排放口(个)'")
    private Integer drainCount;

    @Column(columnDefinition = "int comment '投诉件处置(个)'")
    private Integer handleCount;

    @Column(columnDefinition = "int comment '电控系统(处)'")
    private Integer ecSystemCount;

    @Column(columnDefinition = "int comment '周边设施(处)'")
    private Integer surroundFacilityCount;

    // decimal(20, 2) keeps two fractional digits of length, unlike the integer counters above.
    @Column(columnDefinition = "decimal(20, 2) comment '管网(m)'")
    private BigDecimal pnLength;

}
