/*
 * Runs a caller-supplied file builder on a two-thread pool and tracks each run in Redis. There is
 * one Redisson hash per tenant, user and file code, keyed by a snowflake file key. execute stores
 * a record in the creating state and returns at once. The pool task later writes the done or
 * failed state back with replace, so a record removed in the meantime is not brought back. Lookup,
 * paging, download and removal all read that same hash, and removal also deletes the file on disk
 * once a path has been recorded.
 */
package com.valdanix.zhsw.xcgl.service.common;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.redisson.api.RMap;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

import lombok.Data;

/**
 * 异步生成文件：调用方给出生成文件的方法，立即得到文件信息（生成中）；文件在后台生成，
 * 生成结果按租户、用户、文件类别记在Redis里，可查询、分页、下载、删除。
 */
@Service
public class FileAsyncCreateService {

    private static final Logger log = LoggerFactory.getLogger(FileAsyncCreateService.class);

    /** 生成中 */
    public static final int STATE_CREATING = 0;
    /** 已生成 */
    public static final int STATE_DONE = 1;
    /** 生成失败 */
    public static final int STATE_FAILED = 2;

    /**
     * Fixed at two threads, so at most two files are built at once; further submissions wait in
     * the pool's unbounded queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    @Autowired
    private RedissonClient redissonClient;

    /**
     * Every operation reaches its hash through this method. The same tenant, user and file code
     * must be passed again to find a record later.
     */
    private RMap<String, FileInfo> map(String tenantId, String userId, String fileCode) {
        return redissonClient.getMap("xcgl:fileAsyncCreate:" + tenantId + ":" + userId + ":" + fileCode);
    }

    /**
     * 开始异步生成文件
     */
    public FileInfo execute(String tenantId, String userId, String fileCode, String fileName, Supplier<File> creator) {
        FileInfo info = new FileInfo();
        info.setFileKey(IdUtil.getSnowflakeNextIdStr());
        info.setFileCode(fileCode);
        info.setFileName(fileName);
        info.setState(STATE_CREATING);
        info.setCreateTime(LocalDateTime.now());
        // The put serializes the record in its creating state. Later changes to info reach Redis
        // only through the replace at the end of the task.
        RMap<String, FileInfo> map = map(tenantId, userId, fileCode);
        map.put(info.getFileKey(), info);
        executor.submit(() -> {
            try {
                // A creator that throws, or that returns null so that getAbsolutePath throws, ends
                // in the failed state with the exception message. Only Exception is caught.
                File file = creator.get();
                info.setFilePath(file.getAbsolutePath());
                info.setState(STATE_DONE);
            } catch (Exception e) {
                log.error("文件生成失败", e);
                info.setState(STATE_FAILED);
                info.setMessage(e.getMessage());
            }
            // finishTime is stamped for both outcomes.
            info.setFinishTime(LocalDateTime.now());
            // 生成期间被删除的不再记录
            map.replace(info.getFileKey(), info);
        });
        // Callers learn the outcome by calling getFileInfo with the returned fileKey.
        return info;
    }

    public FileInfo getFileInfo(String tenantId, String userId, String fileCode, String fileKey) {
        // Returns null when the key is absent, for example after removal or when a different
        // tenant, user or file code is given.
        return map(tenantId, userId, fileCode).get(fileKey);
    }

    public void removeFileInfo(String tenantId, String userId, String fileCode, String fileKey) {
        // remove yields null for an unknown key. deleteFile skips null, and it also skips records
        // still being created, which have no path yet.
        FileInfo info = map(tenantId, userId, fileCode).remove(fileKey);
        deleteFile(info);
    }

    public void removeFileInfoBatch(String tenantId, String userId, String fileCode) {
        RMap<String, FileInfo> map = map(tenantId, userId, fileCode);
        // Files are deleted using the stored paths before the whole hash key is dropped.
        map.readAllValues().forEach(this::deleteFile);
        map.delete();
    }

    /**
     * 分页，新的在前；page从0开始
     */
    public DataStoreDTO<FileInfoVO> fileInfoPage(String tenantId, String userId, String fileCode, String fileName, int page, int size) {
        // A blank fileName matches every record; otherwise a record matches when its name contains
        // the text. The newest createTime comes first.
        List<FileInfo> all = map(tenantId, userId, fileCode).readAllValues().stream()
                .filter(f -> StrUtil.isBlank(fileName) || StrUtil.contains(f.getFileName(), fileName))
                .sorted(Comparator.comparing(FileInfo::getCreateTime).reversed())
                .collect(Collectors.toList());
        // The long cast keeps page * size from overflowing int. Example: page 2 with size 10 skips
        // 20 and returns records 21 to 30. A negative page or size makes skip or limit throw. The
        // total is the filtered count, not the page length.
        List<FileInfoVO> rows = all.stream().skip((long) page * size).limit(size).map(FileInfoVO::new).collect(Collectors.toList());
        return new DataStoreDTO<>(all.size(), rows);
    }

    public ResponseEntity<Resource> downloadFile(String tenantId, String userId, String fileCode, String fileKey) {
        FileInfo info = getFileInfo(tenantId, userId, fileCode, fileKey);
        // Not found covers an unknown key, a record that is still creating or has failed, and a
        // file removed from disk after generation.
        if (info == null || info.getState() != STATE_DONE || !new File(info.getFilePath()).exists()) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }
        File file = new File(info.getFilePath());
        String name = StrUtil.blankToDefault(info.getFileName(), file.getName());
        // If the display name has no extension, the stored file's last extension is appended: name
        // report with file a.xlsx becomes report.xlsx.
        if (!name.contains(".") && file.getName().contains(".")) {
            name = name + file.getName().substring(file.getName().lastIndexOf('.'));
        }
        // The name is URL-encoded as UTF-8, so spaces become plus signs in the header.
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename=" + URLEncoder.encode(name, StandardCharsets.UTF_8))
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .contentLength(file.length())
                .body(new FileSystemResource(file));
    }

    private void deleteFile(FileInfo info) {
        // Records without a path, whether still creating or failed, are skipped; a failed delete
        // is only logged.
        if (info != null && info.getFilePath() != null && !new File(info.getFilePath()).delete()) {
            log.warn("文件删除失败: {}", info.getFilePath());
        }
    }

    /**
     * 文件信息
     */
    @Data
    public static class FileInfo implements Serializable {
        private String fileKey;
        private String fileCode;
        private String fileName;
        /** 0生成中 1已生成 2生成失败 */
        private Integer state;
        /**
         * Absolute path, set only when the creator succeeds.
         */
        private String filePath;
        /**
         * Exception message on failure; it may be null.
         */
        private String message;
        private LocalDateTime createTime;
        private LocalDateTime finishTime;
    }

    /**
     * 分页中的文件信息（不含服务器上的路径）
     */
    @Data
    public static class FileInfoVO implements Serializable {
        private String fileKey;
        private String fileName;
        private Integer state;
        private String message;
        private LocalDateTime createTime;
        private LocalDateTime finishTime;

        public FileInfoVO() {
        }

        /**
         * Copies each FileInfo field except filePath and fileCode.
         */
        public FileInfoVO(FileInfo info) {
            this.fileKey = info.getFileKey();
            this.fileName = info.getFileName();
            this.state = info.getState();
            this.message = info.getMessage();
            this.createTime = info.getCreateTime();
            this.finishTime = info.getFinishTime();
        }
    }
}
