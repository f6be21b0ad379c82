/*
 * Builds a file name from the current local time, down to the second, followed by five random
 * digits.
 */
package com.talvifen.zh.sh.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 以时间yyyyMMddHHmmss加上5位随机数作为文件名
     */
    public static String getRandomFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // nextInt(90000) gives 0..89999, so adding 10000 gives 10000..99999: always five digits.
        // Two names made in the same second can still be equal.
        int random = new Random().nextInt(90000) + 10000;
        return format.format(new Date()) + random;
    }
}
