/*
 * Carries a large-diameter pipe analysis result as a Lombok @Data bean with generated accessors,
 * equals and hashCode. Work orders appear both as a summary string and as a list, and patrol
 * records as a count and a list; nothing here keeps either pair consistent.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "大口径分析返回dto")
public class LargeApertureDetailDTO {
   @Schema(description = "编码")
   private String code;
   @Schema(description = "口径（mm）")
   private Double ds;
   @Schema(description = "实时压力（MPa）")
   private String pressure;
   @Schema(description = "工单情况")
   private String caseListStr;
   @Schema(description = "工单列表")
   private List<CaseInfoVO> caseList;
   @Schema(description = "巡检记录个数")
   private Integer patrolRecord;
   @Schema(description = "巡检记录列表")
   private List<TaskPageDTO> patrolRecords;
   @Schema(description = "所在道路")
   private String roadName;
   @Schema(description = "基础设施id")
   private String facilityId;
}
