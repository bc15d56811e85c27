// Stand-in for the field-worker (zyry) server's query of cleaners.
package com.valdanix.cloud.sdk.api.dto.zyry;

import java.util.List;

import lombok.Data;

@Data
public class CleanerSearchDTO {
    private List<String> idList;
}
