// Stand-in for the maker's framework page holder (older generation): rows and total.
package com.valdanix.cloud.vfs.data.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DataStore<T> {
    private long total;
    private List<T> rows = new ArrayList<>();
}
