/*
 * Builds absolute paths once, when the class loads, from the public Downloads directory, so every
 * path below shares the same app folder prefix.
 */
package com.elvelia.elvelia.activity.myVideoEditor.util;

import android.os.Environment;

/**
 * Where the video editor keeps its files: the app folder Downloads/Elvelia with its Draft,
 * saveVideo and ViewVideo folders (made by the splash screen), the recording's temporary files and
 * the ARGear effect folders.
 */
public class Variables {
    /** Name of the app folder in Downloads. */
    public static final String tag_Name = "Elvelia";

    private static final String app_folder = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + tag_Name;

    /**
     * Only this folder path ends with a slash, so file names can be appended to it directly. The
     * others need one added.
     */
    public static final String draft_app_folder = app_folder + "/Draft/";
    public static final String saveVideos = app_folder + "/saveVideo";

    /** The chosen sound, its trimmed part and the caption text of the video being made. */
    public static final String mp3File = app_folder + "/SelectedAudio.mp3";
    public static final String trimmp3File = app_folder + "/SelectedAudioTrimmed.mp3";
    public static final String txtFile = app_folder + "/caption.txt";
    public static final String videoThumb = app_folder + "/thumb.jpg";

    public static final String arGearEffectsFolder = app_folder + "/ARGear/effects";
    public static final String arGearMediaFolder = app_folder + "/ARGear/media";
    /**
     * Nested inside the media folder, so it lives under ARGear/media/video.
     */
    public static final String arGearVideoFolder = arGearMediaFolder + "/video";
}
