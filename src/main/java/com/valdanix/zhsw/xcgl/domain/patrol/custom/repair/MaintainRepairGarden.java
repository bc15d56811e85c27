/*
 * Garden repair entity: MaintainRepair's fields plus an Integer count, stored in its own table.
 * Both frameworks get that table from TABLE_NAME.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.custom.repair;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修-园林
 */
@Entity(name = "zhsw_custom_maintain_repair_garden")
@org.hibernate.annotations.Table(appliesTo = "zhsw_custom_maintain_repair_garden", comment = "维修-园林")
@TableName(MaintainRepairGarden.TABLE_NAME)
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairGarden extends MaintainRepair {
    public static final String TABLE_NAME = "zhsw_custom_maintain_repair_garden";

    /**
     * columnDefinition only shapes the DDL that JPA generates: an int column carrying a comment.
     */
    @Column(columnDefinition = "int comment '数量'")
    private Integer count;
}
