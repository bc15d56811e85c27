/*
 * Describes one check item in a group: its content text, data source, related factor, order, code,
 * field type and state, plus abnormal-mode and attachment display rules. JPA builds columns from
 * the @Column definitions, MyBatis-Plus maps rows via TABLE_NAME, and base columns come from
 * AbstractBaseDeleteModel.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.config;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

@Entity(name = "zhsw_patrol_standard")
@Table(appliesTo = "zhsw_patrol_standard", comment = "检查内容")
@TableName(PatrolStandard.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolStandard extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_standard";

    @Column(columnDefinition = "varchar(50) comment '分组ID'")
    private String groupId;

    @Column(columnDefinition = "varchar(50) comment '检查内容'")
    private String content;

    @Column(columnDefinition = "varchar(50) comment '数据来源'")
    private String dataSource;

    @Column(columnDefinition = "varchar(50) comment '关联因子ID'")
    private String relatedFactorId;

    @Column(columnDefinition = "varchar(1000) comment '关联因子'")
    private String relatedFactor;

    /**
     * IGNORED makes MyBatis-Plus updates write this column even when null, so saving an item
     * without orderIndex clears the stored order instead of keeping it.
     */
    @Column(columnDefinition = "int comment '排序号'")
    @TableField(updateStrategy = FieldStrategy.IGNORED)
    private Integer orderIndex;

    @Column(columnDefinition = "varchar(50) comment '启用状态'")
    private Boolean state;

    @Column(columnDefinition = "varchar(50) comment '编码'")
    private String code;

    @Column(columnDefinition = "varchar(50) comment '字段类型'")
    private String fieldType;

    /**
     * Bit 1 turns normal/abnormal mode on and 0 turns it off; abnormalTypeId below holds the id of
     * the abnormal type the item belongs to.
     */
    @Column(columnDefinition = "bit comment '正异常模式，1-开启 0-关闭'")
    private Boolean enableAbnormalModel;

    @Column(columnDefinition = "varchar(50) comment '所属异常类型ID'")
    private String abnormalTypeId;

    /**
     * Remarks, photos and videos each have a show flag and a required flag stored as bit columns.
     * Each pair is two independent fields, and nothing here ties required to shown.
     */
    @Column(columnDefinition = "bit comment '备注是否展示'")
    private Boolean showRemarks;

    @Column(columnDefinition = "bit comment '备注是否必填'")
    private Boolean requiredRemarks;

    @Column(columnDefinition = "bit comment '照片是否展示'")
    private Boolean showPhotos;

    @Column(columnDefinition = "bit comment '照片是否必填'")
    private Boolean requiredPhotos;

    @Column(columnDefinition = "bit comment '视频是否展示'")
    private Boolean showVideos;

    @Column(columnDefinition = "bit comment '视频是否必填'")
    private Boolean requiredVideos;

}
