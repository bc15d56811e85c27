/*
 * Patrol standard as displayed or filled in: it inherits configId and configName from
 * PatrolConfigInfoDTO, adds record-level memo, media ids and show or required switches, and nests
 * one PatrolStandardDetailInfoDTO per standard item. Each detail holds its standard, field type,
 * abnormal settings, group placement, the answers given and two option lists. The detail's field
 * constructors fill only definition fields, so answers and option lists stay null until setters
 * run. equals and hashCode also compare the inherited config fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardInfoDTO
 */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class PatrolStandardInfoDTO extends com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO implements Serializable {

    /**
     * No constructor fills this list; it is null until set.
     */
    private java.util.List<PatrolStandardDetailInfoDTO> details;
    private String memo;
    private String photoIds;
    private String videos;
    /**
     * Record-level show and required switches, each a Boolean that may be null.
     */
    private Boolean showRemarks;
    private Boolean requiredRemarks;
    private Boolean showPhotos;
    private Boolean requiredPhotos;
    private Boolean showVideos;
    private Boolean requiredVideos;

    @Data
    @lombok.NoArgsConstructor
    public static class PatrolStandardDetailInfoDTO implements Serializable {
        /**
         * Neither field constructor sets id.
         */
        private String id;
        private String standardId;
        private String standardName;
        private String code;
        private String fieldType;
        private String fieldTypeName;
        private Boolean enableAbnormalModel;
        private String abnormalTypeId;
        private String abnormalTypeName;
        private Boolean showRemarks;
        private Boolean requiredRemarks;
        private Boolean showPhotos;
        private Boolean requiredPhotos;
        private Boolean showVideos;
        private Boolean requiredVideos;
        private String parentGroupId;
        private String groupId;
        private String parentGroupName;
        private String groupName;
        /**
         * value, textValue, voiceIds, pictureIds, memo, photoIds and videos hold the answer and
         * stay null after either field constructor.
         */
        private Boolean value;
        private String textValue;
        private String voiceIds;
        private String pictureIds;
        private String memo;
        private String photoIds;
        private String videos;
        /**
         * Two option lists of the same type; neither constructor fills them.
         */
        private java.util.List<PatrolStandardOptionDTO> abnormalOptionValues;
        private java.util.List<PatrolStandardOptionDTO> optionValues;

        /**
         * Definition plus group placement: runs the 14-argument constructor, then sets the two
         * group ids and names. Many arguments share a type, so swapping two String or Boolean
         * arguments still compiles and silently misplaces values.
         */
        public PatrolStandardDetailInfoDTO(String standardId, String standardName, String code, String fieldType,
                                           String fieldTypeName, Boolean enableAbnormalModel, String abnormalTypeId,
                                           String abnormalTypeName, Boolean showRemarks, Boolean requiredRemarks,
                                           Boolean showPhotos, Boolean requiredPhotos, Boolean showVideos,
                                           Boolean requiredVideos, String parentGroupId, String groupId,
                                           String parentGroupName, String groupName) {
            // this() must be the first statement, so the shared assignments run before the group
            // fields are set.
            this(standardId, standardName, code, fieldType, fieldTypeName, enableAbnormalModel, abnormalTypeId,
                    abnormalTypeName, showRemarks, requiredRemarks, showPhotos, requiredPhotos, showVideos, requiredVideos);
            this.parentGroupId = parentGroupId;
            this.groupId = groupId;
            this.parentGroupName = parentGroupName;
            this.groupName = groupName;
        }

        /**
         * Definition only: copies 14 arguments into the same-named fields, leaving id, group
         * fields, answers and option lists null.
         */
        public PatrolStandardDetailInfoDTO(String standardId, String standardName, String code, String fieldType,
                                           String fieldTypeName, Boolean enableAbnormalModel, String abnormalTypeId,
                                           String abnormalTypeName, Boolean showRemarks, Boolean requiredRemarks,
                                           Boolean showPhotos, Boolean requiredPhotos, Boolean showVideos,
                                           Boolean requiredVideos) {
            this.standardId = standardId;
            this.standardName = standardName;
            this.code = code;
            this.fieldType = fieldType;
            this.fieldTypeName = fieldTypeName;
            this.enableAbnormalModel = enableAbnormalModel;
            this.abnormalTypeId = abnormalTypeId;
            this.abnormalTypeName = abnormalTypeName;
            this.showRemarks = showRemarks;
            this.requiredRemarks = requiredRemarks;
            this.showPhotos = showPhotos;
            this.requiredPhotos = requiredPhotos;
            this.showVideos = showVideos;
            this.requiredVideos = requiredVideos;
        }
    }

    /**
     * One selectable option with code, name, order index and a Boolean selected flag.
     */
    @Data
    public static class PatrolStandardOptionDTO implements Serializable {
        private String id;
        private String code;
        private String name;
        private Integer orderIndex;
        private Boolean selected;
    }
}
