/*
 * Table row for one checked item of an inspection record: recordId links to the record, standardId
 * and a copy of standardName identify the standard, and the Boolean value holds the outcome.
 */
package com.valdanix.zhsw.xcgl.domain.inspect;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * InspectRecordItem
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(InspectRecordItem.TABLE_NAME)
@Entity(name = InspectRecordItem.TABLE_NAME)
public class InspectRecordItem extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_inspect_record_item";

    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean value;
    private String standardId;
    private String standardName;
    private String recordId;
}
