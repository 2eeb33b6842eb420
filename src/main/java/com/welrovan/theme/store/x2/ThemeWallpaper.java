/*
 * Describes one store wallpaper with public mutable fields: its name, image and thumbnail
 * locations, category and like data. It is Serializable so instances can be passed around in
 * serialized form. reset clears an instance for reuse, release only calls reset, and toString
 * formats it for logging.
 */
package com.welrovan.theme.store.x2;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeWallpaper implements Serializable {
    public String wallpaperName; // 壁纸名称
    public String wallpaperUri; // 壁纸Uri
    public String thumbUri; // 缩略图Uri
    public String thumbPath; // 缩略图路径
    public int stat = 0; //状态
    public String description;//壁纸的描述
    public String wallpaperCategory;//壁纸分类
    public boolean isApplied;
    public boolean isLatest;
    public int categoryIndex;
    public String categoryName;
    public boolean isLike;
    public int likeNum; //点赞数
    /**
     * Created once, and reset only clears it, so it never becomes null.
     */
    public ArrayList<String> categoryTags = new ArrayList<>();//分类标签

    public boolean isPrime; // prime_tag 1: a paid wallpaper

    public void release() {
        reset();
    }

    /**
     * Leaves isApplied, isLike, likeNum and isPrime unchanged, so a reused instance keeps them
     * until they are assigned again.
     */
    public void reset(){
        this.wallpaperUri = null;
        this.thumbUri = null;
        this.thumbPath = null;
        this.wallpaperName = null;
        this.description = null;
        this.wallpaperCategory = null;
        this.stat = 0;
        this.categoryName = null;
        this.categoryIndex = 0;
        this.isLatest = false;
        this.categoryTags.clear();

    }

    @Override
    public String toString() {
        return "WallapaperDataBeans{" +
                "WallpaperUri='" + wallpaperUri + '\'' +
                ", WallpaperThumbUri='" + thumbUri + '\'' +
                ", WallpaperThumbPath='" + thumbPath + '\'' +
                ", WallpaperName='" + wallpaperName + '\'' +
                ", stat=" + stat +
                ", describtion='" + description + '\'' +
                ", WallpaperCategory='" + wallpaperCategory + '\'' +
                ", isLatest=" + isLatest +
                ", CategoryIndex=" + categoryIndex +
                ", CategoryName='" + categoryName + '\'' +
                ", isLike=" + isLike +
                ", likeNum=" + likeNum +
                ", categoryTags=" + categoryTags +
                '}';
    }
}
