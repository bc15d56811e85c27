/*
 * Lombok data holder for one extend row of a standard, tied to it by standardId, with a numeric
 * type and its name, a code, a name and two symbol strings.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardExtendDTO extends BaseDTO {
    private Integer type;

    private String typeName;

    private String code;

    private String relationSymbol;

    private String symbol;

    private String standardId;

    private String name;
//FIELDS
}
