/*
 * Groups the defect points of one defect code by level, with one list for each level from one to
 * four.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import java.util.List;

import lombok.Data;

/**
 * 某一缺陷代码按等级(1-4级)的缺陷
 */
@Data
public class CctvAnalyzeFlawDTO {

    private List<CctvAnalyzeLineDetailDTO> one;
    private List<CctvAnalyzeLineDetailDTO> two;
    private List<CctvAnalyzeLineDetailDTO> three;
    private List<CctvAnalyzeLineDetailDTO> four;
}
