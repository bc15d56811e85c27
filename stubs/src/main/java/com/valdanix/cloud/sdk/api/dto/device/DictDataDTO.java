// Stand-in for the device SDK DTO of a key/name pair.
package com.valdanix.cloud.sdk.api.dto.device;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictDataDTO {
    private String key;
    private String value;
}
