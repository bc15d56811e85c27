/*
 * Pairs a settlement method's display name with the list of keys it contains.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@AllArgsConstructor
@Data
public class SettlementMethodShowDTO {
    private String name;
    private List<String> containKey;
}
