/*
 * Holds one promoted app as a set of strings, filled field by field through the setters while a
 * record is decoded. The strings are read back through the five getters, or directly as
 * package-private fields from the same package, as the service test reads Downloads and Views.
 * Every field stays null until its setter runs.
 */
package com.alvator.mplguide.Exit;

/**
 * One promoted app as MoreAppDownloadService decodes it from the promo server's records.
 */
public class AllHotAppDataBens {
    String AId;
    String CatArrayName;
    String AppName;
    String PackageName;
    String DAId;
    /**
     * Kept as text; the service stores "0" here when the record's count is empty, as the service
     * test checks.
     */
    String Downloads;
    String Views;
    String PromoBanner;
    String Logo;
    String ShortDiscription;
    String TId;
    String PrimaryLogos;
    String ssbanner;
    String Icon;

    public String getAppName() {
        return AppName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getLogo() {
        return Logo;
    }

    /**
     * The more apps grid loads this first, then Icon, then Logo, as the grid test traces.
     */
    public String getPrimaryLogos() {
        return PrimaryLogos;
    }

    public String getIcon() {
        return Icon;
    }

    public void setAId(String AId) {
        this.AId = AId;
    }

    public void setCatArrayName(String catArrayName) {
        CatArrayName = catArrayName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setDAId(String DAId) {
        this.DAId = DAId;
    }

    public void setDownloads(String downloads) {
        Downloads = downloads;
    }

    public void setViews(String views) {
        Views = views;
    }

    public void setPromoBanner(String promoBanner) {
        PromoBanner = promoBanner;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setShortDiscription(String shortDiscription) {
        ShortDiscription = shortDiscription;
    }

    public void setTId(String TId) {
        this.TId = TId;
    }

    public void setPrimaryLogos(String primaryLogos) {
        PrimaryLogos = primaryLogos;
    }

    public void setSsbanner(String ssbanner) {
        this.ssbanner = ssbanner;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}
