// Stand-in for the maker's framework Excel import result: the rows read and the messages of bad rows.
package com.valdanix.cloud.vfs.lite.base.dto.excel;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExcelReadDTO<T> {
    private List<T> datas;
    private List<ExcelMessageDTO> messages;
}
