/*
 * Maps a disease-type entry to its own table for JPA and MyBatis-Plus through the shared
 * TABLE_NAME constant, linking a name to a business type id and a job object type id.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Table;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity(name = MaintainDiseaseType.TABLE_NAME)
@Table(appliesTo = MaintainDiseaseType.TABLE_NAME, comment = "病害类型")
@TableName(value = MaintainDiseaseType.TABLE_NAME)
public class MaintainDiseaseType extends AbstractBaseDeleteModel {
    public static final String TABLE_NAME = "zhsw_custom_maintain_disease_type";

    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    @Column(columnDefinition = "varchar(50) comment '业务类型'")
    private String businessTypeId;

    @Column(columnDefinition = "varchar(50) comment '对象小类'")
    private String jobObjectTypeId;

    /**
     * A boxed Boolean, so enable can be null as well as true or false, and callers that test it
     * need to handle all three.
     */
    @Column(columnDefinition = "bit comment '启用'")
    private Boolean enable;
}
