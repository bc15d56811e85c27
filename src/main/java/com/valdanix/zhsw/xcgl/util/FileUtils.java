package com.valdanix.zhsw.xcgl.util;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {

    private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

    /**
     * 默认文件保存的存放路径
     * @return 默认文件保存的存放路径
     */
    public static Path defaultRootPath(){
        // Files go under the "file" directory of the web root.
        File webRoot = FileUtil.getWebRoot();
        return Paths.get(webRoot.getPath(), "file");
    }

    public static List<FileDTO> parseFile(String fileJaStr) {
        if (StrUtil.isBlank(fileJaStr)) {
            // Blank input gives an empty mutable list. Malformed JSON turns into
            // IllegalArgumentException.
            return new ArrayList<>(0);
        }
        try {
            List<FileDTO> fileDtos = JSON.parseArray(fileJaStr, FileDTO.class);
            if (CollUtil.isEmpty(fileDtos)) {
                return fileDtos;
            }
            return fileDtos;
        }catch (Exception e){
            throw new IllegalArgumentException("对象数组格式不正确，正确格式例如：[{\"id\":\"123\",\"name\":\"123\"},...]");
        }
    }

    public static File writeToLocal(String fileName, byte[] bytes){
        return writeToLocal(fileName, bytes, null);
    }

    /**
     * 写入文件到本地
     * @param fileName  文件名
     * @param bytes 二进制文件
     * @param parentPath 存放目录，为空时使用默认路径
     * @return file
     */
    public static File writeToLocal(String fileName, byte[] bytes, Path parentPath){
        if (bytes == null) {
            return null;
        }
        // 前缀使用原始文件名
        String prefix = null;
        if (StrUtil.isNotBlank(fileName)) {
            // The name without its last extension is used as the file name; "a.b.txt" gives "a.b".
            prefix = StringUtils.substringBeforeLast(fileName, ".");
        }
        // 若不存在，则生成一个随机文件名
        if (StrUtil.isBlank(prefix)) {
            prefix = UUID.fastUUID().toString();
        }
        // The extension comes from the content's magic bytes. An unrecognised type falls back to
        // the extension of the original name, or none.
        String suffix = FileTypeUtil.getType(new ByteArrayInputStream(bytes));
        if (StrUtil.isBlank(suffix)) {
            suffix = FileUtil.extName(fileName);
        }
        File file = null;
        try {
            if (parentPath == null) {
                parentPath = defaultRootPath();
            }
            Path filePath = Paths.get(parentPath.toFile().getPath(), StrUtil.isBlank(suffix) ? prefix : prefix + "." + suffix);
            Path basePath = parentPath.toAbsolutePath().normalize();
            Path targetPath = filePath.toAbsolutePath().normalize();
            // Rejects names that normalise outside parentPath, such as "../x", or onto the
            // directory itself.
            if (!targetPath.startsWith(basePath) || targetPath.equals(basePath)) {
                throw new IllegalArgumentException("文件名不合法：" + fileName);
            }
            file = filePath.toFile();
            // touch creates missing parent directories before the write.
            FileUtil.touch(file);
            Files.write(filePath, bytes);
        } catch (Exception e) {
            // Failures, including a rejected name, are logged and null is returned.
            log.error("文件保存失败", e);
            file = null;
        }
        return file;
    }


    /**
     * Merges the PDF files, in order, into one file at outPath.
     */
    public static void mergePdf(List<String> inPaths, String outPath) throws java.io.IOException {
        org.apache.pdfbox.multipdf.PDFMergerUtility merger = new org.apache.pdfbox.multipdf.PDFMergerUtility();
        for (String inPath : inPaths) {
            merger.addSource(inPath);
        }
        merger.setDestinationFileName(outPath);
        merger.mergeDocuments(org.apache.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly());
    }

    /**
     * Word to PDF needs a document renderer, which is not in the build.
     */
    public static void doc2pdf(String inPath, String outPath) {
        throw new UnsupportedOperationException("Word to PDF is not available in this build");
    }

    /**
     * Excel to PDF needs a document renderer, which is not in the build.
     */
    public static void excel2pdf(String inPath, String outPath) {
        throw new UnsupportedOperationException("Excel to PDF is not available in this build");
    }
}
