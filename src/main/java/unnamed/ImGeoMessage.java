/*
 * Location message content built from an AIMMsgGeoContent. It copies the picture's local path,
 * url, size and file type, plus the coordinates and place name, and writes them into a
 * caller-supplied JSON object.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgGeoContent;
import com.alibaba.android.ark.AIMMsgImageFileType;

import org.json.JSONException;
import org.json.JSONObject;

public class ImGeoMessage extends ImContent{
    // 本地图片路径
    public String imageLocalPath;
    // 图片url
    public String imageUrl;
    /**
     * Width and height stay -1 until copied from content.
     */
    public int imageWidth = -1;
    public int imageHeight = -1;
    public ImFileType imageFileType = ImFileType.IMAGE_FILE_TYPE_UNKNOWN;
    public double latitude = 0;
    public double longitude = 0;
    public String locationName;

    public ImGeoMessage() {
    }

    public ImGeoMessage(AIMMsgGeoContent content) {
        contentType = ContentType.CONTENT_TYPE_GEO;
        // A null content leaves every field at its default; only the content type is set.
        if (content != null) {
            imageLocalPath = content.picLocalPath;
            imageUrl = content.picUrl;
            imageWidth = content.picWidth;
            imageHeight = content.picHeight;
            AIMMsgImageFileType fileType = content.picFileType;
            // A missing file type keeps IMAGE_FILE_TYPE_UNKNOWN; otherwise it is mapped by its
            // numeric value.
            if (fileType != null) {
                imageFileType = ImFileType.fromValue(fileType.getValue());
            }
            latitude = content.latitude;
            longitude = content.longitude;
            locationName = content.locationName;
        }
    }

    public ImFileType getImageFileType() {
        return imageFileType;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     *  获取位置名称
     */
    public String getLocationName() {
        return locationName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setImageLocalPath(String localPath) {
        imageLocalPath = localPath;
    }

    /**
     *  设置纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     *  设置位置名称
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     *  设置经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void toJson(JSONObject json) throws JSONException {
        // org.json's put removes the key when the value is null, so a null path or place name
        // leaves no entry.
        json.put("imageLocalPath", imageLocalPath);
        json.put("imageFileType", imageFileType.getValue());
        json.put("imageWidth", imageWidth);
        json.put("imageHeight", imageHeight);
        // The url gets an "im_" prefix, so "x.png" is written as "im_x.png"; an empty url is
        // omitted entirely.
        if (!TextUtils.isEmpty(imageUrl)) json.put("imageUrl", "im_" + imageUrl);
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("locationName", locationName);
    }
}
