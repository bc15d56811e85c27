/*
 * Table row for a detail entry under an abnormal type, linked by abnormalTypeId, with a code, a
 * name and an Integer orderIndex. MyBatis-Plus and JPA both map it through TABLE_NAME.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolAbnormalDetail
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolAbnormalDetail.TABLE_NAME)
@Entity(name = PatrolAbnormalDetail.TABLE_NAME)
public class PatrolAbnormalDetail extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_abnormal_detail";

    private String abnormalTypeId;
    private String code;
    private String name;
    private Integer orderIndex;
}
