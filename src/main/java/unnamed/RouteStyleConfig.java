/*
 * Bundles the look of a driver-side route overlay: one texture per traffic state, one for the part
 * already driven, a line width, the padding kept between the route and the view edges in an
 * overview, and two switches for the passed part. Every texture is loaded from a drawable when the
 * object is built. The getters only return the public fields, so a caller may also assign fields
 * directly before handing the config on.
 */
package unnamed;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.autonavi.minimap.common.R;

/**
 * 司机端路线覆盖物配置：各路况纹理、线宽和路线显示区域
 * 默认纹理取自工程图片,需在地图视图创建之后实例化
 */
public class RouteStyleConfig {

    /**
     * These initializers run on each construction, so every new instance loads all seven textures
     * again.
     */
    public BitmapDescriptor normalTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_blue);       // 默认路线
    public BitmapDescriptor jamTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_red);           // 拥堵
    public BitmapDescriptor smoothTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green);      // 畅通
    public BitmapDescriptor slowTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_yellow);       // 缓行
    public BitmapDescriptor veryJamTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_darkred);   // 严重拥堵
    public BitmapDescriptor unknownTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_unknown);   // 未知路况
    public BitmapDescriptor passedTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_grey);       // 已走过路线

    /**
     * 30 unless a caller assigns another value.
     */
    public float lineWidth = 30f;  // 路线宽度

    /**
     * 路线显示区域(全览时路线与视图边缘的距离)
     */
    public int rectLeft = 0;
    /**
     * All four default to zero, so the route is framed right up to the view edges until a caller
     * sets them.
     */
    public int rectTop = 0;
    public int rectRight = 0;
    public int rectBottom = 0;

    /**
     * 常态地图模式下,已走过路线是否置灰 / 是否使用已走过路线纹理；均为false时沿用路线箭头图标
     */
    public boolean passedRouteGray = false;
    public boolean passedRouteCustom = false;

    /**
     * Nothing to set here; the field initializers have already loaded every texture.
     */
    public RouteStyleConfig() {
    }

    public BitmapDescriptor getNormalTexture() {
        return normalTexture;
    }

    public BitmapDescriptor getJamTexture() {
        return jamTexture;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getRectBottom() {
        return rectBottom;
    }

    public int getRectLeft() {
        return rectLeft;
    }

    public int getRectRight() {
        return rectRight;
    }

    public int getRectTop() {
        return rectTop;
    }

    public BitmapDescriptor getPassedTexture() {
        return passedTexture;
    }

    public BitmapDescriptor getSlowTexture() {
        return slowTexture;
    }

    public BitmapDescriptor getSmoothTexture() {
        return smoothTexture;
    }

    public BitmapDescriptor getUnknownTexture() {
        return unknownTexture;
    }

    public BitmapDescriptor getVeryJamTexture() {
        return veryJamTexture;
    }

    public boolean isPassedRouteGray() {
        return passedRouteGray;
    }

    public boolean isPassedRouteCustom() {
        return passedRouteCustom;
    }
}
