/*
 * Maps one monthly record for a rural sewage treatment facility onto a database table for both
 * JPA/Hibernate and MyBatis-Plus, with Lombok generating accessors and an equals and hashCode that
 * include the inherited fields. The date is stored as varchar(50) text, so any ordering or range
 * filter on it compares strings, not calendar values. Each water-quality indicator pairs a
 * decimal(20,2) reading with two Boolean flags, one for whether it was checked and one for whether
 * it passed. COD, BOD5, SS, NH3-N, TP and pH have inlet and outlet sets, while smell and
 * transparency have outlet only. Every flag is a nullable wrapper, so null means unset rather than
 * false.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.statistic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;

import org.hibernate.annotations.Table;

/**
 * 农村污水处理站月报表
 *
 */
@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
@Entity(name = RuralSewageStationMonthStatistic.TABLE_NAME)
@Table(appliesTo = RuralSewageStationMonthStatistic.TABLE_NAME, comment = "农村污水处理站月报表")
@TableName(value =RuralSewageStationMonthStatistic.TABLE_NAME)
@javax.persistence.Table(name = RuralSewageStationMonthStatistic.TABLE_NAME, indexes = {@Index(name = "idx_object_id_date",columnList = "tenantId, deleted, objectId, date")})
public class RuralSewageStationMonthStatistic extends AbstractBaseDeleteModel {

    // This must be a compile-time constant because annotation attributes only accept constants.
    // The same value names the Hibernate entity, the target of the Hibernate table comment, the
    // MyBatis-Plus table and the JPA table, so changing it renames the mapping for both frameworks
    // at once. The index idx_object_id_date lists its columns as tenantId, deleted, objectId,
    // date. A query can use it only when filtering from the left, for example by tenant, deletion
    // flag and facility, optionally narrowed by date. A lookup by date alone cannot use that
    // prefix.
    public static final String TABLE_NAME = "zhsw_patrol_rural_sewage_station_month_statistic";

    /**
     * 任务ID
     */
    @Column(columnDefinition = "varchar(50) comment '任务ID'")
    private String taskRecordId;

    /**
     * 污水处理设施ID
     */
    @Column(columnDefinition = "varchar(50) comment '污水处理设施ID'")
    private String objectId;

    /**
     * 日期
     */
    @Column(columnDefinition = "varchar(50) comment '日期'")
    private String date;

    /**
     * 处理水量(m³/d)
     */
    @Column(columnDefinition = "decimal(20, 2) comment '处理水量(m\u00b3/d)'")
    private BigDecimal handleWaterVolume;

    /**
     * 用电量(度)
     */
    @Column(columnDefinition = "decimal(20, 2) comment '用电量(度)'")
    private BigDecimal electricQuality;

    /**
     * 嗅-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '嗅-出水'")
    private BigDecimal smellOutQuality;
    /**
     * 嗅-出水-是否检测
     */
    @Column(columnDefinition = "bit comment '嗅-出水-是否检测'")
    private Boolean smellOutChecked;
    /**
     * 嗅-出水-是否合格
     */
    @Column(columnDefinition = "bit comment '嗅-出水-是否合格'")
    private Boolean smellOutQualified;

    /**
     * 透明度-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '透明度-出水'")
    private BigDecimal transparencyOutQuality;
    /**
     * 透明度-出水-是否检测
     */
    @Column(columnDefinition = "bit comment '透明度-出水-是否检测'")
    private Boolean transparencyOutChecked;
    /**
     * 透明度-出水-是否合格
     */
    @Column(columnDefinition = "bit comment '透明度-出水-是否合格'")
    private Boolean transparencyOutQualified;


    /**
     * 化学需氧量CODcr(mg/L)-进水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '化学需氧量CODcr(mg/L)-进水'")
    private BigDecimal codInQuality;
    /**
     * 化学需氧量CODcr(mg/L)-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '化学需氧量CODcr(mg/L)-出水'")
    private BigDecimal codOutQuality;
    /**
     * 化学需氧量CODcr-进水-是否检测
     */
    @Column(columnDefinition = "bit comment '化学需氧量CODcr-进水-是否检测'")
    private Boolean codInChecked;
    /**
     * 化学需氧量CODcr-出水-是否检测
     */
    @Column(columnDefinition = "bit comment '化学需氧量CODcr-出水-是否检测'")
    private Boolean codOutChecked;
    /**
     * 化学需氧量CODcr-进水-是否合格
     */
    @Column(columnDefinition = "bit comment '化学需氧量CODcr-进水-是否合格'")
    private Boolean codInQualified;
    /**
     * 化学需氧量CODcr-出水-是否合格
     */
    @Column(columnDefinition = "bit comment '化学需氧量CODcr-出水-是否合格'")
    private Boolean codOutQualified;


