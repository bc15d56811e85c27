/*
 * Table row for an inspection task on one LocalDate, linked by id to a calendar entry and a theme,
 * with its own cycle string and remarks. @EqualsAndHashCode(callSuper = true) makes equality also
 * depend on the inherited fields.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDate;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * InspectTask
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(InspectTask.TABLE_NAME)
@Entity(name = InspectTask.TABLE_NAME)
public class InspectTask extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_inspect_task";

    private LocalDate date;
    private String calendarId;
    private String themeId;
    private String remarks;
    private String cycle;
}
