/*
 * Table row for a patrol team of a business type and an owning unit, holding its name, the id of
 * the user on duty, a phone number and a remark. TABLE_NAME is shared by the MyBatis-Plus and JPA
 * mappings.
 */
package com.valdanix.zhsw.xcgl.domain.patrol;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Team
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(Team.TABLE_NAME)
@Entity(name = Team.TABLE_NAME)
public class Team extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_team";

    private String businessTypeId;
    private String ownershipUnit;
    private String name;
    private String dutyUserId;
    private String phone;
    private String remark;
}
