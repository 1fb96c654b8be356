package com.torberio.font.data.bean;

import java.io.Serializable;

/**
 * What a download is for, attached to its LoadInfo and stored with it, so that a restored download
 * keeps it.
 */
public class DownloadItem implements Serializable {
}
