/*
 * Carries three string identifiers for one batch order entry, each null until its setter runs.
 * Setters store the given value with no checks.
 */
package com.zenvavan.appphotoprint.bean;

public class BatchOrderBean {
    private String identityNumber = null, fileID = null, AIPSFileName = null;

    public String getAIPSFileName() {
        return AIPSFileName;
    }

    public String getFileID() {
        return fileID;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setAIPSFileName(String AIPSFileName) {
        this.AIPSFileName = AIPSFileName;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

}
