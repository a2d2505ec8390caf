package com.drabenex.bingocrack.dynamiccontent;

import java.io.Serializable;

/**
 * A downloaded file of a lounge: its path under the download folder and its kind.
 */
public class BingoResource implements Serializable {

    private static final long serialVersionUID = 6154772308345219140L;
    private DynamicContentManager.ResourceType mType;
    private String mFileName;

    public DynamicContentManager.ResourceType getType() {
        return mType;
    }

    public void setType(DynamicContentManager.ResourceType type) {
        this.mType = type;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }
}
