/*
 * Table row for a group of inspection standards within a theme. parentId points at another group,
 * so groups can nest into a tree, and orderIndex is an Integer.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * InspectStandardGroup
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(InspectStandardGroup.TABLE_NAME)
@Entity(name = InspectStandardGroup.TABLE_NAME)
public class InspectStandardGroup extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_inspect_standard_group";

    private String themeId;
    private String name;
    private String parentId;
    private Integer orderIndex;
}
