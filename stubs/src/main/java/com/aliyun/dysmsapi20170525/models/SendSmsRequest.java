// Stand-in for the Aliyun SMS SDK send request (see com.aliyun.dysmsapi20170525.Client).
package com.aliyun.dysmsapi20170525.models;

import lombok.Getter;

@Getter
public class SendSmsRequest {
    /**
     * The SDK request also carries outId and smsUpExtendCode; this stub omits them.
     */
    private String signName;
    private String phoneNumbers;
    private String templateCode;
    private String templateParam;

    public SendSmsRequest setSignName(String signName) {
        this.signName = signName;
        return this;
    }

    public SendSmsRequest setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
        return this;
    }

    public SendSmsRequest setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
        return this;
    }

    public SendSmsRequest setTemplateParam(String templateParam) {
        this.templateParam = templateParam;
        return this;
    }
}
