/*
 * Sync table for patrol job objects; it adds no fields, so all its columns come from AbstractSync
 * and its base model.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.sync;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The idx_tenant_id index covers tenantId, which neither this class nor AbstractSync declares, so
 * the base model supplies it.
 */
@Table(name = PatrolJobObjectSync.TABLE_NAME,
        indexes = {
                @Index(name = "idx_tenant_id", columnList = "tenantId"),
        })
@TableName(PatrolJobObjectSync.TABLE_NAME)
@Entity(name = PatrolJobObjectSync.TABLE_NAME)
@org.hibernate.annotations.Table(appliesTo = PatrolJobObjectSync.TABLE_NAME,
        comment = "巡检对象同步表")
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectSync extends AbstractSync{

    public static final String TABLE_NAME = "zhsw_patrol_job_object_sync";
}
