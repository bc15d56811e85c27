package com.valdanix.zhsw.psfw.service.api.basic;

import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;

import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * Reads a zip that holds one spreadsheet plus its images, either in an img folder or in a folder
 * named after the business, and returns one DTO per row of the requested class.
 */
public interface ZipImportService {

    /**
     * 读取zip压缩包，支持格式如下
     * <p>
     * |--img
     * |  |-- 33426829-71e2-4167-8748-094c781b0213.png
     * |  |-- 3bf6545a-06ed-44e4-8228-83f8ee714a95.png
     * |--业务名.xlsx
     * <p>
     * 或者 压缩包名就是业务名, 直接返回含文件的list
     * <p>
     * |--业务名.xlsx
     * |--业务名
     * |  |-- 33426829-71e2-4167-8748-094c781b0213.png
     * |  |-- 3bf6545a-06ed-44e4-8228-83f8ee714a95.png
     *
     * @param tenantId
     * @param multipartFile
     * @param dtoClass
     * @param filterMap
     * @return
     */
    <DTO extends BaseDTO> List<DTO> readZip(String tenantId, MultipartFile multipartFile,
                                            Class<DTO> dtoClass, Map<String, String> filterMap);
}
