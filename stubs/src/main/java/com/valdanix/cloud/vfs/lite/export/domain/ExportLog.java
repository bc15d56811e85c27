// Stand-in for the maker's framework export log: one background export, its file and whether it is finished.
package com.valdanix.cloud.vfs.lite.export.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "vfs_export_log")
@TableName("vfs_export_log")
public class ExportLog extends AbstractBaseModel {

    @TableField("user_id")
    @Column(name = "user_id", length = 64)
    private String userId;

    /** The page the export was started from. */
    @TableField("unique_key")
    @Column(name = "unique_key", length = 128)
    private String uniqueKey;

    @TableField("file_name")
    @Column(name = "file_name")
    private String fileName;

    /** The file's extension, e.g. xlsx. */
    @TableField("file_type")
    @Column(name = "file_type", length = 16)
    private String fileType;

    /** Where the file is kept on this machine. */
    @TableField("file_path")
    @Column(name = "file_path", length = 512)
    private String filePath;

    @TableField("start_time")
    @Column(name = "start_time")
    private Date startTime;

    @TableField("end_time")
    @Column(name = "end_time")
    private Date endTime;

    @TableField("finish")
    @Column(name = "finish")
    private Boolean finish;
}
