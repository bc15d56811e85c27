// Stand-in for the maker's framework Excel import message: the line and what is wrong with it.
package com.valdanix.cloud.vfs.lite.base.dto.excel;

import java.util.List;

import lombok.Data;

@Data
public class ExcelMessageDTO {
    private int lineNum;
    private List<String> messages;
}
