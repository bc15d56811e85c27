/*
 * Extracts an uploaded zip archive into a directory and provides small stream helpers: copy a
 * stream to a file, read an inflater stream fully into bytes, and join array items with a
 * separator. unZip reads entry names as GBK, rebuilds each path with join and the platform
 * separator, and creates only those directories and files whose canonical path stays under the
 * extraction root, as checked by isInsideTarget.
 */
package com.valdanix.zhsw.mcdp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

public class ZipUtils {

    /**
     * Default root for extraction when the caller gives none; unZip adds the current date and a
     * random UUID under it.
     */
    private static final String TEMPLE_PATH = File.separator + "vortex" + File.separator + "tmp";
    /**
     * Buffer sizes: 8 KB for toWrite and 1 KB for getByte.
     */
    private static int WRITE_SIZE = 8 * 1024;
    private static int READ_SIZE = 1024;


    public static String unZip(MultipartFile file, String unZipPath) {
        if (StringUtils.isEmpty(unZipPath)) {
            // For example /vortex/tmp/<yyyy-MM-dd>/<uuid>, so each call without a path gets a new
            // directory.
            unZipPath = TEMPLE_PATH + File.separator + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + File.separator + UUID.randomUUID();
        }
        try {
            Assert.notNull(file, "文件不能为空");
            // Entry names are decoded as GBK; file contents are copied as raw bytes.
            try (ZipInputStream zipInputStream = new ZipInputStream(file.getInputStream(), Charset.forName("GBK"))) {
            ZipEntry entry = zipInputStream.getNextEntry();
            while (entry != null) {
                if (entry.isDirectory()) {
                    File f = new File(unZipPath + File.separator + entry.getName());
                    // Entries that resolve outside the root are skipped without any error.
                    if (isInsideTarget(unZipPath, f) && !f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    // Zip entry names always use "/", so the parts are rejoined with the platform
                    // separator.
                    String[] names = entry.getName().split("/");
                    String path = unZipPath + File.separator;
                    path += join(names, File.separator);
                    File childFile = new File(path);
                    // Files that already exist are not overwritten; their bytes are skipped when
                    // getNextEntry moves to the next entry.
                    if (isInsideTarget(unZipPath, childFile) && !childFile.exists()) {
                        // 压缩包中可能没有目录条目，先创建父目录
                        childFile.getParentFile().mkdirs();
                        // 条目按流写出，不整体读入内存；zipInputStream 不关闭，后面还要读下一个条目
                        Files.copy(zipInputStream, childFile.toPath());
                    }
                }
                entry = zipInputStream.getNextEntry();
            }
            // The root path is returned even if nothing was written; the root directory is created
            // only while creating some entry.
            return unZipPath;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 防止压缩包条目写到解压目录之外
     */
    private static boolean isInsideTarget(String targetPath, File file) throws IOException {
        // The trailing separator stops a sibling such as /tmp/x2 from passing as inside the root
        // /tmp/x.
        String target = new File(targetPath).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(target);
    }

    /**
     * Errors are rethrown unchecked, and the streams are not closed if a write fails.
     */
    public static void toWrite(InputStream ins, File file) {
        try {
            // On success both streams are closed here, including the input stream that the caller
            // passed in.
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[WRITE_SIZE];
            int bytesRead;
            while ((bytesRead = ins.read(buffer, 0, WRITE_SIZE)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            ins.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads until end of stream in 1 KB chunks and returns all the bytes; on IOException it prints
     * the stack trace and returns null, and it never closes zis.
     */
    public static byte[] getByte(InflaterInputStream zis) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] temp = new byte[READ_SIZE];
            int length;
            while ((length = zis.read(temp, 0, READ_SIZE)) != -1) {
                bout.write(temp, 0, length);
            }
            byte[] buf = bout.toByteArray();
            bout.close();
            return buf;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts the separator only between items: ["a","b","c"] with "/" gives "a/b/c", an empty array
     * gives "", and null items are written as "null".
     */
    public static String join(Object[] o, String flag) {
        StringBuffer strBuff = new StringBuffer();
        int len = o.length;
        for (int i = 0; i < len; i++) {
            strBuff.append(o[i]);
            if (i < len - 1) {
                strBuff.append(flag);
            }
        }
        return strBuff.toString();
    }
}
