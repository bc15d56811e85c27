package com.valdanix.zhsw.psfw.dto.weather.sds;

import java.util.List;

import lombok.Data;

/**
 * A page of SDS readings: the total and the page's items.
 */
@Data
public class SdsDataStoreDTO {

    /**
     * Total across all pages; items holds only this page.
     */
    private Long total;

    private List<SdsItemDTO> items;
}
