package com.example.search;

import com.example.search.model.AppInfo;

import java.util.ArrayList;

/** Hands the installed, launchable apps to the screens that list them. */
public interface AppsProvider {
    /**
     * Builds a fresh list on every call: the implementation queries the package manager each time.
     */
    ArrayList<AppInfo> getAllApps();
}
