/*
 * Table row linking a person, by name and userId, to a team through teamId; duty is an Integer
 * code that this class does not define.
 */
package com.valdanix.zhsw.xcgl.domain.patrol;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TeamPeople
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(TeamPeople.TABLE_NAME)
@Entity(name = TeamPeople.TABLE_NAME)
public class TeamPeople extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_team_people";

    private String teamId;
    private String name;
    private String userId;
    private Integer duty;
}
