/*
 * Response object for one change-log entry of an inspect record, holding who submitted it, when,
 * and what content. The equals and hashCode methods that Lombok generates also compare the
 * AbstractBaseDTO fields.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
public class InspectChangeLogVO extends AbstractBaseDTO {
    @Schema(description = "巡查记录ID")
    private String inspectRecordId;
    /**
     * Serialized to JSON as yyyy-MM-dd HH:mm:ss text in the GMT+8 zone rather than as a timestamp.
     */
    @Schema(description = "提交时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date submitTime;
    @Schema(description = "提交人ID")
    private String submitUserId;
    @Schema(description = "提交人姓名")
    private String submitUserName;
    @Schema(description = "提交内容")
    private String submitContent;
}
