// Stand-in for the maker's framework file reference: id and name.
package com.valdanix.cloud.vfs.lite.base.dto;

import lombok.Data;

@Data
public class FileDTO {
    private String id;
    private String name;
}
