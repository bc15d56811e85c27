/*
 * Sends a templated SMS through the Alibaba Cloud SMS API and reports the outcome as a boolean.
 * send first checks the isSend switch and the key settings. It then builds a new client from the
 * configured fields and fills the request from the DTO plus the configured signature name. The
 * message counts as sent only when both the HTTP status and the body code show success.
 */
package com.valdanix.zhsw.xcgl.service.impl.sms;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.dysmsapi20170525.models.SendSmsResponse;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;
import com.valdanix.zhsw.xcgl.dto.response.sms.SmsAliSendDto;
import com.valdanix.zhsw.xcgl.service.api.sms.ISendAliSmsService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能说明:阿里云短信
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class SendAliSmsServiceImpl implements ISendAliSmsService {

    private static final Logger logger = LoggerFactory.getLogger(SendAliSmsServiceImpl.class);

    private static Integer statusCodeOk = 200;

    @Value("${sms.accessKeyId:YOUR_ACCESS_KEY_ID}")
    private String accessKeyId;

    @Value("${sms.secret:YOUR_ACCESS_KEY_SECRET}")
    private String secret;

    @Value("${sms.endPoint:dysmsapi.aliyuncs.com}")
    private String endPoint;

    @Value("${sms.signName:示例短信签名}")
    private String signName;

    /**
     * When false, which is the default, send returns true without contacting the service, so
     * callers see every message as sent.
     */
    @Value("${sms.isSend:false}")
    private Boolean isSend;

    /**
     * send calls this on every invocation, so no client is kept or shared between calls.
     */
    public static Client createClient(String accessKeyId, String accessKeySecret, String endPoint) throws Exception {
        Config config = new Config()
                // 您的AccessKey ID
                .setAccessKeyId(accessKeyId)
                // 您的AccessKey Secret
                .setAccessKeySecret(accessKeySecret);
        // 访问的域名
        config.endpoint = endPoint;
        return new Client(config);
    }

    @Override
    public boolean send(SmsAliSendDto sendDto) throws Exception {
        if (!isSend) {
            return true;
        }
        // This check comes after the isSend check, so a disabled sender with no keys still returns
        // true. Blank covers null, empty and whitespace-only values.
        if (StringUtils.isBlank(accessKeyId) || StringUtils.isBlank(secret)) {
            logger.error("accessKeyId||secret未配置");
            return false;
        }
        // Client creation sits outside the try below, so an exception here reaches the caller
        // instead of becoming a false result.
        Client client = SendAliSmsServiceImpl.createClient(accessKeyId, secret, endPoint);
        SendSmsRequest sendSmsRequest = new SendSmsRequest()
                // 签名名称
                .setSignName(signName)
                // 需要发送短信的手机号码
                .setPhoneNumbers(sendDto.getPhones())
                // 短信模板ID
                .setTemplateCode(sendDto.getTemplateCode())
                // 模板中的变量替换为JSON串
                .setTemplateParam(sendDto.getTemplateParam());
        // No per-call runtime options are set; the SDK's own settings apply.
        RuntimeOptions runtime = new RuntimeOptions();
        try {
            SendSmsResponse sendSmsResponse = client.sendSmsWithOptions(sendSmsRequest, runtime);
            logger.error("阿里云短信服务调用，返回值：" + JSONObject.toJSONString(sendSmsResponse));
            // Success requires the HTTP status of 200 and the business code OK carried in the
            // response body.
            if (statusCodeOk.equals(sendSmsResponse.getStatusCode()) && sendSmsResponse.getBody() != null
                    && "OK".equals(sendSmsResponse.getBody().getCode())) {
                return true;
            }
            logger.error("阿里云短信服务调用报错，返回值：" + JSONObject.toJSONString(sendSmsResponse));
        } catch (Exception error) {
            // Exceptions from the remote call are logged with their stack trace and then end in
            // the false return below.
            logger.error(error.getMessage(), error);
        }
        // Reached on a non-200 status, a non-OK business code and a caught exception, so callers
        // cannot tell these cases apart.
        return false;
    }

}
