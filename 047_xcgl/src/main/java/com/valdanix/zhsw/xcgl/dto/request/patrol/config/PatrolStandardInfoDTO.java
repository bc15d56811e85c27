package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import java.util.ArrayList;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStandardInfoDTO
 */
@Data
public class PatrolStandardInfoDTO implements Serializable {

    private ArrayList<Object> details;
    private String configId;
    private String configName;
    private String memo;
    private String photoIds;
    private String videos;
    private Boolean showRemarks;
    private Boolean requiredRemarks;
    private Boolean showPhotos;
    private Boolean requiredPhotos;
    private Boolean showVideos;
    private Boolean requiredVideos;
}
