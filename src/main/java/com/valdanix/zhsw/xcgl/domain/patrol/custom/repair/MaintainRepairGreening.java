/*
 * Greening repair entity built like the garden one: MaintainRepair's fields plus an Integer count
 * in a separate table. The table name is shared by the JPA and MyBatis-Plus annotations.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修-绿化
 */
@Entity(name = "zhsw_custom_maintain_repair_greening")
@org.hibernate.annotations.Table(appliesTo = "zhsw_custom_maintain_repair_greening", comment = "维修-绿化")
@TableName(MaintainRepairGreening.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairGreening extends MaintainRepair {
    public static final String TABLE_NAME = "zhsw_custom_maintain_repair_greening";

    /**
     * The annotation affects only JPA schema generation, giving an int column with a comment; the
     * Java type stays a nullable Integer.
     */
    @Column(columnDefinition = "int comment '数量'")
    private Integer count;
}
