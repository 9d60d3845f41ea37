// Stand-in for the PRDownloader library's request type (not served): the app only declares a
// field of this type.
package com.downloader.request;

public class DownloadRequest {
}
