/*
 * Declares the columns shared by the app sync tables: source type with its id and code, the
 * object's big and small type, and the source object id, each mapped into every subclass's own
 * table.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.sync;

import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>App接口数据同步表, 请在实现类添加 @TableName注解</p>
 */
@Data
@MappedSuperclass // 只让子类继承呀，相关的注解一起
@EqualsAndHashCode(callSuper = true)
public class AbstractSync extends AbstractBaseModel {

    /**
     * Integer, so it may be null; the column definition names only codes 1 and 2.
     */
    @Column(columnDefinition = "int comment '同步类型  1.设施 2.设备'")
    private Integer fromType;

    @Column(columnDefinition = "varchar(50) comment '同步类型ID'")
    private String fromTypeId;

    @Column(columnDefinition = "varchar(50) comment '同步类型CODE'")
    private String fromTypeCode;

    @Column(columnDefinition = "varchar(50) comment '对象大类ID'")
    private String bigTypeId;

    @Column(columnDefinition = "varchar(50) comment '对象大类NAME'")
    private String bigTypeName;

    @Column(columnDefinition = "varchar(50) comment '对象小类ID'")
    private String smallTypeId;

    @Column(columnDefinition = "varchar(50) comment '对象小类NAME'")
    private String smallTypeName;

    @Column(columnDefinition = "varchar(50) comment '同步对象ID'")
    private String fromId;

}
