/*
 * A plain two-string holder with no Gson annotations, filled through its setters by the code that
 * lists drafts. fileDate holds text that is already formatted, not a timestamp.
 */
package com.elvelia.elvelia.models;

/**
 * A draft video saved on the device: its file path and formatted date.
 */
public class ModelDrafts {

    private String filePath;
    private String fileDate;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

}
