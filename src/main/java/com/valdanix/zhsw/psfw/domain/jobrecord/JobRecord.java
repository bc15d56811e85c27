/*
 * Represents one timer record row, mapped to the same table by JPA (@Entity, whose
 * columnDefinition strings shape generated DDL) and by MyBatis-Plus (@TableName with
 * autoResultMap), while Lombok generates accessors, a builder and both constructors.
 */
package com.valdanix.zhsw.psfw.domain.jobrecord;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>Description: [定时器记录表]</p>
 *
 */
@Entity(name = JobRecord.TABLE_NAME)
@Data
@Builder
@TableName(value = JobRecord.TABLE_NAME, autoResultMap = true)
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value = "定时器记录表", description = "定时器记录表")
public class JobRecord extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_job_record";
    @Schema(description = "定时器名称")
    @Column(columnDefinition = "varchar(255) not null comment '定时器名称'")
    private String name;

    /**
     * The column is declared not null, so a record needs a time set before it is saved.
     */
    @Schema(description = "定时器最后执行时间")
    @Column(columnDefinition = "datetime not null comment '定时器最后执行时间'")
    private LocalDateTime lastRuntime;

    @Schema(description = "备注信息")
    @Column(columnDefinition = "text null comment '备注信息'")
    private String remark;
}
