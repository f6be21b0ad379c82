/*
 * Reads a text file from the assets "wenan" folder line by line. It keeps lines of at least five
 * characters and strips a leading numbered prefix, so "12.some text" becomes "some text". Any read
 * error is printed, and whatever lines were collected so far are returned.
 */
package com.talvifen.zh.sh.util;

import com.talvifen.zh.sh.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ThisUtils {

    public static int recordFlag = 200;

    public static ArrayList<String> getStringListFromAssets(String assets) {
        ArrayList<String> resultString = new ArrayList<>();
        //将assets中的文件转换为text文本 读取文件流数据
        try (InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open("wenan/"+assets));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                //不为空时 开始解析
                if (!line.isEmpty() && line.length() >= 5) {
                    //数据还带有序号 过滤序号
                    if (line.contains(".")){
                        String[] split = line.split("\\.");
                        // Only the segment after the first dot is kept, up to any second dot:
                        // "3.a.b" yields "a".
                        resultString.add(split[1]);

                    } else {
                        resultString.add(line);

                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
