// Stand-in for the facility v2 server's name-value pair.
package com.valdanix.cloud.sdk.api.dto.zhswjcssv2;

import lombok.Data;

@Data
public class NameValueDTO {
    private String name;
    private String value;
}
