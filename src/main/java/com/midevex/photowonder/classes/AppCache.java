package com.midevex.photowonder.classes;

import java.util.ArrayList;

/**
 * Values shared between the screens for the life of the process: the frame category and frame
 * that were tapped, and the packages and promoted apps MainActivity found.
 */
public class AppCache {
    /** Category titles, in the order of SuitsFragment.thumbIds. */
    public static String[] titles = {"Snow Frames", "Nature Frames", "Stars Frames", "Glow Frames",
            "Wave Frames", "Effective Frames"};
    /** The tapped category, set by SuitsFragment. */
    public static int category;
    /** The tapped frame within the category, set by FreeGrid_FramesActivity. */
    public static int index;
    public static ArrayList<String> installedPackages = new ArrayList<String>();
    public static ArrayList<AppInfo> undownloadedApps = new ArrayList<AppInfo>();
}
