/*
 * Persists a named detection standard for industrial user sampling. Only the name is declared
 * here. Equality includes the inherited base-model fields because callSuper is true.
 */
package com.valdanix.zhsw.psfw.domain.sewage;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 工业用户采样检测标准
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(SewageUserSamplingDetectionStandard.TABLE_NAME)
@Entity(name = SewageUserSamplingDetectionStandard.TABLE_NAME)
public class SewageUserSamplingDetectionStandard extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_sewage_user_sampling_detection_standard";

    @TableField(value = "name")
    @Column(columnDefinition = "varchar(50) comment '检测标准名称'")
    private String name;
}
