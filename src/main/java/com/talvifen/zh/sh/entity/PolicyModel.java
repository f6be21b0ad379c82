/*
 * Holds a response status code, message and nested content string, plus status code constants.
 */
package com.talvifen.zh.sh.entity;

public class PolicyModel {

    public int code;

    public String msg;

    public Obj obj;

    public static class Obj{

        public String privContent;
    }

    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

}
