/*
 * A CCTV defect assessment of one line segment: start and end depths, structural and functional
 * figures, levels, densities, repair and assessment text, and the line data.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * CCTV缺陷评估
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CctvFlawAccessDTO extends BaseDTO {

    private String infoId;

    private String startDeep;

    private String endDeep;

    /**
     * The construction and function fields mirror each other. Every measure is a String, so this
     * class fixes neither its numeric form nor its unit.
     */
    private String constructionAvg;

    private String constructionMax;

    private String constructionLevel;

    private String constructionDensity;

    private String constructionRepair;

    private String constructionAssess;

    private String functionAvg;

    private String functionMax;

    private String functionLevel;

    private String functionDensity;

    private String functionRepair;

    private String functionAssess;

    private LocalDate monitorEndTime;

    private String lineCode;

    private String cctvLineCode;

    private String ds;

    private String texture;

    private String lineLength;
}
