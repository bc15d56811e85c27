// Stand-in for the maker's framework export-log mapper (MyBatis-Plus) over table vfs_export_log.
package com.valdanix.cloud.vfs.lite.export.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExportLogMapper extends BaseMapper<ExportLog> {
}
