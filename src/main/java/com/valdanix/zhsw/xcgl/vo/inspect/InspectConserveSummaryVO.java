/*
 * Conserve summary for an inspection: free-text remarks plus a list of content entries, each with
 * a code, a name and a finished flag.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
public class InspectConserveSummaryVO {
    @Schema(description = "备注")
    private String remarks;
    @Schema(description = "其他任务")
    private List<ContentDTO> conserveList;

    /**
     * The generated constructor takes contentCode, contentName and finished in that order.
     */
    @Data
    @AllArgsConstructor
    public static final class ContentDTO {
        private String contentCode;
        private String contentName;
        /**
         * 是否已完成:false-未完成;true-已完成
         */
        private Boolean finished;
    }
}
