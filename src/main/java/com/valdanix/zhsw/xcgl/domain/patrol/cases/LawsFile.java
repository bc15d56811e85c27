/*
 * Table row for an uploaded laws document, holding its name, the uploader's user id, the upload
 * time and the files together in one String column.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.cases;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import java.time.LocalDateTime;
import javax.persistence.Entity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * LawsFile
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(LawsFile.TABLE_NAME)
@Entity(name = LawsFile.TABLE_NAME)
public class LawsFile extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_laws_file";

    private String uploadUserId;
    private LocalDateTime uploadTime;
    private String files;
    private String name;
}
