/*
 * Carries one construction total, a length or a count, plus the facility ids that were counted,
 * grouped by infrastructure type code.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The all-args constructor takes total first, then the type-code-to-id-list map.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "工程施工统计")
public class ConstructionDetailDTO implements Serializable {

    /**
     * 总量
     */
    @Schema(description = "长度或者数量")
    private Long total;

    /**
     * 统计的基础设施类型code和idList map
     */
    @Schema(description = "统计的基础设施类型code和idList map")
    private Map<String, List<String>> constructionFacilityIdList;

}
