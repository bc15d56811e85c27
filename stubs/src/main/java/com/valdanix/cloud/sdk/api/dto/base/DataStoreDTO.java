// Stand-in for the SDK's page of rows (total and rows), as the cqaqsc server returns it.
package com.valdanix.cloud.sdk.api.dto.base;

import java.util.List;

import lombok.Data;

@Data
public class DataStoreDTO<T> {
    private long total;
    private List<T> rows;
}
