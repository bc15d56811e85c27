package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 检查主题 domain类
 */
@Entity(name = InspectTheme.TABLE_NAME)
@Table(appliesTo = InspectTheme.TABLE_NAME, comment = "检查主题")
@TableName(InspectTheme.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class InspectTheme extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_inspect_theme";


    /**
     * 主题名称
     */
    @Column(columnDefinition = "varchar(50) comment '主题名称'")
    private String name;

    /**
     * 所属类型
     */
    @Column(columnDefinition = "varchar(50) comment '所属类型'")
    private String formType;

    /**
     * 巡检对象类型
     */
    @Column(columnDefinition = "varchar(50) comment '巡检对象类型'")
    private String objectTypeId;

    /**
     * 模式选择
     */
    @Column(columnDefinition = "varchar(50) comment '模式选择'")
    private String modelType;

    /**
     * 备注
     */
    @Column(columnDefinition = "bit comment '备注'")
    private Boolean showRemarks;

    /**
     * 备注
     */
    @Column(columnDefinition = "bit comment '备注'")
    private Boolean requiredRemarks;

    /**
     * 照片
     */
    @Column(columnDefinition = "bit comment '照片'")
    private Boolean showPhotos;

    /**
     * 照片
     */
    @Column(columnDefinition = "bit comment '照片'")
    private Boolean requiredPhotos;

    /**
     * 描述
     */
    @Column(columnDefinition = "varchar(2000) comment '描述'")
    private String description;

    /**
     * 排序号
     */
    @Column(columnDefinition = "int comment '排序号'")
    private Integer orderIndex;
}
