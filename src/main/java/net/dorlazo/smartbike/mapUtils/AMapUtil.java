/*
 * Formats durations and distances as short Chinese strings.
 */
package net.dorlazo.smartbike.mapUtils;

public class AMapUtil {

    // 秒 -> "1分钟" / "1小时5分钟"，不足一分钟按一分钟
    public static String getFriendlyTime(int seconds) {
        int minutes = Math.max(1, seconds / 60);
        if (minutes < 60) return minutes + "分钟";
        return minutes / 60 + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
    }

    // 米 -> "350米" / "1.2公里"
    public static String getFriendlyLength(int metres) {
        // Integer division truncates to 100 m: 1250 becomes 12, then 1.2公里.
        return metres < 1000 ? metres + "米" : metres / 100 / 10.0 + "公里";
    }
}
