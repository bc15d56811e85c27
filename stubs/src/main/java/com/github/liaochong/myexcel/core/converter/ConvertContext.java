// Stand-in for MyExcel's ConvertContext (com.github.liaochong:myexcel): the context handed to converters while a workbook is written or read.
package com.github.liaochong.myexcel.core.converter;

public class ConvertContext {
}
