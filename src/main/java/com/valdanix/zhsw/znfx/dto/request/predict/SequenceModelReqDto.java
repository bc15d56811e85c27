/*
 * Request payload for a sequence model: rows of numeric values together with the input and output
 * window lengths.
 */
package com.valdanix.zhsw.znfx.dto.request.predict;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class SequenceModelReqDto {

    //二维数组
    private List<List<Double>> datas = new ArrayList<>(0);

    //输入数据长度，默认48
    private int iutput_lens = 48;

    //输出数据长度，默认1
    private int output_lens = 1;

}
