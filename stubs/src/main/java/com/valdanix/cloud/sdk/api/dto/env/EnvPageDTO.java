// Stand-in for the environment-data (SDS) server's page of items.
package com.valdanix.cloud.sdk.api.dto.env;

import java.util.List;

import lombok.Data;

@Data
public class EnvPageDTO<T> {
    private long total;
    private List<T> items;
}
