/*
 * Holds the request data for transferring a patrol task record from a source user to a receiving
 * user, along with a transfer note, transfer time, status and the nested task detail.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.xcgl.dto.BaseDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@Schema(description = "转交")
public class TransmitSavaUpdateDTO extends BaseDTO {

    @Schema(description = "任务id")
    private String taskRecordId;

    @Schema(description = "来源人")
    private String sourceUser;

    @Schema(description = "来源人")
    private String sourceUserName;

    @Schema(description = "转交说明")
    private String transmitRemark;

    /**
     * Jackson parses and writes this as yyyy-MM-dd HH:mm:ss in GMT+8, not in the server's zone.
     */
    @Schema(description = "转交时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime transmitTime;

    @Schema(description = "被转交人")
    private String transmitUserId;

    @Schema(description = "被转交人")
    private String transmitUserName;

    @Schema(description = "是否含有自己")
    private Integer isInclude;

    @Schema(description = "状态")
    private Integer status;

    @Schema(description = "状态")
    private String statusName;

    @Schema(description = "详情")
    private TaskDetailDTO detail;

}
