/*
 * Runs every minute as an XXL-Job task that copies files from the tenant's cloud file store to the
 * OA system. uploadFileJob chooses what to copy from its parameter: one file id, an explicit
 * begin,end time range, or, when the parameter is empty, a window from a Redis cursor up to now.
 * Each chosen file is downloaded, written under the configured local directory through
 * resolveTargetPath and convertByteArrayToFile, then posted by uploadFile with SHA-1 signed
 * headers built by getSaveSignature and getHttpHeader, and deleted locally. Failures become
 * UploadFileLog rows through saveLog, and the job returns SUCCESS even when such an error was
 * caught.
 */
package com.valdanix.zhsw.third.scheduler.thirdUploadFile;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONUtil;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.file.VortexCloudFileDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.zhsw.third.domain.file.UploadFileLog;
import com.valdanix.zhsw.third.dto.config.OaConfig;
import com.valdanix.zhsw.third.mapper.UploadFileLogMapper;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Component
@Slf4j
public class UploadFileJob {

    @Resource
    RedisTemplate redisTemplate;

    @Resource
    UploadFileLogMapper uploadFileLogMapper;

    @Resource
    IFileSdkService fileSdkService;

    @Resource
    private OaConfig oaConfig;

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @Value("${UMS_URL_FILE}")
    private String url;

    /**
     * Holds the epoch-millisecond end time of the last finished run that had no parameter; the
     * next such run uses it as its begin time.
     */
    private final static String REDIS_KEY = "zhsw-third-backend:uploadFileJob:startTime";

    private final static Integer ASSOC_ID = 1;

    private final static String ASSOC_TYPE = "zhsw";

    private final static Integer CODE = 200;

