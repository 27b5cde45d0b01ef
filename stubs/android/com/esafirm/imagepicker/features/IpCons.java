// Stand-in for esafirm android-image-picker (com.github.esafirm.android-image-picker:imagepicker), not the library.
package com.esafirm.imagepicker.features;

/** The picker's constants. */
public class IpCons {
    /** Request code of the picker's activity result. */
    public static final int RC_IMAGE_PICKER = 553;

    private IpCons() {
    }
}
