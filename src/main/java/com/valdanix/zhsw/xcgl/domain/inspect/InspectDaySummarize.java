/*
 * Table row for a daily inspection summary: the day is held as a String, not a date type, and
 * contentCodes is a single String next to free-text remarks. MyBatis-Plus and JPA share the
 * TABLE_NAME mapping.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * InspectDaySummarize
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(InspectDaySummarize.TABLE_NAME)
@Entity(name = InspectDaySummarize.TABLE_NAME)
public class InspectDaySummarize extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_inspect_day_summarize";

    private String contentCodes;
    private String remarks;
    private String day;
}
