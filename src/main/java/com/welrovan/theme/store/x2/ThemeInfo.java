/*
 * Holds one theme's store and local state as public mutable fields, and is Serializable so whole
 * instances can be passed around in serialized form. reset empties an instance for reuse, and
 * release and recycle only call reset. toString prints most fields under older m-prefixed labels
 * for logging.
 */
package com.welrovan.theme.store.x2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeInfo implements Serializable {
    public String name; //主题名称
    public String packageName; //包名
    public boolean isChecked; //是否选中
    public boolean isApply = false; //是否已应用
    public String imgFilePath; //缩略图绝对地址
    public String imgUrl; //缩略图url地址
    public int position; //位置
    public int themeId; //主题id
    public int newHotType = 0; //new及hot类型
    public String imgZipUrl; //压缩包所在的url地址
    /**
     * A boxed Double, so it is null until assigned, while reset sets it to 0.0 rather than null.
     */
    public Double zipSize;//压缩包所占空间
    public boolean isNewStyleTheme;//新型主题
    public long fileLastModified;//文件上次修改时间
    public boolean isTestTheme; //true测试主题，false正式主题
    public int themeLike; //主题点赞数
    public int thirdPartyLikeNum; //第三方点赞数
    public boolean isLike; //主题点赞
    /**
     * The list fields are created once and reset only clears them without replacing them, so they
     * stay non-null and any reference held elsewhere sees the clearing.
     */
    public List<String> categoryNames = new ArrayList<>(); //主题分类
    public List<String> themePreviews = new ArrayList<>(); //主题大图集合
    public String categoryName; //已选分类
    public List<String> themeTags = new ArrayList<>();

    // Fields with no counterpart above.
    public String uuid; // ThemeUtils votes by theme name when set, by package name when null
    public boolean isBuiltIn;
    public boolean isLocalTheme; // every entry the "mine" list shows, downloaded ones included
    public boolean online; // a theme from the store catalogue
    public boolean isPrime;
    public boolean ignoreLocalPreview;
    public String dirPath; // the folder the theme's directory and zip are in
    public String wallpaperPath;
    public ThemeInfo onlineInfo;

    public void release() {
        reset();
    }

    public void recycle() {
        reset();
    }

    /**
     * Clears the fields from name through categoryName. It leaves isChecked, themeTags and every
     * field from uuid onward untouched, so a reused instance carries those values over until they
     * are set again.
     */
    public void reset(){
        this.name = null;
        this.packageName = null;
        this.isApply = false;
        this.imgFilePath = null;
        this.imgUrl = null;
        this.position = 0;
        this.themeId = 0;
        this.newHotType = 0;
        this.imgZipUrl = null;
        this.zipSize = 0.0;
        this.isNewStyleTheme = false;

        this.fileLastModified = 0;
        this.isTestTheme = false;
        this.themeLike = 0;
        this.thirdPartyLikeNum = 0;
        this.isLike = false;
        this.categoryNames.clear();
        this.themePreviews.clear();
        this.categoryName = null;
    }

    @Override
    public String toString() {
        // The labels do not match the field names (packageName prints as mThemePackageName), and
        // isChecked, themeTags and the fields from uuid onward are not printed.
        return "ThemeDataBeans{" +
                "mThemeName='" + name + '\'' +
                ", mThemePackageName='" + packageName + '\'' +
                ", mIsApply=" + isApply +
                ", mImgFilePath='" + imgFilePath + '\'' +
                ", mImgUrl='" + imgUrl + '\'' +
                ", mPosition=" + position +
                ", mThemeId=" + themeId +
                ", mNewHotType=" + newHotType +
                ", mImgZipUrl='" + imgZipUrl + '\'' +
                ", mZipSize" + zipSize +
                ", mIsNewStyleTheme=" + isNewStyleTheme +
                ", mThemeFileLastModified=" + fileLastModified +
                ", mIsTestTheme=" + isTestTheme +
                ", mThemeLike=" + themeLike +
                ", mThirdPartyThemeLikeNum=" + thirdPartyLikeNum +
                ", mIsLike=" + isLike +
                ", mCategoryNames=" + categoryNames +
                ", mThemePreview=" + themePreviews +
                ", mCategoryName='" + categoryName + '\'' +
                '}';
    }
}
