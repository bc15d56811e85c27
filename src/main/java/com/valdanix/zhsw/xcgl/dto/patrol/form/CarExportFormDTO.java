/*
 * Adds string check results, one per inspected part, to the inherited export fields; Lombok @Data
 * generates the getters, setters, equals and toString.
 */
package com.valdanix.zhsw.xcgl.dto.patrol.form;

import lombok.Data;

@Data
public class CarExportFormDTO extends BaseExportFormDTO {
    private String tireCheck;
    private String engineCheck;
    private String brakeCheck;
    private String lampHornCheck;
    private String oilWaterCheck;
    private String otherCheck;

    private String distributionBoxCheck;

    private String alternatorCheck;

    private String hydraulicPipeCheck;

    private String otherSpecialComponentsCheck;
}
