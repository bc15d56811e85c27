// Stand-in for the maker's framework export-log service: background export files kept in a local folder, logged in vfs_export_log.
package com.valdanix.cloud.vfs.lite.export.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogResponseDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ExportLogService {

    private final ExportLogMapper exportLogMapper;

    private final Path dir;

    public ExportLogService(ExportLogMapper exportLogMapper,
                            @Value("${vfs.export.dir:${java.io.tmpdir}/zhsw-export}") String dir) {
        this.exportLogMapper = exportLogMapper;
        this.dir = Paths.get(dir);
    }

    /** Logs an export as started and makes the empty file it is to be written into. */
    public ExportLogDTO saveExportLog(SaveExportLogDTO dto) {
        String id = dto.getId() == null || dto.getId().isEmpty() ? UUID.randomUUID().toString().replace("-", "") : dto.getId();
        File file = dir.resolve(id + (dto.getFileType() == null || dto.getFileType().isEmpty() ? "" : "." + dto.getFileType())).toFile();
        try {
            Files.createDirectories(dir);
            Files.deleteIfExists(file.toPath());
            Files.createFile(file.toPath());
        } catch (IOException e) {
            throw new VortexException("创建导出文件失败", e);
        }
        ExportLog log = new ExportLog();
        log.setId(id);
        log.setTenantId(dto.getTenantId());
        log.setUserId(dto.getUserId());
        log.setUniqueKey(dto.getUniqueKey());
        log.setFileName(dto.getFileName());
        log.setFileType(dto.getFileType());
        log.setFilePath(file.getAbsolutePath());
        log.setStartTime(new Date());
        log.setFinish(false);
        exportLogMapper.insert(log);
        return new ExportLogDTO(id, file);
    }

    public void finishExport(String id) {
        ExportLog log = exportLogMapper.selectById(id);
        if (log == null) {
            throw new VortexException("未查询到导出记录");
        }
        log.setEndTime(new Date());
        log.setFinish(true);
        exportLogMapper.updateById(log);
    }

    /** Deletes the export's file; the log stays. */
    public void cleanFile(String id) {
        ExportLog log = exportLogMapper.selectById(id);
        if (log == null || log.getFilePath() == null) {
            return;
        }
        try {
            Files.deleteIfExists(Paths.get(log.getFilePath()));
        } catch (IOException e) {
            throw new VortexException("删除导出文件失败", e);
        }
    }

    /** The export's file, named after its file name and type; 404 when there is no such export or file. */
    public ResponseEntity<byte[]> downloadTempFile(String id) {
        ExportLog log = exportLogMapper.selectById(id);
        if (log == null || log.getFilePath() == null || !Files.isRegularFile(Paths.get(log.getFilePath()))) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(log.getFilePath()));
            String name = (log.getFileName() == null ? id : log.getFileName())
                    + (log.getFileType() == null || log.getFileType().isEmpty() ? "" : "." + log.getFileType());
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
            headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + URLEncoder.encode(name, StandardCharsets.UTF_8.name()).replace("+", "%20"));
            return new ResponseEntity<>(bytes, headers, HttpStatus.OK);
        } catch (IOException e) {
            throw new VortexException("读取导出文件失败", e);
        }
    }

    public ExportLogResponseDTO findOne(String id) {
        ExportLog log = exportLogMapper.selectById(id);
        return log == null ? null : toResponse(log);
    }

    public DataStoreDTO<ExportLogResponseDTO> page(Pageable pageable, QueryWrapper<ExportLog> queryWrapper) {
        Page<ExportLog> page = exportLogMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), page.getRecords().stream().map(this::toResponse).collect(Collectors.toList()));
    }

    private ExportLogResponseDTO toResponse(ExportLog log) {
        ExportLogResponseDTO dto = new ExportLogResponseDTO();
        BeanUtils.copyProperties(log, dto);
        return dto;
    }
}