    /**
     * 生物需氧量BOD5(mg/L)-进水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '生物需氧量BOD5(mg/L)-进水'")
    private BigDecimal bodInQuality;
    /**
     * 生物需氧量BOD5(mg/L)-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '生物需氧量BOD5(mg/L)-出水'")
    private BigDecimal bodOutQuality;
    /**
     * 生物需氧量BOD5-进水-是否检测
     */
    @Column(columnDefinition = "bit comment '生物需氧量BOD5-进水-是否检测'")
    private Boolean bodInChecked;
    /**
     * 生物需氧量BOD5-出水-是否检测
     */
    @Column(columnDefinition = "bit comment '生物需氧量BOD5-出水-是否检测'")
    private Boolean bodOutChecked;
    /**
     * 生物需氧量BOD5-进水-是否合格
     */
    @Column(columnDefinition = "bit comment '生物需氧量BOD5-进水-是否合格'")
    private Boolean bodInQualified;
    /**
     * 生物需氧量BOD5-出水-是否合格
     */
    @Column(columnDefinition = "bit comment '生物需氧量BOD5-出水-是否合格'")
    private Boolean bodOutQualified;


    /**
     * 悬浮物SS(mg/L)-进水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '悬浮物SS(mg/L)-进水'")
    private BigDecimal ssInQuality;
    /**
     * 悬浮物SS(mg/L)-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '悬浮物SS(mg/L)-出水'")
    private BigDecimal ssOutQuality;
    /**
     * 悬浮物SS-进水-是否检测
     */
    @Column(columnDefinition = "bit comment '悬浮物SS-进水-是否检测'")
    private Boolean ssInChecked;
    /**
     * 悬浮物SS-出水-是否检测
     */
    @Column(columnDefinition = "bit comment '悬浮物SS-出水-是否检测'")
    private Boolean ssOutChecked;
    /**
     * 悬浮物SS-进水-是否合格
     */
    @Column(columnDefinition = "bit comment '悬浮物SS-进水-是否合格'")
    private Boolean ssInQualified;
    /**
     * 悬浮物SS-出水-是否合格
     */
    @Column(columnDefinition = "bit comment '悬浮物SS-出水-是否合格'")
    private Boolean ssOutQualified;


    /**
     * 氨氮NH3-N(mg/L)-进水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '氨氮NH3-N(mg/L)-进水'")
    private BigDecimal nhnInQuality;
    /**
     * 氨氮NH3-N(mg/L)-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '氨氮NH3-N(mg/L)-出水'")
    private BigDecimal nhnOutQuality;
    /**
     * 氨氮NH3-N-进水-是否检测
     */
    @Column(columnDefinition = "bit comment '氨氮NH3-N-进水-是否检测'")
    private Boolean nhnInChecked;
    /**
     * 氨氮NH3-N-出水-是否检测
     */
    @Column(columnDefinition = "bit comment '氨氮NH3-N-出水-是否检测'")
    private Boolean nhnOutChecked;
    /**
     * 氨氮NH3-N-进水-是否合格
     */
    @Column(columnDefinition = "bit comment '氨氮NH3-N-进水-是否合格'")
    private Boolean nhnInQualified;
    /**
     * 氨氮NH3-N-出水-是否合格
     */
    @Column(columnDefinition = "bit comment '氨氮NH3-N-出水-是否合格'")
    private Boolean nhnOutQualified;


    /**
     * 总磷TP(mg/L)-进水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '总磷TP(mg/L)-进水'")
    private BigDecimal tpInQuality;
    /**
     * 总磷TP(mg/L)-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment '总磷TP(mg/L)-出水'")
    private BigDecimal tpOutQuality;
    /**
     * 总磷TP-进水-是否检测
     */
    @Column(columnDefinition = "bit comment '总磷TP-进水-是否检测'")
    private Boolean tpInChecked;
    /**
     * 总磷TP-出水-是否检测
     */
    @Column(columnDefinition = "bit comment '总磷TP-进水-是否检测'")
    private Boolean tpOutChecked;
    /**
     * 总磷TP-进水-是否合格
     */
    @Column(columnDefinition = "bit comment '总磷TP-进水-是否合格'")
    private Boolean tpInQualified;
    /**
     * 总磷TP-出水-是否合格
     */
    @Column(columnDefinition = "bit comment '总磷TP-进水-是否合格'")
    private Boolean tpOutQualified;


    /**
     * PH(mg/L)-进水
     */
    @Column(columnDefinition = "decimal(20, 2) comment 'PH(mg/L)-进水'")
    private BigDecimal phInQuality;
    /**
     * PH(mg/L)-出水
     */
    @Column(columnDefinition = "decimal(20, 2) comment 'PH(mg/L)-出水'")
    private BigDecimal phOutQuality;
    /**
     * PH-进水-是否检测
     */
    @Column(columnDefinition = "bit comment 'PH-进水-是否检测'")
    private Boolean phInChecked;
    /**
     * PH-出水-是否检测
     */
    @Column(columnDefinition = "bit comment 'PH-出水-是否检测'")
    private Boolean phOutChecked;
    /**
     * PH-进水-是否合格
     */
    @Column(columnDefinition = "bit comment 'PH-进水-是否合格'")
    private Boolean phInQualified;
    /**
     * PH-出水-是否合格
     */
    @Column(columnDefinition = "bit comment 'PH-出水-是否合格'")
    private Boolean phOutQualified;


}
