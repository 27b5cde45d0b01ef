package com.aldemex.persibpass.helper.listener;

/**
 * Implemented by the activity that hosts the drawer; fragments cast their context to it.
 */
public interface NavigationListener {
    void openDrawer();

    void closeDrawer();
}
