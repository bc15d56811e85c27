// Stand-in for the Aliyun SMS SDK client (dysmsapi20170525): no SMS server is called. Each send is
// kept in this process's outbox, and the answer carries HTTP status 200 and the code OK when the
// request names a phone number and a template, 400 and an error code otherwise.
package com.aliyun.dysmsapi20170525;

import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.dysmsapi20170525.models.SendSmsResponse;
import com.aliyun.dysmsapi20170525.models.SendSmsResponseBody;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Client {

    /** Requests sent by any client of this process, oldest first. */
    public static final List<SendSmsRequest> OUTBOX = new CopyOnWriteArrayList<>();

    private final Config config;

    public Client(Config config) {
        this.config = config;
    }

    public SendSmsResponse sendSmsWithOptions(SendSmsRequest request, RuntimeOptions runtime) {
        boolean valid = config.getAccessKeyId() != null && request.getPhoneNumbers() != null
                && !request.getPhoneNumbers().isEmpty() && request.getTemplateCode() != null;
        if (valid) {
            OUTBOX.add(request);
        }
        SendSmsResponse response = new SendSmsResponse();
        response.setStatusCode(valid ? 200 : 400);
        SendSmsResponseBody body = new SendSmsResponseBody();
        body.setCode(valid ? "OK" : "isv.INVALID_PARAMETERS");
        response.setBody(body);
        return response;
    }
}
