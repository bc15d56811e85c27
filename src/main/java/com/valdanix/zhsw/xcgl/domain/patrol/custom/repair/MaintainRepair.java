package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * @Classname MaintainRepair
 * @Description 维修实体
 **/

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@MappedSuperclass
public class MaintainRepair extends AbstractBaseDeleteModel {
    /**
     * 任务id
     */
    @Column(columnDefinition = "varchar(50) comment '任务id'")
    private String taskRecordId;

    /**
     * 任务对象记录表id
     */
    @Column(columnDefinition = "varchar(50) comment '任务对象记录表id'")
    private String taskObjectId;

    /**
     * 服务类型
     */
    @Column(columnDefinition = "varchar(50) comment '服务类型'")
    private String serviceType;

    /**
     * 维修类型
     */
    @Column(columnDefinition = "varchar(50) comment '维修类型'")
    private String maintainType;

    /**
     * 来源
     */
    @Column(columnDefinition = "varchar(50) comment '来源'")
    private String source;

    /**
     * 养护单位
     */
    @Column(columnDefinition = "varchar(50) comment '养护单位'")
    private String maintainUnitId;

    /**
     * 作业对象类型Id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象类型Id'")
    private String jobObjectTypeId;

    /**
     * 作业对象类型编码
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象类型编码'")
    private String jobObjectTypeCode;

    /**
     * 作业对象类型name
     */
    @Column(columnDefinition = "varchar(255) comment '作业对象类型name'")
    private String jobObjectTypeName;

    /**
     * 作业对象id
     */
    @Column(columnDefinition = "varchar(50) comment '作业对象id'")
    private String jobObjectId;

    /**
     * 作业对象name
     */
    @Column(columnDefinition = "varchar(255) comment '作业对象name'")
    private String jobObjectName;

    /**
     * 父级设施Id
     */
    @Column(columnDefinition = "varchar(50) comment '父级设施Id'")
    private String parentFacilityId;

    /**
     * 父级设施名称
     */
    @Column(columnDefinition = "varchar(50) comment '父级设施名称'")
    private String parentFacilityName;

    /**
     * 小类-作业对象
     */
    @Column(columnDefinition = "varchar(500) comment '小类-作业对象'")
    private String subJobObjects;

    /**
     * 小类-作业对象name
     */
    @Column(columnDefinition = "varchar(500) comment '小类-作业对象name'")
    private String subJobObjectNames;

    /**
     * 计划维修时间
     */
    @Column(columnDefinition = "date comment '计划维修时间'")
    private LocalDate planRepairDate;

    /**
     * 备注
     */
    @Column(columnDefinition = "varchar(2000) comment '备注'")
    private String memo;

    /**
     * 提交状态
     */
    @Column(columnDefinition = "varchar(50) comment '提交状态'")
    private String submitStatus;

    /**
     * 状态
     */
    @Column(columnDefinition = "varchar(50) comment '状态'")
    private String status;

    /**
     * 投入人员
     */
    @Column(columnDefinition = "varchar(1000) comment '投入人员'")
    private String inputStaffIds;

    /**
     * 照片
     */
    @Column(columnDefinition = "longtext comment '照片'")
    private String photos;

    /**
     * 描述
     */
    @Column(columnDefinition = "longtext comment '描述'")
    private String description;

    /**
     * 维修金额
     */
    @Column(columnDefinition = "decimal(10,3) comment '维修金额'")
    private BigDecimal amount;

    /**
     * 提交时间
     */
    @Column(columnDefinition = "dateTime comment '提交时间'")
    private LocalDateTime submitTime;

    /**
     * 操作时间
     */
    @Column(columnDefinition = "dateTime comment '操作时间'")
    private LocalDateTime operationTime;

    /**
     * 操作人
     */
    @Column(columnDefinition = "varchar(50) comment '操作人'")
    private String operatorUserId;

    /**
     * 操作人
     */
    @Column(columnDefinition = "varchar(50) comment '操作人'")
    private String operatorUserName;

}
