/*
 * Fills a JXLS Excel template with a model map and writes the result to the given output stream.
 * The template is read either from a classpath resource or from a supplied stream. Checked
 * failures are rethrown as RuntimeException.
 */
package com.valdanix.zhsw.xcgl.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.jxls.common.Context;
import org.jxls.util.JxlsHelper;

/**
 * excel导出工具类
 */
public class ExcelExportUtil {

    public static void exportExcel(String templateFile, OutputStream os, Map<String, Object> model) {
        // The template is looked up on the classpath. Try-with-resources closes the template
        // stream, but the output stream is left to the caller.
        try (InputStream is = ExcelExportUtil.class.getClassLoader().getResourceAsStream(templateFile)) {
            exportExcel(is, os, model);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void exportExcel(InputStream templateFileIs, OutputStream os, Map<String, Object> model) {
        Context context = new Context();
        if (model != null) {
            for (String key : model.keySet()) {
                // Each model entry becomes a template variable under its own key. A null model
                // gives a template with no variables.
                context.putVar(key, model.get(key));
            }
        }
        JxlsHelper jxlsHelper = JxlsHelper.getInstance();
        try {
            jxlsHelper.processTemplate(templateFileIs, os, context);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
