/*
 * Plain holder for a fact table name, its version and a data string, with one getter and one
 * setter per field and no checks or conversion.
 */
package com.tendcloud.batch;

public class FactData {
    private String factTable;
    private String ftVersion;
    private String data;

    public String getFactTable() {
        return factTable;
    }

    public void setFactTable(String factTable) {
        this.factTable = factTable;
    }

    public String getFtVersion() {
        return ftVersion;
    }

    public void setFtVersion(String ftVersion) {
        this.ftVersion = ftVersion;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


}
