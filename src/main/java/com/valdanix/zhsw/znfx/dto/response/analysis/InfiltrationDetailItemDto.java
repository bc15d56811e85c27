/*
 * Pairs a monitor code with a ratio for infiltration detail listings.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class InfiltrationDetailItemDto {
    private String monitorCode;
    private Double ratio;
    
}
