/*
 * Carries one category entry: an id, a name, a sort index and an icon, read and written through
 * getter and setter pairs. toString prints the four fields for logging.
 */
package com.brirevan.watchappstore.net.bean;

public class RespClassify {

    /**
     * 分类ID
     * */
    private int classifyId;

    /**
     * 分类名称
     * */
    private String className;

    /**
     * 排序号
     * */
    private int serialIndex;


    /**
     * 分类图标
     * */
    private String icon;

    /**
     * classifyId and serialIndex are primitive ints, so a value that was never set reads as 0
     * rather than null.
     */
    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getSerialIndex() {
        return serialIndex;
    }

    public void setSerialIndex(int serialIndex) {
        this.serialIndex = serialIndex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // A null name or icon prints as null inside the quotes.
        return "RespClassify{" +
                "classifyId=" + classifyId +
                ", className='" + className + '\'' +
                ", icon='" + icon + '\'' +
                ", serialIndex=" + serialIndex +
                '}';
    }

}
