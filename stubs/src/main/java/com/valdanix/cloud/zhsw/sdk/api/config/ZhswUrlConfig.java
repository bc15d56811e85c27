// Stand-in for the smart-water SDK settings: where each smart-water service answers.
package com.valdanix.cloud.zhsw.sdk.api.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "zhsw.url")
public class ZhswUrlConfig {
    private String xcglUrl;
    private String znfxUrl;
    private String psfwUrl;
    private String deviceUrl;
    private String jcyjUrl;
    private String jcssUrl;
    private String mcdpUrl;
    private String gcglUrl;
    private String thirdUrl;
}
