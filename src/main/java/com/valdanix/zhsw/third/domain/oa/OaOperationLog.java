/*
 * Stores one OA operation log entry in zhsw_oa_operation_log, mapped for MyBatis-Plus and JPA by
 * one shared table-name constant and explicit per-field column names. Lombok supplies accessors, a
 * builder and both constructors, and equals/hashCode also cover the fields inherited from
 * AbstractBaseDeleteModel.
 */
package com.valdanix.zhsw.third.domain.oa;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName(OaOperationLog.TABLE_NAME)
@Entity(name = OaOperationLog.TABLE_NAME)
public class OaOperationLog extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_oa_operation_log";

    /**
     * Mapped to longtext rather than varchar, so the text is not held to the 50-character width of
     * the other columns.
     */
    @TableField("message")
    @Column(columnDefinition = "longtext comment '操作信息'")
    private String message;

    @TableField("business_type")
    @Column(columnDefinition = "varchar(50) comment '操作业务类型'")
    private String businessType;

    @TableField("function_type")
    @Column(columnDefinition = "varchar(50) comment '操作方法'")
    private String functionType;

    /**
     * LocalDateTime carries no zone, matching the zone-less datetime column.
     */
    @TableField("operation_time")
    @Column(columnDefinition = "datetime comment '操作时间'")
    private LocalDateTime operationTime;

    @TableField("tenant_id")
    @Column(columnDefinition = "varchar(50) comment '租户ID'")
    private String tenantId;

}
