/*
 * Lines grouped by defect level into map layers, one list for each level from one to four, using
 * LineDTO.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;

import java.util.List;

import lombok.Data;

/**
 * 各缺陷等级管线图层
 */
@Data
public class DefectLevelLayerDTO {

    private List<LineDTO> oneLevelList;
    private List<LineDTO> twoLevelList;
    private List<LineDTO> threeLevelList;
    private List<LineDTO> fourLevelList;
}
