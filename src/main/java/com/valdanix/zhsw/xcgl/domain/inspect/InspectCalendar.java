/*
 * Table row for an inspection calendar entry on one LocalDate, linked to a theme by themeId, with
 * a cycle string and remarks.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDate;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * InspectCalendar
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(InspectCalendar.TABLE_NAME)
@Entity(name = InspectCalendar.TABLE_NAME)
public class InspectCalendar extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_inspect_calendar";

    private LocalDate date;
    private String remarks;
    private String themeId;
    private String cycle;
}
