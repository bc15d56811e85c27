/*
 * Adds wear, silt and surface-water text plus manual and mechanical dredging lengths to the
 * inherited export fields.
 */
package com.valdanix.zhsw.xcgl.dto.patrol.form;

import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import lombok.Data;

import java.util.List;

@Data
public class GwExportFormDTO extends BaseExportFormDTO {
    //磨损情况
    private String wornCheck;
    //淤积量大小
    private String siltUpCheck;
    //表面积水
    private String surfaceGatheredWaterCheck;
    //人工清淤 清理长度
    private Double artificialDredgingLength;
    //机械清淤
    private Double mechanicalDredgingLength;
    //图片
    private String imgs;
    /**
     * File records kept beside the imgs string.
     */
    private List<FileDTO> files;
}
