/*
 * Carries one image's id and file path; PhotoPreviewActivity and PhotoDirectoryAdapter read only
 * the path.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser.model;

import java.io.Serializable;

/**
 * One image of the device's media store. Serializable, so an album's list can travel in an
 * Intent extra.
 */
public class ImageItem implements Serializable {

    public String imageId;
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
