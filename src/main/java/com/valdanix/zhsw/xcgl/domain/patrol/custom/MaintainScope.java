/*
 * Defines a maintenance scope type as a table mapped for both JPA/Hibernate and MyBatis-Plus
 * through TABLE_NAME. A scope pairs a maintaining (submitting) unit with a managing (receiving)
 * unit and a business type. The yearly plan has columns with these same three names, plus a
 * scopeId.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.Table;

/**
 * 养护范围类型
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Table(appliesTo = MaintainScope.TABLE_NAME,comment = "养护范围类型")
@Entity(name = MaintainScope.TABLE_NAME)
@TableName(MaintainScope.TABLE_NAME)
public class MaintainScope extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_custom_maintain_scope";

    @Column(columnDefinition = "varchar(50) comment '名称'")
    private String name;

    @Column(columnDefinition = "varchar(50) comment '养护单位/报送单位'")
    private String maintainUnitId;

    @Column(columnDefinition = "varchar(50) comment '管理单位/收送单位'")
    private String manageUnitId;

    @Column(columnDefinition = "varchar(50) comment '业务类型Id'")
    private String businessTypeId;

    /**
     * The column is a nullable Boolean with no default, so a row may hold null as well as true or
     * false.
     */
    @Column(columnDefinition = "bit comment '启用'")
    private Boolean enable;

    @Column(columnDefinition = "datetime comment '构建时间'")
    private LocalDateTime buildTime;

}
