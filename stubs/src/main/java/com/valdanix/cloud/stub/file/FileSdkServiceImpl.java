// Stand-in for the platform's file-storage server: file metadata in table stub_file, contents in the folder of setting stub.file.dir.
package com.valdanix.cloud.stub.file;

import cn.hutool.core.util.IdUtil;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.file.VortexCloudFileDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class FileSdkServiceImpl implements IFileSdkService {

    private static final String COLUMNS = "id, tenant_id, file_name, file_size, create_time";

    @Resource
    private JdbcTemplate jdbcTemplate;

    /** 文件内容目录，每个文件以其id为名 */
    @Value("${stub.file.dir}")
    private String dir;

    /** 未指定租户时的平台租户 */
    @Value("${UMS_TENANT_ID}")
    private String defaultTenantId;

    /**
     * 保存文件内容和信息，返回新文件id
     */
    public String save(String tenantId, String fileName, byte[] content) {
        String id = IdUtil.fastSimpleUUID();
        try {
            Path path = Paths.get(dir, id);
            Files.createDirectories(path.getParent());
            Files.write(path, content);
        } catch (IOException e) {
            throw new VortexException("文件保存失败: " + fileName, e);
        }
        jdbcTemplate.update("INSERT INTO stub_file (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?)",
                id, tenantId, fileName, (long) content.length, new Timestamp(System.currentTimeMillis()));
        return id;
    }

    @Override
    public byte[] downloadFile(String id) {
        if (getFileInfoById(id) == null) {
            throw new VortexException("文件不存在: " + id);
        }
        try {
            return Files.readAllBytes(Paths.get(dir, id));
        } catch (IOException e) {
            throw new VortexException("文件读取失败: " + id, e);
        }
    }

    @Override
    public UploadFileDTO getFileInfoById(String id) {
        List<UploadFileDTO> list = jdbcTemplate.query("SELECT " + COLUMNS + " FROM stub_file WHERE id = ?", (rs, i) -> {
            UploadFileDTO dto = new UploadFileDTO();
            dto.setId(rs.getString("id"));
            dto.setFileName(rs.getString("file_name"));
            dto.setFileSize(rs.getLong("file_size"));
            dto.setCreateTime(rs.getTimestamp("create_time"));
            return dto;
        }, id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public DataStore<VortexCloudFileDTO> pageTenantFiles(String tenantId, Date beginTime, Date endTime, Integer page, Integer size) {
        String where = " FROM stub_file WHERE tenant_id = ? AND create_time >= ? AND create_time <= ?";
        Timestamp begin = new Timestamp(beginTime.getTime());
        Timestamp end = new Timestamp(endTime.getTime());
        Long total = jdbcTemplate.queryForObject("SELECT COUNT(*)" + where, Long.class, tenantId, begin, end);
        List<VortexCloudFileDTO> rows = jdbcTemplate.query("SELECT " + COLUMNS + where + " ORDER BY create_time, id LIMIT ? OFFSET ?",
                (rs, i) -> {
                    VortexCloudFileDTO dto = new VortexCloudFileDTO();
                    dto.setId(rs.getString("id"));
                    dto.setTenantId(rs.getString("tenant_id"));
                    dto.setFileName(rs.getString("file_name"));
                    dto.setFileSize(rs.getLong("file_size"));
                    dto.setCreateTime(rs.getTimestamp("create_time"));
                    return dto;
                }, tenantId, begin, end, size, page * size);
        return new DataStore<>(total == null ? 0 : total, rows);
    }

    @Override
    public String uploadFile(String fileName, byte[] content) {
        return save(defaultTenantId, fileName, content);
    }

    @Override
    public RestResultDto<List<UploadFileDTO>> uploadFile(String tenantId, File file, String fileName, String extend) {
        byte[] content;
        try {
            content = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return RestResultDto.newFail("文件读取失败: " + fileName);
        }
        String id = save(tenantId, fileName, content);
        return RestResultDto.newSuccess(Collections.singletonList(getFileInfoById(id)));
    }
}
