// Stand-in for the video SDK DTO of a camera channel.
package com.valdanix.cloud.sdk.api.dto.video;

import lombok.Data;

@Data
public class VideoInfoDTO {
    private String id;
    private String code;
    private String name;
    private String url;
}
