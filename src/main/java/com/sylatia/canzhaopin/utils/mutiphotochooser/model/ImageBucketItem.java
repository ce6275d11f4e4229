/*
 * Groups one album's images under its name, as listed by PhotoDirectoryAdapter and named in
 * PhotoPreviewActivity.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser.model;

import java.util.ArrayList;

/**
 * One album (media store bucket): its name and its images.
 */
public class ImageBucketItem {

    public String directoryName;
    public ArrayList<ImageItem> imageItemArrayList = new ArrayList<ImageItem>();
}
