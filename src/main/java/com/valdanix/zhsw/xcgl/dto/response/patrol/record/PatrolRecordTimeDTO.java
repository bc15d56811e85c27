/*
 * Carries one pause time and one continue time for a patrol record, formatted as "yyyy-MM-dd
 * HH:mm:ss" for both Jackson and fastjson.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * @description: 暂停和继续时间
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class PatrolRecordTimeDTO implements Serializable {

    /**
     * The pattern is declared once for Jackson and once for fastjson, so both libraries write the
     * same text. A change to one pattern should be made to the other as well.
     */
    @Schema(description = "暂停时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime pauseTime;
    @Schema(description = "继续时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime continueTime;

    /**
     * Lombok does not generate a getter or setter that is already written, so these explicit
     * accessors are the ones in use.
     */
    public LocalDateTime getPauseTime() {
        return pauseTime;
    }

    public LocalDateTime getContinueTime() {
        return continueTime;
    }

    /**
     * Jackson reads this annotation together with the one on the field. Keep the two patterns the
     * same so that parsing on input matches the format used on output.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setPauseTime(LocalDateTime pauseTime) {
        this.pauseTime = pauseTime;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setContinueTime(LocalDateTime continueTime) {
        this.continueTime = continueTime;
    }

}