    /**
     * A param with no comma is treated as a single file id; "begin,end" in yyyy-MM-dd HH:mm:ss
     * format gives an explicit range; an empty param uses the Redis cursor. Only single-file mode
     * sets fileId, so errors caught in range mode are logged with an empty id.
     */
    @XxlJob(value = "uploadFileJob", jobDesc = "文件同步", jobCron = "0 0/1 * * * ?", author = "dev")
    public ReturnT<String> uploadFileJob(String param) {
        log.error("文件上传开始============" + LocalDateTime.now());
        String fileId = "";
        // endTime is taken once, at the start, so files that arrive while the job runs fall after
        // this window and belong to the window of the following run.
        Date endTime = new Date();
        try {
            if (StringUtils.isNotEmpty(param) && !param.contains(",")) {
                fileId = param;
                UploadFileDTO uploadFile = fileSdkService.getFileInfoById(param);
                if (Objects.nonNull(uploadFile)) {
                        // Single-file mode copies at most one file and never reads or writes the
                        // Redis cursor.
                        File file = convertByteArrayToFile(fileSdkService.downloadFile(uploadFile.getId()), resolveTargetPath(uploadFile.getFileName()));
                        uploadFile(param, file);
                }
            } else {
                Date beginTime = null;
                if (StringUtils.isNotEmpty(param) && param.contains(",")) {
                    String[] time = param.split(",");
                    beginTime = DateUtil.parse(time[0], "yyyy-MM-dd HH:mm:ss");
                    endTime = DateUtil.parse(time[1], "yyyy-MM-dd HH:mm:ss");
                } else {
                    Object object = redisTemplate.opsForValue().get(REDIS_KEY);
                    if (Objects.nonNull(object)) {
                        beginTime = new Date((Long) object);
                        log.error("redis开始时间为：" + DateUtil.format(beginTime, "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        // With no cursor (the first run, or after the seven-day expiry set below),
                        // the window starts at the beginning of the current year.
                        beginTime = DateUtil.beginOfYear(new Date());
                    }
                    log.error("插入redis下一次开始时间为：" + DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
                    // The cursor moves to this run's end time only after the whole window has been
                    // processed below; files whose upload fails are not retried by the next run;
                    // they only land in the error log.
                }
                Integer page = 0;
                Integer size = 1000;
                log.error("开始时间为：" + DateUtil.format(beginTime, "yyyy-MM-dd HH:mm:ss"));
                log.error("结束时间为：" + DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
                // Pages are numbered from 0 here; the first page is fetched separately so its
                // total can drive the loop below.
                DataStore<VortexCloudFileDTO> filePage = fileSdkService.pageTenantFiles(tenantId, beginTime, endTime, page, size);
                log.error("读取到的文件总数为：{}", filePage.getTotal());
                if (CollUtil.isNotEmpty(filePage.getRows())) {
                    syncFile(filePage.getRows());
                }
                page++;
                // With total 2500 and size 1000, page 0 is fetched above, then pages 1 and 2 are
                // fetched here; after that, 2500 > 3000 is false and the loop stops.
                while (filePage.getTotal() > (long) page * size) {
                    DataStore<VortexCloudFileDTO> filePageSize = fileSdkService.pageTenantFiles(tenantId, beginTime, endTime, page++, size);
                    if (CollUtil.isNotEmpty(filePageSize.getRows())) {
                        syncFile(filePageSize.getRows());
                    }
                }
                // Only an empty param advances the cursor, so an explicit range can replay a
                // window without moving it. The key expires after 60*60*24*7 = 604800 seconds,
                // which is seven days.
                if (StringUtils.isEmpty(param)) {
                    redisTemplate.opsForValue().set(REDIS_KEY, endTime.getTime(), 60 * 60 * 24 * 7, TimeUnit.SECONDS);
                }
            }
            log.error("文件上传结束============" + LocalDateTime.now());
        } catch (Exception e) {
            log.error(e.getMessage());
            saveLog(e.getMessage(), fileId);
        }
        return ReturnT.SUCCESS;
    }

    /**
     * 获取二进制字符串
     * @param bytes
     * @return
     */
    private String getBinary(byte[] bytes) {
        // Appends each byte as unsigned binary with no leading zeros; for example, byte 5 becomes
        // "101".
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(Integer.toBinaryString(b & 0xff));
        }
        return text.toString();
    }

    /**
     * 文件上传
     * @param list
     */
    private void syncFile(List<VortexCloudFileDTO> list) {
        // Drops entries with no file name and entries whose name is exactly the inspection QR-code
        // name, so neither is downloaded.
        list = list.stream().filter(fileDto ->  Objects.nonNull(fileDto.getFileName())
                && !"巡检二维码".equals(fileDto.getFileName())).collect(Collectors.toList());
        for (VortexCloudFileDTO l : list) {
            // The download sits outside the try, so an exception here leaves the loop and reaches
            // the job's catch instead of being logged against this file.
            byte[] bytes = fileSdkService.downloadFile(l.getId());
            try {
                File file = convertByteArrayToFile(bytes, resolveTargetPath(l.getFileName()));
                uploadFile(l.getId(), file);
            } catch (Exception e) {
                saveLog(e.getMessage(), l.getId());
            }
        }
    }

    /**
     * 生成本地文件路径，并确保其位于文件目录内
     * @param fileName 文件名
     * @return
     * @throws IOException
     */
    private String resolveTargetPath(String fileName) throws IOException {
        // The base directory is the parent of url plus a dummy name: for url "/data/files/",
        // "/data/files/_" gives "/data/files"; file names are appended to url unchanged.
        File baseDir = new File(url + "_").getCanonicalFile().getParentFile();
        File target = new File(url + fileName).getCanonicalFile();
        // Canonicalising first resolves "..", so a name like "../x" lands outside the base
        // directory and is rejected; an empty name resolves to the base directory itself and is
        // rejected too.
        if (baseDir == null || target.equals(baseDir) || !target.toPath().startsWith(baseDir.toPath())) {
            throw new IOException("文件名超出文件目录范围: " + fileName);
        }
        return target.getPath();
    }

    /**
     * 二进制转换为文件
     * @param fileContent
     * @param filePath
     * @return
     * @throws IOException
     */
    public static File convertByteArrayToFile(byte[] fileContent, String filePath) throws IOException {
        // An existing file at this path is overwritten. Both streams are closed by
        // try-with-resources, even when a write fails.
        File file = new File(filePath);
        try (InputStream inputStream = new ByteArrayInputStream(fileContent);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        }
        return file;
    }

    /**
     * 上传文件到OA
     * @param fileId 文件id
     * @param binary
     */
    private void uploadFile(String fileId, File binary) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        RestTemplate restTemplate = new RestTemplate();
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<>();
        // The multipart form carries the fixed association id and type, the source system's file
        // id as extId, and the local copy as the file part.
        parameters.add("assocId", ASSOC_ID);
        parameters.add("assocType", ASSOC_TYPE);
        parameters.add("extId", fileId);
        parameters.add("files", new FileSystemResource(binary));
        String signature = getSaveSignature(timestamp, nonce);
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(parameters, httpHeaders);
        // The target URL is socket plus upload path with ASSOC_ID appended. The response is only
        // logged, and its status is not inspected here.
        ResponseEntity<String> response = restTemplate.postForEntity(oaConfig.getSocket() + oaConfig.getUploadUrl() + ASSOC_ID,
                requestEntity, String.class);
        log.error("response返回为:{},本系统文件id为{}", JSONUtil.toJsonStr(response), fileId);
        // The local copy is removed only after the post has returned.
        FileUtils.deleteQuietly(binary);
    }

    /**
     * 获取请求头
     * @param timestamp 时间戳
     * @param nonce 随机字符串
     * @param signature 签名
     * @return
     */
    private HttpHeaders getHttpHeader(Long timestamp, String nonce, String signature) {
        // The timestamp and nonce sent here must be the same values that were signed, so the
        // receiver can recompute the signature.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("appid", oaConfig.getAppId());
        httpHeaders.set("timestamp", timestamp + "");
        httpHeaders.set("nonce", nonce);
        httpHeaders.set("signature", signature);
        httpHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
        return httpHeaders;
    }

    /**
     * 获取签名
     * @param timestamp
     * @param nonce
     * @return
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    private String getSaveSignature(Long timestamp, String nonce) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        List<String> lists = new ArrayList<>();
        lists.add("appid=" + oaConfig.getAppId());
        lists.add("nonce=" + nonce);
        lists.add("timestamp=" + timestamp);
        String[] params = lists.toArray(new String[lists.size()]);
        // Sorting fixes the order as appid, nonce, timestamp; with appid A, nonce n1 and timestamp
        // 123, the joined string is "appid=Anonce=n1timestamp=123", and the secret is appended to
        // it before hashing.
        Arrays.sort(params);
        String sortStr = StringUtils.join(params, "");
        return sha1(sortStr + oaConfig.getAppSecretNew());
    }

    /**
     * SHA1加密
     * @param strText
     * @return
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    private static String sha1(String strText)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] byteBuffer = null;
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(strText.getBytes("UTF-8"));
        byteBuffer = md.digest();
        StringBuffer strHexStr = new StringBuffer();
        // 字节数组转换为十六进制数
        for (int i = 0; i < byteBuffer.length; i++) {
            // Pads single-digit hex so that each byte gives two characters; 0x0a becomes "0a", and
            // the 20-byte digest becomes 40 lowercase hex characters.
            String hex = Integer.toHexString(0xff & byteBuffer[i]);
            if (hex.length() == 1) {
                strHexStr.append('0');
            }
            strHexStr.append(hex);
        }
        // 转换为字符串
        return strHexStr.toString();
    }

    /**
     * 保存错误信息
     * @param message
     * @param fileId
     */
    private void saveLog(String message, String fileId) {
        // Each failure becomes one row with the tenant id; the message may be null when the
        // exception carried none.
        UploadFileLog uploadFileLog = new UploadFileLog();
        uploadFileLog.setFileId(fileId);
        uploadFileLog.setMsgContent(message);
        uploadFileLog.setTenantId(tenantId);
        uploadFileLogMapper.insert(uploadFileLog);
    }

}
