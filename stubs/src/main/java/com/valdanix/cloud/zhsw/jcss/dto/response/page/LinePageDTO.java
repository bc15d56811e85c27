// Stand-in for the jcss client library's page of drainage lines (the rows of the page and the total).
package com.valdanix.cloud.zhsw.jcss.dto.response.page;

import java.util.List;

import lombok.Data;

@Data
public class LinePageDTO<T> {

    private List<T> rows;
    private Long total;
}
