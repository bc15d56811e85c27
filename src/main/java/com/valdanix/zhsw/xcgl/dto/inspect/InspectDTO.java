/*
 * Submission of one inspection record: record id, photos, remarks, submitting user, tenant and a
 * list of per-standard results.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import lombok.Data;

import java.io.Serializable;

/**
 * InspectDTO
 */
@Data
public class InspectDTO implements Serializable {

    private String inspectRecordId;
    private String photos;
    private String remarks;
    private String userId;
    private java.util.List<ItemDTO> items;
    private String tenantId;

    @Data
    public static class ItemDTO implements Serializable {
        private String standardId;
        /**
         * A Boolean wrapper, so each result may be true, false or null when absent.
         */
        private Boolean value;
    }
}
