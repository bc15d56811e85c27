// Stand-in for the field-worker (zyry) server's cleaner.
package com.valdanix.cloud.sdk.api.dto.zyry;

import lombok.Data;

@Data
public class CleanerVO {
    private String id;
    private String staffName;
    private String phone;
}
