/*
 * Reads a text file fully into a list of lines decoded with the given charset, closing the reader
 * whether reading succeeds or fails.
 */
package com.ixsania.mi.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件辅助类
 */
public class FileUtils {

    /**
     * Lines of a text file, or null when it can't be read.
     */
    public static List<String> readFileToList(String path, String charset) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset));
            List<String> lines = new ArrayList<String>();
            String line;
            // readLine drops the line terminators, and an empty file gives an empty list, not
            // null.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            // An unsupported charset name also lands here, since UnsupportedEncodingException is
            // an IOException.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
