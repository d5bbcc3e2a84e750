/*
 * Holds one file_indexes row as FileIndexHelper.findByUrl fills it, plus a link back to that
 * helper.
 */
package com.cp.app.download;

import java.sql.Timestamp;

public class FileIndexRecord {
    public String id;
    public String url;
    public String path;
    public Timestamp lastAccessTime;
    final FileIndexHelper owner;

    public FileIndexRecord(FileIndexHelper owner) {
        this.owner = owner;
    }
}
