/*
 * One data point: a code, its value as text and its time as text.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class SdsDataDTO {
    private String code;
    private String value;

    private String time;
//FIELDS
}
