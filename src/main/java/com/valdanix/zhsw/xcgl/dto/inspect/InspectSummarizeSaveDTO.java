/*
 * Request body for saving one tenant's inspection summary for a day: the content codes covered
 * and, per theme, the assigned users.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.Collection;
import java.util.Date;
import java.util.List;

@Data
public class InspectSummarizeSaveDTO {

    @Schema(description = "租户Id")
    private String tenantId;

    /**
     * Sent and read as a day-only string in the GMT+8 zone, so the stored time is midnight there.
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date date;

    @Schema(description = "巡查养护内容, UMS参数CODE")
    private Collection<String> contentCodes;

    @Schema(description = "主题人员配置")
    private List<ThemeStaffDTO> themeUserList;

    @Schema(description = "备注")
    private String remarks;

    /**
     * One theme together with the users assigned to it.
     */
    @Data
    public static final class ThemeStaffDTO {

        @Schema(description = "主题ID")
        private String themeId;

        @Schema(description = "用户ID")
        private Collection<String> userIds;
    }

}
