/*
 * Turns an incoming token into an access token from a remote login endpoint. oaAppLogin
 * URL-decodes the token, RSA-decrypts it with the public key from oaConfig, parses the resulting
 * JSON and hands its userName to umsLogin, while oaLogin hands a username straight to umsLogin.
 * umsLogin builds a sorted parameter map, signs it in addSignHeaders, posts the same map as a
 * UTF-8 form to loginUrl and returns data.access_token when the reply's result is 0. Every failure
 * along the way reaches the caller as a RuntimeException.
 */
package com.valdanix.zhsw.third.service.impl;

import cn.hutool.core.map.MapUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.zhsw.third.dto.config.OaConfig;
import com.valdanix.zhsw.third.service.OaLoginService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriUtils;

/**
 * OA系统登录
 **/
@Service
public class OaLoginServiceImpl implements OaLoginService {
	
	private static final Logger log = LoggerFactory.getLogger(OaLoginServiceImpl.class);
    @Value("${login.casUrl:}")
    private String casUrl;

    @Resource
    private OaConfig oaConfig;
    @Resource
    private IUmsService umsService;
    
    /**
     * Endpoint that umsLogin posts the signed form to.
     */
    @Value("${loginUrl:}")
    private String loginUrl;
	/**
	 * Sent in the vtxSignAppKey header and also appended to the signed string.
	 */
	@Value("${VTX_SIGN_APP_KEY:}")
	private String VTX_SIGN_APP_KEY;
	/**
	 * Only appended to the signed string and never sent, so the receiver must hold the same secret
	 * to recompute vtxSign.
	 */
	@Value("${VTX_SIGN_APP_SECRET:}")
	private String VTX_SIGN_APP_SECRET;
	@Autowired
	private RestTemplateComponent restTemplateComponent;

    @Override
    public String oaAppLogin(String token) {
        String decodeToken = UriUtils.decode(token, "utf-8");
        String oa=null;
        // Key parsing or Base64 errors from publicKeyDecrypt land here, and so do the
        // RuntimeExceptions it throws when decryption fails; all of them are rethrown with the
        // decoded token in the message.
        try {
            oa = publicKeyDecrypt(decodeToken, oaConfig.getPublicKey(), "OA");
        } catch (Exception e) {
            log.error("token解密失败,token:{}", decodeToken);
            throw new RuntimeException("token解密失败,token:" + decodeToken);
        }
        JSONObject jsonObject = JSONUtil.parseObj(oa);
        String userId = jsonObject.getStr("userId");
        String userName = jsonObject.getStr("userName");
        // Only userName from the decrypted payload takes part in the login.
        return umsLogin(userName);
    }
    
    private String umsLogin(String userName) {
    	log.info("用户名:{}", userName);
    	// 登录
    	Map<String, String> parameters = Maps.newTreeMap();
		parameters.put("tenantCode", "putian");
		parameters.put("account", userName);
		parameters.put("scope", "THIRD_APP");
		// try-with-resources closes the client after each call, so every login opens and releases
		// its own connection.
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			HttpPost httpPost = new HttpPost(loginUrl);
			
			// The headers are signed over this map before it becomes the body, so any parameter
			// added later would be sent but not covered by vtxSign.
			addSignHeaders(httpPost, parameters);

			// 转制参数
			List<NameValuePair> nameValuePairs = Lists.newArrayList();
			// TreeMap iteration gives keys in sorted order, the same order MapUtil.join used when
			// signing.
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, StandardCharsets.UTF_8));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			StatusLine statusLine = httpResponse.getStatusLine();
			HttpEntity httpEntity = httpResponse.getEntity();
			// The body is read before the status check so that both error branches can put it in
			// their messages.
			String content = EntityUtils.toString(httpEntity, StandardCharsets.UTF_8);
			if (HttpStatus.SC_OK == statusLine.getStatusCode()) {
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
				Integer result = jsonObject.getInteger("result");
				// A result of 0 means success, and the token is taken from data.access_token.
				if (0 == result) {
					// 成功
					String token = jsonObject.getJSONObject("data").getString("access_token");
					log.debug("登录成功");
					return token;
				} else {
					throw new RuntimeException("请求失败，" + content);
				}
			} else {
				throw new RuntimeException("请求失败，状态码：" + statusLine.getStatusCode() + "，错误信息：" + content);
			}
		} catch (Exception e) {
			log.error("登录失败");
			throw new RuntimeException("登录失败，失败信息" + e.getMessage());
		}
    	
    }
    
    private void addSignHeaders(HttpRequestBase request, Map<String, String> parameters) {
		// Epoch milliseconds, sent as a header so the receiver can rebuild the same signed string.
		String vtxSignTimestamp = Long.toString(System.currentTimeMillis());
		// Concatenates each key and value with no separators and then appends key, secret and
		// timestamp; for account u1 the string starts accountu1scopeTHIRD_APPtenantCode, followed
		// by the tenant value, the app key, the secret and the timestamp.
		String parameterStr = MapUtil.join(parameters, "", "",
				new String[] { VTX_SIGN_APP_KEY, VTX_SIGN_APP_SECRET, vtxSignTimestamp });
		log.debug("签名参数：{}", parameters);
		// The header value is the hex SHA-256 of that string.
		String vtxSign = SecureUtil.sha256(parameterStr);
		log.debug("签名值：{}", vtxSign);
		List<Header> headers = Lists.newArrayList();
		headers.add(new BasicHeader("vtxSign", vtxSign));
		headers.add(new BasicHeader("vtxSignAppKey", VTX_SIGN_APP_KEY));
		headers.add(new BasicHeader("vtxSignTimestamp", vtxSignTimestamp));
		request.setHeaders(headers.toArray(new Header[0]));
	}

	/**
	 * Skips decryption and logs in with the given username.
	 */
	@Override
	public String oaLogin(String username, String token) {
		return umsLogin(username);

    }

    /**
     * 方法用途: 公钥解密
     * 实现步骤: 常规解密步骤
     *
     * @param encode 公钥加密后的数据（Base64编码）
     * @param publicKey   公钥（Base64编码）
     * @param point       日志标识
     * @return 解密后的字符串
     */
    private static String publicKeyDecrypt(String encode, String publicKey, String point) throws Exception {
        log.info("{}|RSA公钥解密前的数据|str:{}|publicKey:{}", point, encode, publicKey);
        byte[] decodedByte = Base64.decodeBase64(encode.getBytes(StandardCharsets.UTF_8));
        // The key is Base64 X.509 SubjectPublicKeyInfo, which is the form X509EncodedKeySpec
        // parses.
        byte[] decoded = Base64.decodeBase64(publicKey);
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA");
        // Decrypting with a public key only succeeds if the data was encrypted with the matching
        // private key.
        cipher.init(Cipher.DECRYPT_MODE, pubKey);
        // Only a failure of doFinal is rewrapped here; key and cipher setup errors propagate as
        // checked exceptions.
        try {
            String decode = new String(cipher.doFinal(decodedByte));
            log.info("{}|RSA公钥解密后的数据|decode:{}", point, decode);
            return decode;
        } catch (Exception e) {
            throw new RuntimeException("用户信息解密失败");
        }
    }

}
