/*
 * Table row for an inspection standard, linked by id to a theme and a group, with content text, a
 * dataSource string, an Integer orderIndex and a Boolean state. TABLE_NAME serves both @TableName
 * and @Entity.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * InspectStandard
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(InspectStandard.TABLE_NAME)
@Entity(name = InspectStandard.TABLE_NAME)
public class InspectStandard extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_inspect_standard";

    private String themeId;
    private String content;
    private String groupId;
    private String dataSource;
    private Integer orderIndex;
    private Boolean state;
}
