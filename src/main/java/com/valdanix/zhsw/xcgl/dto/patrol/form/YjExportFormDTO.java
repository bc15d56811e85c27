package com.valdanix.zhsw.xcgl.dto.patrol.form;

import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import lombok.Data;

import java.util.List;

/**
 * @ClassName:YjExportFormDTO
 */
@Data
public class YjExportFormDTO extends BaseExportFormDTO {

    /**
     * 点位地址
     */
    private String address;

    /**
     * 井盖检查
     */
    private String manholeCoverCheck;

    /**
     * 井盖更换数量
     */
    private Integer manholeCoverReplaceNum;

    /**
     * 更换井盖规格
     */
    private String manholeCoverReplaceSpecifications;

    /**
     * 人工清掏淤泥
     */
    private Double artificialDredgingLength;

    /**
     * 机械清掏淤泥（单位长度）
     */
    private Double mechanicalDredgingLength;

    /**
     * 查看是否有防坠网（检查后）
     */
    private String hasAntiFallNet;

    /**
     * 防坠网检查
     */
    private String antiFallNetCheck;

    /**
     * 加装防坠网数量
     */
    private Integer antiFallNetInstallNum;

    /**
     * 更换防坠网数量
     */
    private Integer antiFallNetReplaceNum;

    /**
     * 保留字段：图片url
     */
    private String imgs;

    /**
     * 备注图片
     */
    private List<FileDTO> files;
}
