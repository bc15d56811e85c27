/*
 * Unpacks an uploaded zip archive into a directory and provides small stream helpers: copying a
 * stream to a file, draining an inflater stream into a byte array, and joining array elements with
 * a separator. unZip uses join to turn zip entry names into platform paths.
 */
package com.valdanix.zhsw.gsfw.util;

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
     * Default extraction root under the file-system root, built with the platform separator.
     */
    private final static String TEMPLE_PATH = File.separator + "vortex" + File.separator + "tmp";

    /**
     * Buffer sizes in bytes: 8 KiB for toWrite and 1 KiB for getByte.
     */
    private static int WRITE_SIZE = 8 * 1024;

    private static int READ_SIZE = 1024;


    /**
     * 解压到指定目录, ps:若unZipPath为空（null ,'',"") , 则默认生成在 /vortex/tmp/日期/随机目录
     *
     * @param file
     * @param unZipPath
     * @return java.lang.String
     **/
    public static String unZip(MultipartFile file, String unZipPath) {
        // Without a target, extraction goes to a per-day folder plus a random UUID, so separate
        // calls do not share a directory. The chosen path is the return value.
        if (StringUtils.isEmpty(unZipPath)) {
            unZipPath = TEMPLE_PATH + File.separator + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + File.separator + UUID.randomUUID();
        }
        try {
            Assert.notNull(file, "文件不能为空");
            // Entry names are decoded as GBK, so names stored in that charset come out as written.
            try (ZipInputStream zipInputStream = new ZipInputStream(file.getInputStream(), Charset.forName("GBK"))) {
            // 只允许解压到目标目录之内
            String rootPath = new File(unZipPath).getCanonicalPath() + File.separator;
            // The separator appended to rootPath keeps a sibling such as /tmp/abc2 from passing
            // the startsWith test against /tmp/abc.
            ZipEntry entry = zipInputStream.getNextEntry();
            while (entry != null) {
                if (entry.isDirectory()) {
                    File f = new File(unZipPath + File.separator + (entry.getName()));
                    // Directories that already exist, or that resolve outside rootPath, are
                    // skipped without error.
                    if (!f.exists() && f.getCanonicalPath().startsWith(rootPath)) {
                        f.mkdirs();
                    }
                } else {
                    // Entry names are split on "/" and rejoined with the platform separator.
                    String names[] = entry.getName().split("/");

                    String path = unZipPath + File.separator;
                    // 在压缩文件内部拼接文件路径
                    path += join(names, File.separator);
                    File childFile = new File(path);
                    // Existing files are left untouched, and entries resolving outside rootPath
                    // are skipped silently.
                    if (!childFile.exists() && childFile.getCanonicalPath().startsWith(rootPath)) {
                        // Parent folders are created here because a file entry may come before its
                        // directory entry, or without one.
                        childFile.getParentFile().mkdirs();
                        // 条目按流写出，不整体读入内存；zipInputStream 不关闭，后面还要读下一个条目
                        Files.copy(zipInputStream, childFile.toPath());
                    }
                }
                entry = zipInputStream.getNextEntry();
            }
            return unZipPath;
            }
        } catch (IOException e) {
            // IOException is wrapped unchecked, while the null-file Assert failure propagates as
            // IllegalArgumentException.
            throw new RuntimeException(e);
        }
    }

    /**
     * 输入流写出
     *
     * @param ins
     * @param file
     * @return void
     **/
    public static void toWrite(InputStream ins, File file) {
        try {
            OutputStream os = new FileOutputStream(file);

            byte[] buffer = new byte[WRITE_SIZE];
            int bytesRead;
            while ((bytesRead = ins.read(buffer, 0, WRITE_SIZE)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            // The caller's input stream is closed as well, so it is finished once this returns.
            os.close();
            ins.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取byte数组
     *
     * @param inputStream
     * @return byte[]
     **/
    public static byte[] getByte(InflaterInputStream inputStream) {

        // On IOException the stack trace is printed and null is returned, so callers must check
        // for null. The input stream is not closed here.
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            byte[] temp = new byte[READ_SIZE];
            int length;
            while ((length = inputStream.read(temp, 0, READ_SIZE)) != -1) {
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
     * 同String.join
     *
     * @param parts
     * @param flag
     * @return java.lang.String
     **/
    public static String join(Object[] parts, String flag) {
        // Appends each element's string form with flag between neighbours, so ["a","b"] with "/"
        // gives "a/b". An empty array gives "" and a null element appears as "null".
        StringBuffer strBuff = new StringBuffer();
        int len = parts.length;
        for (int i = 0; i < len; i++) {
            strBuff.append(parts[i]);
            if (i < len - 1) {
                strBuff.append(flag);
            }
        }

        return strBuff.toString();
    }


}
