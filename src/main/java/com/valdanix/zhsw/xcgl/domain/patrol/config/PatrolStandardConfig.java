/*
 * Table row for a patrol standard configuration of a business type: three pairs of show and
 * required flags cover remarks, photos and videos, together with name, modelType, description and
 * an Integer orderIndex.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolStandardConfig
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolStandardConfig.TABLE_NAME)
@Entity(name = PatrolStandardConfig.TABLE_NAME)
public class PatrolStandardConfig extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_standard_config";

    /**
     * Each show flag pairs with the required flag below it; all are boxed, so any of them can be
     * null.
     */
    private Boolean showRemarks;
    private Boolean requiredRemarks;
    private Boolean showPhotos;
    private Boolean requiredPhotos;
    private Boolean showVideos;
    private Boolean requiredVideos;
    private String name;
    private String businessTypeId;
    private String modelType;
    private String description;
    private Integer orderIndex;
}
