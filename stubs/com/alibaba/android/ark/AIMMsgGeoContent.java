// Stand-in for the IM SDK's location message content.
package com.alibaba.android.ark;

public final class AIMMsgGeoContent {

    public String picLocalPath;
    public String mimeType;
    public String picUrl;
    public String picMediaId;
    public int picWidth;
    public int picHeight;
    public AIMMsgImageFileType picFileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_UNKNOWN;
    public double latitude;
    public double longitude;
    public String locationName;
}
