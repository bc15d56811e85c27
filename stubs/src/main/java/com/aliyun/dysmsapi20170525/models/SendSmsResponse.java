// Stand-in for the Aliyun SMS SDK send response (see com.aliyun.dysmsapi20170525.Client).
package com.aliyun.dysmsapi20170525.models;

import lombok.Data;

@Data
public class SendSmsResponse {
    private Integer statusCode;
    private SendSmsResponseBody body;
}
