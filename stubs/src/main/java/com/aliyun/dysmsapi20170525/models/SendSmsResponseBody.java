// Stand-in for the Aliyun SMS SDK send response body (see com.aliyun.dysmsapi20170525.Client).
package com.aliyun.dysmsapi20170525.models;

import lombok.Data;

@Data
public class SendSmsResponseBody {
    private String code;
}
