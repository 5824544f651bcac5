/*
 * Holds one installed app's data for a list row: title, icon, package and version details, its
 * position in the full list, its byte size with a ready-made readable size text, and a selected
 * flag that AppListAdapter draws and its filter clears.
 */
package hk.lorvodex.uninstall;

import android.graphics.drawable.Drawable;

public class App  {
	
	private String title;
	private Drawable icon;
	private String packageName;
	private String versionName;
	private int versionCode;
	/**
	 * Index in the full list; the filter copies it into Consts.positionIndex for each match.
	 */
	private int position;
	
	private String description;
	public int appsize;
	private String appsize_string;
	public boolean selected=false;
	
	public String getTitle() {
		return title;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public void setIcon(Drawable micon) {
		icon = micon;
	}
	
	public void setPosition(int inposition) {
		position = inposition;
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * Builds the size text in 1024-based units, and integer division drops the remainder first, so
	 * 1536 gives 1.0KB and 5,242,880 gives 5.0MB. Values under 1024, zero and negatives included,
	 * get the byte suffix. 1,048,576 gives 1024.0KB, because 1024 is not above 1024.
	 */
	public void setSize(int mappsize) {
		appsize=mappsize;	
		if (appsize < 1024) {
			appsize_string=appsize + "byte";
		} else if (appsize/1024 > 1024) {
			float kilobytes = appsize/1024;
			if ((double)kilobytes/1024 > 1024) {
				appsize_string=String.format("%.1f", (double)kilobytes/1024/1024) + "GB"; 
			} else {
				appsize_string=String.format("%.1f", (double)kilobytes/1024) + "MB"; 
			}
		} else {
			float kilobytes = appsize/1024;
			appsize_string=String.format("%.1f", kilobytes) + "KB"; 
		}
	}
	
	public int getSize() {
		return appsize;
	}
	
	public String getStringSize() {
		return appsize_string;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @param versionName the versionName to set
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @return the versionCode
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
