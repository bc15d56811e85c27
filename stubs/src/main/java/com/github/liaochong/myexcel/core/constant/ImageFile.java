// Stand-in for MyExcel's ImageFile marker (com.github.liaochong:myexcel): Pair.of(ImageFile.class, file) makes the builder put the image file into the cell.
package com.github.liaochong.myexcel.core.constant;

public final class ImageFile {

    private ImageFile() {
    }
}
