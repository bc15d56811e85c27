package com.valdanix.zhsw.xcgl.dto.common;

import java.util.ArrayList;
import lombok.Data;

import java.io.Serializable;

/**
 * TreeDTO
 */
@Data
public class TreeDTO implements Serializable {

    private ArrayList<Object> children;
}
