// Stand-in for the facility SDK DTO of the input component of an extend field.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class ComponentDTO {
    private String type;
    private String dataSource;
}
